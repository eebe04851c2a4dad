package U3

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Allocates and frees collector slots and keeps an optional counter of them.
abstract class b_2 {
    /**
     * Slots, allocated when needed and doubled when full.
     */
    @JvmField
    var f: Array<d_2?>? = null

    /**
     * Number of allocated (used) slots.
     */
    @JvmField
    var g = 0

    /**
     * Index where the search for a free slot starts.
     */
    @JvmField
    var h = 0

    /**
     * Counter of the used slots, created on demand.
     */
    @JvmField
    var i: E_2? = null

    abstract fun e(): d_2

    abstract fun f(): Array<d_2?>

    fun d(): d_2 {
        val subscriptionCount: E_2? // incremented out of the synchronized block!
        val slot = synchronized(this) {
            val slots = when (val curSlots = f) {
                null -> f().also { f = it }
                else -> if (g >= curSlots.size) curSlots.copyOf(2 * curSlots.size).also { f = it } else curSlots
            }
            // Search a free slot from the hint, wrapping around at the end of the array
            var index = h
            var candidate: d_2
            do {
                candidate = slots[index] ?: e().also { slots[index] = it }
                index++
                if (index >= slots.size) index = 0
            } while (!candidate.a(this))
            // The next search starts just past the slot taken.
            h = index
            g++ // increase number of collectors
            subscriptionCount = i
            candidate
        }
        // increment subscription count (outside synchronized block)
        subscriptionCount?.w(1)
        return slot
    }

    fun g(slot: d_2) {
        val subscriptionCount: E_2?
        val emitters: Array<Continuation<Unit>?> = synchronized(this) {
            g-- // decrement number of collectors
            subscriptionCount = i
            if (g == 0) h = 0 // reset search index for slots when nobody is left
            slot.b(this) // returns the continuations to resume after the lock
        }

        // resume them outside of the synchronized block
        for (index in emitters.indices) {
            val emitter = emitters[index] ?: continue
            emitter.resume(Unit)
        }
        // decrement subscription count after all emitters are resumed (outside synchronized block)
        subscriptionCount?.w(-1)
    }

    fun h(): E_2 = synchronized(this) {
        i ?: E_2(1, Int.MAX_VALUE, S3.a_2.DROP_OLDEST).also {
            // A new counter starts at the current number of slots in use, so it matches at once.
            it.q(g)
            i = it
        }
    }
}
