/*
 * Holds shared constants and two suspending helpers. One starts a block built over a flows array
 * for a collector, and the other runs a block undispatched in a given context.
 */
package U3

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object c_2 {
    /**
     * The array has zero length and holds nothing, so one instance can be shared by every caller.
     */
    @JvmField
    val a = arrayOfNulls<Continuation<Unit>>(0)

    @JvmField
    val b = V3.t_2("NULL", 0)

    @JvmField
    val c = V3.t_2("UNINITIALIZED", 0)

    /**
     * The s_2 block gets null as its fourth argument, and a u_2 that wraps the caller's
     * continuation is passed to t0.c_2.O twice.
     */
    @JvmStatic
    suspend fun a(
        arrayFactory: () -> Any?,
        transform: (Any?, Any?, Any?) -> Any?,
        collector: T3.h_2,
        flows: Array<T3.g_2>
    ) {
        val block = s_2(arrayFactory, transform, collector, null, flows)
        suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
            val coroutine = u_2(cont, cont.context)
            t0.c_2.O(coroutine, coroutine, block)
        }
    }

    // Runs the block undispatched in the given context, restoring the thread state afterwards.
    @JvmStatic
    suspend fun b(
        context: CoroutineContext,
        value: Any?,
        contextState: Any?,
        block: suspend (Any?) -> Any?
    ): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        val previousState = V3.a_2.n(context, contextState)
        try {
            // The finally block hands the value from V3.a_2.n back to V3.a_2.i whether the block
            // returns, throws or suspends at its first suspension point.
            block.startCoroutineUninterceptedOrReturn(value, D_2(cont, context))
        } finally {
            V3.a_2.i(context, previousState)
        }
    }
}
