/*
 * Applies a Compose draw style to the TextPaint of the text it covers. Fill switches to fill
 * painting, while Stroke switches to stroke painting and copies width, miter, join and cap. Join
 * and cap values that match no case fall back to MITER and BUTT. As an UpdateAppearance, it
 * changes how glyphs look, not their layout.
 */
package textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import strokes.StrokeEnums

class PaintStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        // With a null paint there is nothing to update.
        val p = paint ?: return
        // Any DrawStyle other than Fill or Stroke leaves the paint unchanged.
        when (val s = style) {
            Fill -> p.style = Paint.Style.FILL
            is Stroke -> {
                p.style = Paint.Style.STROKE
                p.strokeWidth = s.width
                p.strokeMiter = s.miter
                p.strokeJoin = when {
                    StrokeEnums.isJoin(s.join, 0) -> Paint.Join.MITER
                    StrokeEnums.isJoin(s.join, 1) -> Paint.Join.ROUND
                    StrokeEnums.isJoin(s.join, 2) -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                p.strokeCap = when {
                    StrokeEnums.isCap(s.cap, 0) -> Paint.Cap.BUTT
                    StrokeEnums.isCap(s.cap, 1) -> Paint.Cap.ROUND
                    StrokeEnums.isCap(s.cap, 2) -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Any path effect already set on the paint is dropped for the stroked text.
                p.pathEffect = null
            }
        }
    }
}
