/*
 * Wraps an upstream flow. Kind 0 wraps the collector in l1_2; any other kind collects through E2_2
 * and ends early by catching its own abort.
 */
package app.colorpicker

import D0.l1_2
import Q.E2_2

class ErrorHandlingFlow(
    val upstream: V3.D_2,
    val kind: Int,
) : V3.g {
    override suspend fun b(collector: V3.h_2) {
        when (kind) {
            0 -> upstream.b(l1_2(4, collector))
            else -> {
                // Collection is stopped early by an abort carrying this owner token
                val sentinel = Any()
                val haltHolder = kotlin.jvm.internal.y_2()
                try {
                    upstream.b(E2_2(haltHolder, collector, sentinel, 4))
                } catch (halt: W3.a_2) {
                    // Only an abort carrying this call's sentinel is swallowed; aborts from any
                    // other collection keep propagating.
                    if (halt.f !== sentinel) throw halt
                }
            }
        }
    }
}
