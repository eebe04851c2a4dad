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
 * The slider of one scale in the entry editor: barWidth is the slider value, title the value text
 * read out by accessibility, and onSelect gets the value snapped to the scale's step.
 */
@Composable
fun ChartPanel(
    chartData: Scale,
    labelColor: Color,
    title: String,
    unit: String,
    barWidth: Float,
    onSelect: (Float) -> Unit,
) {
    val min2 = chartData.minValue
    val max2 = chartData.maxValue
    val range = min2.toFloat()..max2.toFloat()
    val stepSize = chartData.step
    // Number of intermediate ticks; none when the step size is not positive.
    val steps2 = if (stepSize > 0.0f) max(round((max2 - min2).toFloat() / stepSize).toInt() - 1, 0) else 0
    val defaults = SliderDefaults.colors()
    // When labelColor is unspecified, the thumb and active track use the default colors;
    // otherwise both use labelColor. Every other color is the default one.
    val colors = SliderDefaults.colors(
        thumbColor = if (labelColor != Color.Unspecified) labelColor else defaults.thumbColor,
        activeTrackColor = if (labelColor == Color.Unspecified) defaults.activeTrackColor else labelColor,
    )
    // The labels are built again when chartData, title or unit changes.
    val labelFormatter = remember(chartData, title, unit) { ScaleSemantics(chartData, title, unit) }
    // The select handler is built again when onSelect or chartData changes; title and unit
    // play no part in it. The raw slider value is passed through snapToStep for this scale
    // before the callback gets it.
    val selectFormatter = remember(onSelect, chartData) { { value: Float -> onSelect(snapToStep(value, chartData)) } }
    // The slider range is min to max exactly as the scale gives them.
    Slider(
        value = barWidth,
        onValueChange = selectFormatter,
        modifier = Modifier.semantics(properties = labelFormatter),
        valueRange = range,
        steps = steps2,
        colors = colors,
    )
}
