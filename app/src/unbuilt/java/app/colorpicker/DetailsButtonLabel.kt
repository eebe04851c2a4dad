/*
 * Emits the details button's text, using one of two string resources chosen by showDetails.
 */
package app.colorpicker

import Q.R5

class DetailsButtonLabel(
    val showDetails: Boolean,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val buttonScope = p1 as A.t0_2
        val composer = p2 as T.p_2
        val changed = (p3 as Number).toInt()
        // Emission is skipped only when changed masked with 0x11 equals 16 and composer.B() is
        // true.
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            R5.b(
                u0.c_2.G0(if (showDetails) 2131689843 else 2131689834, composer),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070,
            )
        }
        return Unit
    }
}
