package app.scale

import P.N5
import S.p_2
import app.ui.LabelComposables

/**
 * One class backs six composable slots, chosen by index; the companion holds shared instances, so
 * each slot always uses the same object.
 */
internal class DialogButtonLambda(private val index: Int) : Function3<Any, p_2, Int, Unit> {
    companion object {
        val DeleteButton = DialogButtonLambda(0)
        val CancelButton = DialogButtonLambda(1)
        val RemapButton = DialogButtonLambda(2)
        val KeepValuesButton = DialogButtonLambda(3)
        val ActiveItem = DialogButtonLambda(4)
        val ArchivedItem = DialogButtonLambda(5)
    }

    override fun invoke(scope: Any, composer: p_2, changed: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((changed and 0x11) == 16 && composer.x()) {
            composer.L()
            return
        }
        // Indexes 0–3 render button labels and 4 the "Active" header. Any other index falls to
        // "Archived".
        when (index) {
            0 -> N5.b(
                "Delete", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 6, 0, 131070
            )
            1 -> N5.b(
                "Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 6, 0, 131070
            )
            2 -> N5.b(
                "Remap", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 6, 0, 131070
            )
            3 -> N5.b(
                "Keep values", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 6, 0, 131070
            )
            4 -> LabelComposables.SectionHeader("Active", composer, 6)
            else -> LabelComposables.SectionHeader("Archived", composer, 6)
        }
    }
}
