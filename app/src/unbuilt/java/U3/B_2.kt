/*
 * B_2 is one two-argument function whose body is picked by f. With 0 it folds coroutine context
 * elements against the elements stored in g. With 1 it updates a range selection model's state.
 * Any other value packs a position into a Long and passes the result to g.
 */
package U3

import kotlin.coroutines.CoroutineContext
import rangedata.RangeEntry
import rangedata.RangeSet
import rangeui.RangeSelectionModel
import rangeui.RangeSelectionState

// Two-argument lambdas merged into one class; f selects the body, g is the captured value.
class B_2(@JvmField val f: Int, @JvmField val g: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (f) {
            0 -> {
                val count = first as Int
                val element = second as CoroutineContext.Element
                val key = element.key
                val collectElement = (g as y_2).g[key]
                if (key === Q3.t_2.g) {
                    // A job must descend from the collector's job through scope coroutines only
                    val collectJob = collectElement as Q3.Y_2?
                    var emissionParentJob = element as Q3.Y_2?
                    while (emissionParentJob != null && emissionParentJob !== collectJob && emissionParentJob is V3.q_2) {
                        // The walk climbs parents only while the job is a V3.q_2. It stops at the
                        // collector's job, at a null parent or at a job of another type, and any
                        // stop other than the collector's job raises the error.
                        val parentHandle = Q3.f0_2.g.get(emissionParentJob) as Q3.k?
                        emissionParentJob = parentHandle?.parent
                    }
                    if (emissionParentJob !== collectJob) {
                        error(
                            "Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $emissionParentJob, expected child of $collectJob.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // When the collector's job is null, this key adds nothing to the count.
                    if (collectJob != null) count + 1 else count
                } else {
                    // Any element that is not the same instance stored under its key in g turns
                    // the fold result into Int.MIN_VALUE.
                    if (element !== collectElement) Int.MIN_VALUE else count + 1
                }
            }
            1 -> {
                val entry = first as RangeEntry?
                val ranges = second as RangeSet
                val model = g as RangeSelectionModel
                val state = model.state
                val current = (state.value as RangeSelectionState).current
                // previousEntry changes only when the id changes, so reselecting an entry with the
                // same id, or null against null, keeps the older previous entry.
                if (entry?.id != current?.id) {
                    model.previousEntry = current
                }
                state.value = RangeSelectionState(entry, model.previousEntry, ranges)
                Unit
            }
            else -> {
                val change = first as v0.p_2
                second as Float
                val position = change.c
                val x = k0.b_2.e(position)
                val y = k0.b_2.f(position)
                // The value from e fills the high 32 bits and the value from f the low 32 bits.
                // The mask keeps a negative low half from sign-extending over the high half.
                // Example: 1.0f (bits 0x3F800000) and 0f give 0x3F80000000000000.
                val packed = (y.toBits().toLong() and 0xffffffffL) or (x.toBits().toLong() shl 32)
                @Suppress("UNCHECKED_CAST")
                (g as (Any?) -> Any?).invoke(g3.h_2(packed))
                Unit
            }
        }
    }
}
