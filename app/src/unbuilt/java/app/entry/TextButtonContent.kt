/*
 * Composable lambda that shows one string resource as button text; each instance's index picks the
 * string, and the fourth instance reuses the second's string.
 */
package app.entry

import A.t0_2
import Q.R5
import T.p_2
import u0.c_2

/**
 * The constructor is private, so only the four companion instances exist.
 */
internal class TextButtonContent private constructor(private val index: Int) : (t0_2, p_2, Int) -> Unit {
    override fun invoke(scope: t0_2, composer: p_2, changed: Int) {
        val stringId = when (index) {
            0 -> 2131689628
            1 -> 2131689616
            2 -> 2131689629
            else -> 2131689616
        }
        // When the 0x11 bits of changed equal 0x10 and composer.B() is true, the composer.P()
        // branch runs instead of emitting the text.
        if ((changed and 0x11) == 0x10 && composer.B()) {
            composer.P()
        } else {
            // Only the string and composer are set here, and every other argument is left at zero,
            // null or false.
            R5.b(
                c_2.G0(stringId, composer),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070,
            )
        }
    }

    public companion object {
        public val FIRST: TextButtonContent = TextButtonContent(0)
        public val SECOND: TextButtonContent = TextButtonContent(1)
        public val THIRD: TextButtonContent = TextButtonContent(2)
        public val FOURTH: TextButtonContent = TextButtonContent(3)
    }
}
