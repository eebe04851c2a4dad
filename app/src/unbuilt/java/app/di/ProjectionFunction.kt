/*
 * Packs many small one-argument lambdas into one class: the kind fixed at construction picks a
 * branch, and invoke casts its argument to the type that branch expects, then returns a field of
 * it, a prefixed key or a constant, or returns Unit after configuring a navigation argument.
 * Passing the wrong type for a kind throws ClassCastException, and any kind not listed, including
 * negatives, falls to the final branch.
 */
package app.di

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.database.dao.EntryWithValues
import app.ui.screens.ChartScale
import app.ui.screens.PromptWindow
import app.ui.screens.ScaleRecord
import app.ui.screens.WindowItem
import backup.BackupFileInfo
import java.util.Locale

class ProjectionFunction(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kinds 0, 21, 22, 23, 28 and the else branch only check the argument's type and
            // return Unit; where the target type is non-null, a null argument also fails the cast.
            0 -> {
                (p1 as Boolean)
                Unit
            }

            1 -> {
                val rawValue = p1 as PromptWindow
                rawValue.name
            }

            2 -> {
                val promptStartValues = p1 as ChartScale
                promptStartValues.order
            }

            3 -> {
                val promptStartValues = p1 as ChartScale
                promptStartValues.name
            }

            4 -> {
                val entity = p1 as ScaleRecord
                entity.name
            }

            5 -> {
                val scale = p1 as ScaleRecord
                scale.id
            }

            6 -> {
                val entity = p1 as PromptWindow
                entity.position
            }

            // Locale.ROOT makes the result independent of the device locale, so "Mood" becomes
            // "mood" everywhere, including under locales with special casing rules such as
            // Turkish.
            7 -> {
                val scale = p1 as PromptWindow
                scale.name.lowercase(Locale.ROOT)
            }

            // Kinds 8 to 16 change the NavArgumentBuilder in place and return Unit; Long defaults
            // are written as 0L or -1L so they match NavType.LongType, and kinds 9 to 11 and 14 to
            // 16 are identical.
            8 -> {
                val entry = p1 as NavArgumentBuilder
                entry.type = NavType.BoolType
                entry.defaultValue = false
                Unit
            }

            9 -> {
                val entry = p1 as NavArgumentBuilder
                entry.type = NavType.LongType
                entry.defaultValue = 0L
                Unit
            }

            10 -> {
                val entity = p1 as NavArgumentBuilder
                entity.type = NavType.LongType
                entity.defaultValue = 0L
                Unit
            }

            11 -> {
                val entity = p1 as NavArgumentBuilder
                entity.type = NavType.LongType
                entity.defaultValue = 0L
                Unit
            }

            12 -> {
                val entity = p1 as NavArgumentBuilder
                entity.type = NavType.StringType
                entity.defaultValue = ""
                Unit
            }

            13 -> {
                val entity = p1 as NavArgumentBuilder
                entity.type = NavType.StringType
                entity.defaultValue = "MANUAL"
                Unit
            }

            14 -> {
                val entity = p1 as NavArgumentBuilder
                entity.type = NavType.LongType
                entity.defaultValue = -1L
                Unit
            }

            15 -> {
                val entry = p1 as NavArgumentBuilder
                entry.type = NavType.LongType
                entry.defaultValue = -1L
                Unit
            }

            16 -> {
                val entry = p1 as NavArgumentBuilder
                entry.type = NavType.LongType
                entry.defaultValue = -1L
                Unit
            }

            17 -> {
                val entry = p1 as BackupFileInfo
                entry.fileName
            }

            // Kinds 18 and 19 only type-check the argument and return the Double constants 60.0
            // and 1.0.
            18 -> {
                p1 as f3.a_2
                60.0
            }

            19 -> {
                p1 as f3.a_2
                1.0
            }

            20 -> {
                val rawValue = p1 as EntryWithValues
                rawValue.entry.id
            }

            21 -> {
                p1 as String
                Unit
            }

            22 -> {
                p1 as String?
                Unit
            }

            23 -> {
                p1 as SemanticsPropertyReceiver
                Unit
            }

            // With id 5, kind 24 gives "a-5", kind 25 gives "z-5" and kind 27 gives "w-5", so
            // equal ids still yield distinct strings.
            24 -> {
                val rawValue = p1 as ChartScale
                "a-" + rawValue.id
            }

            25 -> {
                val rawValue = p1 as ChartScale
                "z-" + rawValue.id
            }

            // The first cast lets null through; the second uses as?, so null or a value of another
            // type returns null instead of throwing.
            26 -> {
                val snapshotStateList = p1 as y3.g?
                snapshotStateList as? S3.r_2
            }

            27 -> {
                val promptPair = p1 as WindowItem
                "w-" + promptPair.id
            }

            28 -> {
                p1 as String
                Unit
            }

            else -> {
                p1 as d4.a_2
                Unit
            }
        }
    }
}
