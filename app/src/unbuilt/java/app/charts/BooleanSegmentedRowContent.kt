package app.charts

import P.B4
import P.Q4
import P.w4

/**
 * Row content of a single-choice segmented button row with two segments,
 * `false` then `true`, each selecting its value through [onSelect].
 */
class BooleanSegmentedRowContent(
    val onSelect: (Boolean) -> Unit,
    val selected: Boolean,
) : Function3<Q4, S.p_2, Int, Unit> {
    override fun invoke(
        p1: Q4,
        p2: S.p_2,
        p3: Int,
    ) {
        val sScope = p1
        val sComposer = p2
        val sChanged = p3
        val sEffective =
            if ((sChanged and 6) == 0) {
                sChanged or
                    (if (sComposer
                            .f(sScope)
                        ) {
                            4
                        } else {
                            2
                        })
            } else {
                sChanged
            }
        // Infix and binds tighter than ==, so this reads (sEffective and 0x13) == 0x12.
        if ((sEffective and 0x13 == 0x12) && sComposer.x()) {
            sComposer.L()
        } else {
            // The list order fixes the segments: false first, true second. Each index and the list
            // size go to w4.a_3.c.
            val boolValues = listOf(false, true)
            for (index in boolValues.indices) {
                val value = boolValues.get(index)
                val bool = value
                val maxCount = boolValues.size
                val sIndex = index
                // A segment is selected when its value equals selected, so exactly one of the two
                // is.
                val sSelected = bool == selected
                sComposer.R(-1473101066)
                val sChanged2 = sComposer.f(onSelect)
                val sChanged3 = sComposer.g(bool)
                var sIt = sComposer.G()
                // The click lambda is rebuilt only when c.f(onSelect) or c.g(bool) is true, or
                // nothing is stored yet.
                if (sChanged2 or sChanged3 || sIt == S.l_2.a) {
                    sIt = SelectOption(onSelect, bool)
                    sComposer.b0(sIt)
                }
                val sOnClick = sIt as () -> Unit
                sComposer.p(false)
                B4.a(
                    sScope,
                    sSelected,
                    sOnClick,
                    w4.a_3.c(
                        sIndex,
                        maxCount,
                        sComposer,
                    ),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    a0.f_2.b(
                        -1044061490,
                        BooleanOptionLabel(1, bool),
                        sComposer,
                    ),
                    sComposer,
                    sEffective and 0xe,
                    6,
                )
            }
        }
    }
}
