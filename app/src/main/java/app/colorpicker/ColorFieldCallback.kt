/*
 * Writes a new value into one Compose state and a value derived from it into a second, with mode
 * choosing the conversion: 0 turns a Float hue into an updated Hsv plus its hex text, 1 turns
 * typed hex text back into an Hsv, 2 stores text and sets a flag to false, and any other mode
 * nulls the target and stores a label.
 */
package app.colorpicker

import androidx.compose.runtime.MutableState
import java.util.Locale

// One callback class shared by several editors; mode selects which update it performs.
class ColorFieldCallback(
    private val target: MutableState<Any?>,
    private val other: MutableState<Any?>,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                val hueValue = input as Float
                val updatedHsv = (target.value as Hsv).copy(hue = hueValue)
                target.value = updatedHsv
                other.value = HsvColors.toHex(HsvColors.toArgb(updatedHsv))
            }
            1 -> {
                val query = input as String
                // Keep only hex digits, at most six of them, in upper case.
                val hexFilter = query.filter { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
                target.value = hexFilter.take(6).uppercase(Locale.ROOT)
                // When parseHex yields null, other keeps its previous Hsv, so partial hex text
                // leaves the colour unchanged.
                val colorInt = HsvColors.parseHex(target.value as String)?.toInt()
                if (colorInt != null) {
                    other.value = HsvColors.fromArgb(colorInt)
                }
            }
            2 -> {
                val text = input as String
                // Text over 32 code points is dropped, and neither state changes.
                if (text.codePointCount(0, text.length) > 32) return
                target.value = text
                other.value = false
            }
            else -> {
                val label = input as String
                target.value = null
                other.value = label
            }
        }
    }
}
