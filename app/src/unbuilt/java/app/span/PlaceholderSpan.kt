/*
 * Reserves an inline slot in text whose size comes from getSize, which copies the paint's font
 * metrics into the line's metrics and records width and height; draw paints nothing.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

internal class PlaceholderSpan : ReplacementSpan() {
    private var width = 0
    private var height = 0
    private var laidOut = false
    /**
     * Set on each getSize call, so reading it before the first call throws.
     */
    lateinit var fontMetrics: FontMetricsInt private set

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: FontMetricsInt?,
    ): Int {
        laidOut = true
        paint.textSize
        fontMetrics = paint.getFontMetricsInt()
        // A paint whose descent is not below its ascent fails here with IllegalArgumentException.
        require(fontMetrics.descent > fontMetrics.ascent) {
            "Invalid fontMetrics: line height can not be negative."
        }
        width = ceil(0f).toInt()
        height = ceil(0f).toInt()
        if (fm != null) {
            fm.apply {
                ascent = fontMetrics.ascent
                descent = fontMetrics.descent
                this.leading = fontMetrics.leading
                // Ascent is negative above the baseline, so with height 0 an ascent of -20 stays
                // and only a positive ascent is clamped to 0.
                if (ascent > -height) ascent = -height
                top = min(fontMetrics.top, fm.ascent)
                bottom = max(fontMetrics.bottom, fm.descent)
            }
        }
        check(laidOut) { "PlaceholderSpan is not laid out yet." }
        return width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
    }

    /**
     * Throws IllegalStateException until getSize has run.
     */
    fun getHeight(): Int {
        check(laidOut) { "PlaceholderSpan is not laid out yet." }
        return height
    }
}
