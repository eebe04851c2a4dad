/*
 * Routes one function object to many small, independent bodies chosen by an integer selector.
 * Those bodies read a key or name from a model object, set the type and default of a navigation
 * argument, compute one x step for a chart series, add JSON element kinds to a serial descriptor,
 * print a JSON object entry, or cast the argument and return Unit. No state is shared apart from
 * the selector, so calls can come in any order. Each body casts its argument to the type it
 * expects, and an argument of the wrong type throws at the cast.
 */
package app.backup

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.ui.compose.Element
import app.ui.compose.TextElement
import app.model.Tag
import app.model.Scale
import app.model.PromptWindow
import app.data.dao.EntryWithValues
import app.ui.chart.Series
import app.ui.chart.Segment
import app.ui.chart.Point
import app.ui.compose2.roundToFourDecimals
import kotlinx.serialization.json.JsonElement
import app.json.DescriptorElement
import app.json.JsonPrinter
import app.lambda.IndexedLambda
import app.serial.SerialDescriptorBuilder
import app.util.Identifiable

/**
 * The selector is fixed when the object is built, so each instance always runs the same body.
 */
class LambdaDispatcher(val selector: Int) : (Any?) -> Any? {
    /**
     * Needed for Int.toHexString in selector 28, which the standard library marks experimental.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                val tag = p1 as Tag
                return tag.name
            }
            1 -> {
                val scale = p1 as Scale
                return scale.sortOrder
            }
            2 -> {
                val scale = p1 as Scale
                return scale.name
            }
            3 -> {
                // Selectors 3 through 11 change the builder in place and return Unit; type and
                // default are set together so the default always fits the NavType.
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.BoolType
                argument.defaultValue = false
                return Unit
            }
            4 -> {
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.LongType
                argument.defaultValue = 0L
                return Unit
            }
            5 -> {
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.LongType
                argument.defaultValue = 0L
                return Unit
            }
            6 -> {
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.LongType
                argument.defaultValue = 0L
                return Unit
            }
            7 -> {
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
                return Unit
            }
            8 -> {
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = "MANUAL"
                return Unit
            }
            9 -> {
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.LongType
                argument.defaultValue = -1L
                return Unit
            }
            10 -> {
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.LongType
                argument.defaultValue = -1L
                return Unit
            }
            11 -> {
                val argument = p1 as NavArgumentBuilder
                argument.type = NavType.LongType
                argument.defaultValue = -1L
                return Unit
            }
            12 -> {
                val fileEntry = p1 as BackupFileEntry
                return fileEntry.path
            }
            13 -> {
                val tag = p1 as Tag
                return tag.name
            }
            14 -> {
                val tag = p1 as Tag
                return tag.name
            }
            15 -> {
                val entryWithValues = p1 as EntryWithValues
                return entryWithValues.entry.id
            }
            16 -> {
                p1 as String
                return Unit
            }
            17 -> {
                // Unlike selectors 16 and 22, the nullable cast lets a null argument pass.
                p1 as String?
                return Unit
            }
            18 -> {
                val scale = p1 as Scale
                // Selectors 18 and 19 give two different string keys for the same scale, differing
                // only in the prefix.
                return "a-" + scale.scaleId
            }
            19 -> {
                val scale = p1 as Scale
                return "z-" + scale.scaleId
            }
            20 -> {
                val element = p1 as Element?
                return element as? TextElement
            }
            21 -> {
                val window = p1 as PromptWindow
                return "w-" + window.windowId
            }
            22 -> {
                p1 as String
                return Unit
            }
            23 -> {
                // Combines the non-zero x distances of every segment into one step; 1.0 when there are none
                val series = p1 as Series
                val iterator = series.segments.iterator()
                var step: Double? = null
                while (true) {
                    val hasNext = iterator.hasNext()
                    // Reset to 1.0 on every pass, so an empty or single-point segment still feeds
                    // 1.0 into the combined step.
                    var segmentStep = 1.0
                    if (!hasNext) {
                        break
                    }
                    val points = (iterator.next() as Segment).points
                    if (!points.isEmpty()) {
                        val pointIterator = points.iterator()
                        // Safe because the segment was checked to be non-empty; the first x only
                        // seeds previousX.
                        var previousX = (pointIterator.next() as Point).x
                        var pointStep: Double? = null
                        while (pointIterator.hasNext()) {
                            val x = (pointIterator.next() as Point).x
                            var abs = Math.abs(x - previousX)
                            // Repeated x values give a zero distance and are skipped, so they
                            // never reset pointStep. For x = 0, 0, 2, 4, the first distance is
                            // skipped, then 2 and 2 are combined.
                            if (abs != 0.0) {
                                if (pointStep != null) {
                                    abs = roundToFourDecimals(pointStep, abs)
                                }
                                pointStep = abs
                            }
                            previousX = x
                        }
                        if (pointStep != null) {
                            val stepValue = pointStep.toDouble()
                            // Reached only when combining non-zero distances produced 0.0, which
                            // the message reports as x values finer than four decimal places.
                            if (stepValue == 0.0) {
                                throw IllegalArgumentException("The x values are too precise. The maximum precision is four decimal places.")
                            }
                            segmentStep = stepValue
                        }
                    }
                    // The first segment's value is taken as is; each later segment is combined
                    // with the running step through roundToFourDecimals.
                    if (step != null) {
                        segmentStep = roundToFourDecimals(step.toDouble(), segmentStep)
                    }
                    step = segmentStep
                }
                // step is still null only when the series has no segments.
                return step ?: 1.0
            }
            24 -> {
                p1 as SerialDescriptorBuilder
                return Unit
            }
            25 -> {
                p1 as Identifiable
                // Returns 0 whatever the Identifiable is.
                return 0
            }
            26 -> {
                val descriptorBuilder = p1 as SerialDescriptorBuilder
                // Registers five named elements, each wrapping an IndexedLambda with its own
                // index, so the descriptor lists them in this order.
                descriptorBuilder.element("JsonPrimitive", DescriptorElement(IndexedLambda(3)))
                descriptorBuilder.element("JsonNull", DescriptorElement(IndexedLambda(4)))
                descriptorBuilder.element("JsonLiteral", DescriptorElement(IndexedLambda(5)))
                descriptorBuilder.element("JsonObject", DescriptorElement(IndexedLambda(6)))
                descriptorBuilder.element("JsonArray", DescriptorElement(IndexedLambda(7)))
                return Unit
            }
            27 -> {
                val entry = p1 as Map.Entry<String, JsonElement>
                val key = entry.key
                val value = entry.value
                val builder = StringBuilder()
                // The key goes through JsonPrinter.printString, while the value below is appended
                // through its own toString, giving key text, a colon, then the value.
                JsonPrinter.printString(builder, key)
                builder.append(':')
                builder.append(value)
                return builder.toString()
            }
            28 -> {
                // Eight lowercase hex digits, leading zeros kept
                val value = p1 as Int
                return value.toHexString()
            }
            else -> {
                // Any selector not matched above, including negative ones, lands here; a null or
                // non-Boolean argument throws at the cast.
                p1 as Boolean
                return Unit
            }
        }
    }
}
