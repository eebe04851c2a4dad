package app.datepicker

import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import app.model.Scale
import kotlin.math.max
import kotlin.math.round

/**
 * The slider of one scale in the entry editor: value is the slider value, valueText the value text
 * read out by accessibility, and onSelect gets the value snapped to the scale's step.
 */
@Composable
fun ScaleSlider(
    scale: Scale,
    color: Color,
    valueText: String,
    unit: String,
    value: Float,
    onSelect: (Float) -> Unit,
) {
    val minValue = scale.minValue
    val maxValue = scale.maxValue
    val range = minValue.toFloat()..maxValue.toFloat()
    val stepSize = scale.step
    // Number of intermediate ticks; none when the step size is not positive.
    val steps = if (stepSize > 0.0f) max(round((maxValue - minValue).toFloat() / stepSize).toInt() - 1, 0) else 0
    val defaults = SliderDefaults.colors()
    // When color is unspecified, the thumb and active track use the default colors;
    // otherwise both use color. Every other color is the default one.
    val colors = SliderDefaults.colors(
        thumbColor = if (color != Color.Unspecified) color else defaults.thumbColor,
        activeTrackColor = if (color == Color.Unspecified) defaults.activeTrackColor else color,
    )
    // The labels are built again when scale, valueText or unit changes.
    val describe = remember(scale, valueText, unit) { ScaleSemantics(scale, valueText, unit) }
    // The select handler is built again when onSelect or scale changes; valueText and unit
    // play no part in it. The raw slider value is passed through snapToStep for this scale
    // before the callback gets it.
    val onSnappedChange = remember(onSelect, scale) { { raw: Float -> onSelect(snapToStep(raw, scale)) } }
    // The slider range is min to max exactly as the scale gives them.
    Slider(
        value = value,
        onValueChange = onSnappedChange,
        modifier = Modifier.semantics(properties = describe),
        valueRange = range,
        steps = steps,
        colors = colors,
    )
}
