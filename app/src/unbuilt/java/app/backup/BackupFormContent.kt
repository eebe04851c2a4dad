/*
 * Draws a column with a title text, a main text field bound to valueState and, when hint is
 * non-null, a second field bound to hintState. Each field writes user edits straight back into its
 * state through a handler stored on the composer. Each field's error flag is set only when its
 * text is non-empty and its matching enabled flag is true. A positive badgeCount is wrapped in
 * BadgeContent for the main field. The second field shows supporting text under the same condition
 * as its error flag.
 */
package app.backup

import H.b0_2
import Q.A6
import Q.R5
import Q.d4_2
import Q.z6
import T.Z_2
import T.p_2
import androidx.compose.foundation.layout.c_2

class BackupFormContent(
    val label: String,
    val enabled: Boolean,
    val badgeCount: Int,
    val hint: String?,
    val hintEnabled: Boolean,
    val valueState: Z_2<String>,
    val placeholder: String,
    val hintState: Z_2<String>,
) : Function2<p_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2 && composer.B()) {
            composer.P()
            return
        }
        // emits the layout node holding the title and the text fields
        val measurePolicy = A.w_2.a(A.k(8), f0.b_2.r, composer, 6)
        val compoundKeyHash = composer.P
        val localMap = composer.m()
        val materialized = f0.a_2.d(composer, f0.n_2.a)
        val nodeFactory = C0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        T.d_2.V(C0.j_2.f, composer, measurePolicy)
        T.d_2.V(C0.j_2.e, composer, localMap)
        val setKeyHash = C0.j_2.g
        if (composer.O || composer.K() != compoundKeyHash) {
            com.google.crypto.tink.shaded.protobuf.s_2.n(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
        }
        T.d_2.V(C0.j_2.d, composer, materialized)
        R5.b(
            label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (composer.k(A6.a) as z6).k, composer, 0, 0, 65534,
        )
        val value = valueState.value
        // True only for non-empty text with enabled set: "" gives false, and "x" gives false when
        // enabled is false.
        val isError = valueState.value.length > 0 && enabled
        composer.V(-1519717331)
        // A count of 0 or less passes null, so the field has no badge, while 3 wraps
        // BadgeContent(3); the V and p(false) around this line run in both cases.
        val badge = if (badgeCount > 0) b0.f_2.b(-1806780444, BadgeContent(badgeCount), composer) else null
        composer.p(false)
        val fillMaxWidth = c_2.a
        // the change handler is created once and kept in the composition
        composer.V(-1519729599)
        var handler = composer.K()
        if (handler === T.l_2.a) {
            // Each edit is written into valueState, which the next pass reads back as value.
            handler = { newValue: String -> valueState.value = newValue }
            composer.f0(handler)
        }
        composer.p(false)
        d4_2.b(
            value,
            handler as (String) -> Unit,
            fillMaxWidth,
            false,
            false,
            null,
            b0.f_2.b(1922130959, PlaceholderContent(placeholder, 1), composer),
            null,
            null,
            null,
            null,
            null,
            badge,
            isError,
            R0.t_2(),
            b0_2(0, null, 7, 0, 123),
            null,
            true,
            0,
            0,
            null,
            null,
            null,
            composer,
            1573296,
            12779520,
            0,
            8196024,
        )
        // Closed by p(false) at the end whether or not hint is set, so the call sequence is the
        // same in both cases.
        composer.V(-1519698790)
        val hintText = hint
        // A null hint skips the second field entirely, so hintState is then neither read nor
        // written; otherwise the hint text itself becomes that field's placeholder.
        if (hintText != null) {
            val hintValue = hintState.value
            val hintError = hintState.value.length > 0 && hintEnabled
            // Uses the same test as hintError, so the supporting text shows exactly when the
            // second field is flagged.
            val hintBadge = if (hintState.value.length > 0 && hintEnabled) BackupComposables.hintSupportingText else null
            composer.V(-1519694910)
            var hintHandler = composer.K()
            if (hintHandler === T.l_2.a) {
                hintHandler = { newValue: String -> hintState.value = newValue }
                composer.f0(hintHandler)
            }
            composer.p(false)
            d4_2.b(
                hintValue,
                hintHandler as (String) -> Unit,
                fillMaxWidth,
                false,
                false,
                null,
                b0.f_2.b(-1025093932, PlaceholderContent(hintText, 2), composer),
                null,
                null,
                null,
                null,
                null,
                hintBadge,
                hintError,
                R0.t_2(),
                b0_2(0, null, 7, 0, 123),
                null,
                true,
                0,
                0,
                null,
                null,
                null,
                composer,
                1573296,
                12779520,
                0,
                8196024,
            )
        }
        composer.p(false)
        composer.p(true)
    }
}
