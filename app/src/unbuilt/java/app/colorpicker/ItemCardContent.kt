/*
 * Lays out one scale as a card row: a color swatch, a weighted column holding the resolved label
 * and a joined detail line, a details button bound to onClick, and a drag handle. The handle
 * appears only when modifier is non-null. The row and the column are each opened by composer.Z and
 * closed by composer.p(true), in reverse order. Every composer.V group is closed by a matching
 * composer.p(false), so any new branch must keep those pairs balanced.
 */
package app.colorpicker

import A.q0
import A.s0_2
import A.u0_2
import Q.A6
import Q.K5
import Q.R5
import Q.n3
import Q.r0_2
import Q.t0_2
import Q.z6
import T.U0_2
import app.actions.NoArgAction
import app.data.entity.ChartScale
import app.support.createNumberFormat
import app.support.formatPairLabel
import app.ui.screens.resolveTextLabel
import java.util.Locale

class ItemCardContent(
    val item: ChartScale,
    val onClick: () -> Unit,
    val modifier: f0.q_2?,
    val showDetails: Boolean,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val boxScope = p1 as A.z_2
        val composer = p2 as T.p_2
        val changed = (p3 as Number).toInt()
        // This is the same skip check as the button label: the low bit is clear, bit 4 is set, and
        // composer.B() is true.
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            val baseModifier = f0.n_2.a
            // The same spacing value feeds both the row modifier call and A.k in the row policy.
            val spacing = 12f
            // Row: color swatch, text column, details button and optional drag handle
            val rowModifier = androidx.compose.foundation.layout.a_2.h(baseModifier, spacing)
                .h(androidx.compose.foundation.layout.c_2.a)
            val rowPolicy: s0_2 = q0.b(A.k(spacing), f0.b_2.p, composer, 54)
            val rowHash = composer.P
            val rowLocals: T.j0_2 = composer.m()
            val rowMaterialized = f0.a_2.d(composer, rowModifier)
            val nodeFactory: C0.i_2 = C0.j_2.b
            // The order matters here. composer.Z comes first, then node creation or reuse, then
            // the measure policy, locals, hash and modifier; the column repeats this sequence
            // below.
            composer.Z()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            val setMeasurePolicy: C0.h_2 = C0.j_2.f
            T.d_2.V(setMeasurePolicy, composer, rowPolicy)
            val setLocals: C0.h_2 = C0.j_2.e
            T.d_2.V(setLocals, composer, rowLocals)
            val setCompositeHash: C0.h_2 = C0.j_2.g
            // The composite hash is written only for a new node, or when composer.K() returns
            // something other than rowHash.
            if (composer.O || composer.K() != rowHash) {
                com.google.crypto.tink.shaded.protobuf.s_2.n(rowHash, composer, rowHash, setCompositeHash)
            }
            val setModifier: C0.h_2 = C0.j_2.d
            T.d_2.V(setModifier, composer, rowMaterialized)
            val rowScope = u0_2.a

            K5.a(
                androidx.compose.foundation.layout.c_2.k(baseModifier, 16f),
                G.e_2.a,
                m0.J_2.c(item.color),
                0L, 0f, 0f, null,
                ItemCardLambdas.swatchContent,
                composer, 12582918, 120,
            )

            // Column with the label and the detail line
            val columnModifier = rowScope.a(baseModifier, 1f, true)
            val columnPolicy: A.y_2 = A.w_2.a(A.n_2.c, f0.b_2.r, composer, 0)
            val columnHash = composer.P
            val columnLocals: T.j0_2 = composer.m()
            val columnMaterialized = f0.a_2.d(composer, columnModifier)
            composer.Z()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            T.d_2.V(setMeasurePolicy, composer, columnPolicy)
            T.d_2.V(setLocals, composer, columnLocals)
            if (composer.O || composer.K() != columnHash) {
                com.google.crypto.tink.shaded.protobuf.s_2.n(columnHash, composer, columnHash, setCompositeHash)
            }
            T.d_2.V(setModifier, composer, columnMaterialized)

            // This single-slot argument array is only for the value string; the target builds its
            // own array.
            val valueArgs = arrayOfNulls<Any>(1)
            val typography: U0_2 = A6.a
            R5.b(
                resolveTextLabel(item, composer),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.k(typography) as z6).j,
                composer, 0, 0, 65534,
            )

            composer.V(714681852)
            // This one locale drives the pair label and both number formats.
            val locale: Locale = J3.a_2.t(composer)
            composer.V(-2140430319)
            // Parts are joined in a fixed order: pair label, value, then target, favorite and
            // primary when present. An item with no target and neither flag therefore shows just
            // two parts.
            val detailParts: w3.b_2 = d3.o_2.o()
            detailParts.add(u0.c_2.t(formatPairLabel(item.numerator, item.denominator, locale), composer))
            valueArgs[0] = createNumberFormat(4, locale).format(item.value)
            detailParts.add(u0.c_2.H0(2131689841, valueArgs, composer))
            composer.V(-2140424007)
            val target = item.target
            if (target != null) {
                val targetArgs = arrayOfNulls<Any>(1)
                // The target is converted to Float before Double, so it is formatted at float
                // precision.
                targetArgs[0] = createNumberFormat(4, locale).format(target.toFloat().toDouble())
                detailParts.add(u0.c_2.H0(2131689836, targetArgs, composer))
            }
            // Each composer.p(false) closes the nearest open composer.V, so every conditional
            // group ends even when its branch is skipped.
            composer.p(false)
            composer.V(-2140420298)
            if (item.isFavorite) {
                detailParts.add(u0.c_2.G0(2131689838, composer))
            }
            composer.p(false)
            composer.V(-2140417677)
            if (item.isPrimary) {
                detailParts.add(u0.c_2.G0(2131689835, composer))
            }
            composer.p(false)
            val builtParts = d3.o_2.i(detailParts)
            // This closes the group opened with key -2140430319; the composer.p(false) after the
            // join closes key 714681852.
            composer.p(false)
            // The parts are joined with a separator taken from a string resource.
            val detailsText = builtParts.joinToString(u0.c_2.G0(2131689625, composer))
            composer.p(false)
            R5.b(
                detailsText,
                null,
                (composer.k(t0_2.a) as r0_2).s,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.k(typography) as z6).l,
                composer, 0, 0, 65530,
            )
            // Closing the column here makes the button and the handle siblings of the column
            // inside the row.
            composer.p(true)

            val buttonLabel: b0.a_2 = b0.f_2.b(138025251, DetailsButtonLabel(showDetails), composer)
            n3.j(onClick, null, false, null, null, null, null, null, null, buttonLabel, composer, 805306368, 510)

            composer.V(-856494223)
            val currentModifier = modifier
            if (currentModifier != null) {
                composer.V(-856491355)
                // NoArgAction(1) is created only when composer.K() returns T.l_2.a and is then
                // passed to composer.f0; otherwise the earlier value is reused.
                var remembered = composer.K()
                if (remembered === T.l_2.a) {
                    remembered = NoArgAction(1)
                    composer.f0(remembered)
                }
                val onHandleClick = remembered as () -> Unit
                composer.p(false)
                // The modifier is applied to the handle button rather than the row.
                n3.f(onHandleClick, currentModifier, false, null, null, ItemCardLambdas.handleIcon, composer, 196614, 28)
            }
            composer.p(false)
            // Closes the row opened before the swatch.
            composer.p(true)
        }
        return Unit
    }
}
