/*
 * Provides the color picker's Compose controls: a hex entry dialog, a before/after swatch, a
 * saturation/value panel, a hue slider and a low-contrast warning list. The panel and slider turn
 * drag positions into Hsv values and hand them to callbacks, so the caller owns the color state
 * and passes it back in to redraw. Both draw the same ring marker at the spot matching the current
 * value. The warning list compares the color's luminance with each Backdrop and shows rows only
 * for backdrops it barely stands out from.
 */
package app.colorpicker

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min
import com.torrolin.elratro.R

/**
 * Shared sizes: panelHeight sets the panel's height, hueSliderHeight the slider's height,
 * swatchPairSize the swatch pair's square size, ringRadius and ringStroke the ring marker, and
 * warningIconSize the warning icon.
 */
internal val panelHeight = 180.dp
internal val hueSliderHeight = 28.dp
internal val swatchPairSize = 56.dp
internal val ringRadius = 9.dp
internal val ringStroke = 3.dp
internal val warningIconSize = 18.dp
internal val swatchShape = RoundedCornerShape(8.dp)

// Hue stops at 0°, 60°, …, 360° with full saturation and value
val hueColors = (0..6).map { i ->
    Color(toRgb(Hsv(hue = i * 360f / 6, saturation = 1f, value = 1f)))
}

@Composable
fun HexInputDialog(initialColor: Int, onConfirm: (Int) -> Unit, onDismiss: () -> Unit) {
    // Both states are remembered without keys, so a later change to initialColor is ignored while
    // the dialog stays open.
    var candidate by remember { mutableStateOf(candidateColor(initialColor)) }
    var digits by remember { mutableStateOf(hexOf(initialColor)) }
    // Rechecked on every recomposition; while the text does not parse, OK is disabled and the
    // field shows an error.
    val valid = parseHex(digits) != null
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(candidate) }, enabled = valid) { Text("OK") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Hex") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Left half keeps the color the dialog opened with; right half follows the last
                // text that parsed.
                ColorSwatchPair(initialColor, candidate)
                // Candidate only moves on a successful parse, so typing a partial value keeps the
                // previous valid color in the swatch and in what OK confirms.
                OutlinedTextField(
                    value = digits,
                    onValueChange = { input ->
                        digits = input
                        parseHex(input)?.let { candidate = it }
                    },
                    isError = !valid,
                    singleLine = true,
                )
            }
        },
    )
}

@Composable
fun ColorSwatchPair(source: Int, candidate: Int) =
    Row(
        Modifier.size(swatchPairSize)
            .clip(swatchShape)
            .border(1.dp, SolidColor(MaterialTheme.colorScheme.outline), swatchShape),
    ) {
        // Equal weights split the square evenly between the two colors.
        Box(Modifier.weight(1f).fillMaxHeight().background(Color(source)))
        Box(Modifier.weight(1f).fillMaxHeight().background(Color(candidate)))
    }

// Saturation/value panel for the current hue
@Composable
fun SaturationValuePanel(hsv: Hsv, onChange: (Hsv) -> Unit) {
    // pointerInput(Unit) starts its gesture coroutine once and never restarts it, so it reads hsv
    // and onChange through these holders to see the latest values.
    val currentHsv by rememberUpdatedState(hsv)
    val currentOnChange by rememberUpdatedState(onChange)
    // Full saturation and value give the pure hue used as the right end of the horizontal
    // gradient.
    val hueColor = Color(toRgb(Hsv(hue = hsv.hue, saturation = 1f, value = 1f)))
    val label = stringResource(R.string.background_color_label)
    val hex = "#" + hexOf(toRgb(hsv))
    Canvas(
        Modifier.fillMaxWidth()
            .height(panelHeight)
            .clip(swatchShape)
            .semantics {
                contentDescription = label
                stateDescription = hex
            }
            .pointerInput(Unit) {
                fun update(position: Offset) {
                    // Positions are clamped so drags past the edges pin to the range; on a
                    // 300px-wide panel, x = 150 gives saturation 0.5, and the top edge gives value
                    // 1.
                    val saturation = (position.x / size.width).coerceIn(0f, 1f)
                    val value = 1f - (position.y / size.height).coerceIn(0f, 1f)
                    currentOnChange(Hsv(hue = currentHsv.hue, saturation = saturation, value = value))
                }
                // onDragStart reports the touch-down point, so a press without movement still
                // picks a color.
                detectDragGestures(onDragStart = { update(it) }) { change, _ -> update(change.position) }
            },
    ) {
        // White to pure hue left to right, then a transparent-to-black overlay darkening downward,
        // matching the x and y mapping in update.
        drawRect(Brush.horizontalGradient(listOf(Color.White, hueColor)))
        drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
        // Inverse of update: saturation scales across the width and (1 - value) down the height.
        drawRingOutline(Offset(hsv.saturation * size.width, (1f - hsv.value) * size.height))
    }
}

