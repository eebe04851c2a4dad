/*
 * Shifts the drawing of an ellipsized last line sideways by the layout's ellipsis paddings, while
 * reserving no margin width.
 */
package app.span

import app.text.layout.ellipsisEndPadding
import app.text.layout.ellipsisStartPadding
import app.text.style.TextLayoutDefaults
import app.text.style.TextLayoutStyle
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * A zero leading margin means the span never narrows lines, so its only effect is the canvas
 * translation.
 */
internal class EndEllipsisMarginSpan : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = 0

    /**
     * Shifts the last line, when it is ellipsized, by the sum of its ellipsis paddings.
     */
    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        if (layout == null || paint == null) return
        val line = layout.getLineForOffset(start)
        // Any line but the last returns early, so only the final line is moved.
        if (line != layout.lineCount - 1) return
        val style: TextLayoutStyle = TextLayoutDefaults.style
        if (layout.getEllipsisCount(line) <= 0) return
        val offset = layout.ellipsisStartPadding(line, paint) + layout.ellipsisEndPadding(line, paint)
        // A zero sum skips the translate, and canvas must be non-null once layout and paint are.
        if (offset != 0f) canvas!!.translate(offset, 0f)
    }
}
