/*
 * Writes into the semantics receiver, in order, the label, progressValue with the range 0 to 360,
 * and an action wrapping StateCallback over progressState.
 */
package app.colorpicker

import app.backup.StateCallback

class ProgressSemantics(
    val label: String,
    val progressValue: Float,
    val progressState: T.Z_2,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val semantics = p1 as J0.k
        J0.v_2.e(semantics, label)
        J0.g(progressValue, M3.b_2(0f, 360f), 0).let { info ->
            J0.t_2.c.a(semantics, info)
        }
        semantics.c(J0.j_2.g, J0.a_2(null, StateCallback(progressState, 3)))
        return Unit
    }
}