// Lists the backdrops the color has too little contrast against
@Composable
fun ContrastWarningList(rgb: Int, showAll: Boolean = false) {
    // Contrast ratio (lighter + 0.05) / (darker + 0.05); for luminances 0.9 and 1.0 it is 1.05 /
    // 0.95 ≈ 1.11, below 1.5, so that backdrop matches.
    val matching = Backdrop.entries.filter { backdrop ->
        (max(luminance(rgb), luminance(backdrop.color)) + 0.05) /
            (min(luminance(rgb), luminance(backdrop.color)) + 0.05) < 1.5
    }
    // Only the first match, in Backdrop.entries order, becomes the announced text; null when
    // nothing matches.
    val warning = matching.firstOrNull()?.let {
        when (it) {
            Backdrop.Pale -> stringResource(R.string.pale_color)
            Backdrop.Dark -> stringResource(R.string.dark_color)
        }
    }
    // With showAll every row is laid out, so the box keeps the same size whether or not any
    // warning applies.
    val shown = if (showAll) Backdrop.entries else matching
    Box(
        Modifier.clearAndSetSemantics { warning?.let { contentDescription = it } },
        contentAlignment = Alignment.CenterStart,
    ) {
        // Rows without a contrast problem stay invisible but keep the box's size
        shown.forEach { item ->
            val match = matching.contains(item)
            // Non-matching rows are fully transparent and carry no semantics; the Box's
            // clearAndSetSemantics also hides its children, leaving only the single warning as
            // what accessibility services hear.
            ContrastWarningRow(
                item = item,
                modifier = if (match) Modifier else Modifier.alpha(0f).clearAndSetSemantics { },
            )
        }
    }
}

// Hue slider
@Composable
fun HueSlider(hue: Float, onHueChange: (Float) -> Unit) {
    // Kept current for the gesture and setProgress lambdas, which outlive single compositions.
    val currentOnHueChange by rememberUpdatedState(onHueChange)
    val label = stringResource(R.string.hue_label)
    Canvas(
        Modifier.fillMaxWidth()
            .height(hueSliderHeight)
            .clip(swatchShape)
            .semantics {
                contentDescription = label
                // Exposes the hue as an adjustable 0–360 range so accessibility services can read
                // and set it.
                progressBarRangeInfo = ProgressBarRangeInfo(hue, 0f..360f)
                // Values set by accessibility services are passed straight through without
                // clamping and always reported as handled.
                setProgress { value ->
                    currentOnHueChange(value)
                    true
                }
            }
            .pointerInput(Unit) {
                // x is clamped to the width and scaled to degrees; a quarter of the way across
                // gives 90.
                fun update(x: Float) = currentOnHueChange((x / size.width).coerceIn(0f, 1f) * 360f)
                detectHorizontalDragGestures(onDragStart = { update(it.x) }) { change, _ ->
                    update(change.position.x)
                }
            },
    ) {
        // hueColors are evenly spaced stops, so gradient position and hue / 360 line up for the
        // marker.
        drawRect(Brush.horizontalGradient(hueColors))
        drawRingOutline(Offset(hue / 360f * size.width, size.height / 2f))
    }
}

@Composable
fun ContrastWarningRow(item: Backdrop, modifier: Modifier) =
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Outlined.Warning,
            contentDescription = null,
            modifier = Modifier.size(warningIconSize),
            tint = MaterialTheme.colorScheme.error,
        )
        // Same text mapping as the announced warning in ContrastWarningList, so the visible row and the
        // spoken text agree.
        val text = when (item) {
            Backdrop.Pale -> stringResource(R.string.pale_color)
            Backdrop.Dark -> stringResource(R.string.dark_color)
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }

// Selection marker: white ring with a thin black outline
fun DrawScope.drawRingOutline(center: Offset) {
    // The white stroke is centered on radius and reaches stroke / 2 past it, so the 1dp black
    // circle is drawn along that outer edge to outline the ring on light colors.
    val radius = ringRadius.toPx()
    val stroke = ringStroke.toPx()
    drawCircle(
        color = Color.Black,
        radius = stroke / 2f + radius,
        center = center,
        style = Stroke(width = 1.dp.toPx()),
    )
    drawCircle(color = Color.White, radius = radius, center = center, style = Stroke(width = stroke))
}
