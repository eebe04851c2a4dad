/*
 * Draws one piece of content chosen by kind from an untyped payload, which invoke casts to the
 * matching type. Kind 0 builds a layout node and emits one text per string of a list, all in one
 * shared style. Kinds 1 and 3 to 5 turn a label, message, choice or level into a string and emit
 * it as a single text, and kind 2 hands a v6 payload to r6.g. A payload of the wrong type throws
 * ClassCastException at the cast.
 */
package app.backup

import Q.A6
import Q.R5
import Q.r6
import Q.v6
import Q.z6
import T.p_2
import categories.CategoryTexts
import choices.ChoiceResources
import db.Category
import db.Choice
import db.Level
import labels.Label
import labels.LabelTexts
import levels.LevelTexts
import messages.UiMessage
import text.Texts

class BackupContentLambda(
    val kind: Int,
    val payload: Any?,
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, changed: Int) {
        // Only the two low bits of changed are tested: 6 gives 2, so B() decides whether P() runs
        // and nothing is emitted; 7 gives 3 and always draws.
        if ((changed and 3) == 2 && composer.B()) {
            composer.P()
            return
        }
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val lines = payload as ArrayList<String>
                // emits the scrollable layout node that holds one text per line
                val modifier = d4.i_2.e0(f0.n_2.a, d4.i_2.c0(composer))
                val measurePolicy = A.w_2.a(A.k(8), f0.b_2.r, composer, 6)
                val compoundKeyHash = composer.P
                val localMap = composer.m()
                val materialized = f0.a_2.d(composer, modifier)
                val nodeFactory = C0.j_2.b
                // Either l(nodeFactory) or i0() runs, chosen by composer.O, and the V calls that
                // follow apply in both cases.
                composer.Z()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                T.d_2.V(C0.j_2.f, composer, measurePolicy)
                T.d_2.V(C0.j_2.e, composer, localMap)
                val setKeyHash = C0.j_2.g
                // The key hash is written only when O is set or K() no longer equals the hash read
                // at the start.
                if (composer.O || composer.K() != compoundKeyHash) {
                    com.google.crypto.tink.shaded.protobuf.s_2.n(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                T.d_2.V(C0.j_2.d, composer, materialized)
                // Keep this order: p(false) after the loop follows this V call, and the final
                // p(true) follows the Z() call above.
                composer.V(-1620046078)
                for (line in lines) {
                    R5.b(
                        line, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.k(A6.a) as z6).k, composer, 0, 0, 65534,
                    )
                }
                composer.p(false)
                composer.p(true)
            }

            1 -> {
                val args = payload as Label
                R5.b(
                    LabelTexts.text(args, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false,
                    1, 0, null, null, composer, 0, 3120, 120830,
                )
            }

            2 -> {
                val state = payload as v6
                r6.g(state, null, null, 0, composer, 0)
            }

            3 -> {
                val message = payload as UiMessage
                R5.b(
                    Texts.message(message, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131070,
                )
            }

            4 -> {
                val message = payload as Choice
                R5.b(
                    Texts.resource(ChoiceResources.labelOf(message), composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 0, 0, 131070,
                )
            }

            5 -> {
                val message = payload as Level
                R5.b(
                    LevelTexts.label(message, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131070,
                )
            }

            else -> {
                // Reached for every kind outside 0 to 5, not only 6, so a new kind added without
                // its own branch lands here as a Category.
                val message = payload as Category
                R5.b(
                    CategoryTexts.label(message, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131070,
                )
            }
        }
    }
}
