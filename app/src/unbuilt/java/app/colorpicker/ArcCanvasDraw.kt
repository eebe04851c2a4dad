/*
 * Paints the hue colors across the canvas and rings a marker at vertical center whose x position
 * follows sweepAngle.
 */
package app.colorpicker

class ArcCanvasDraw(
    val sweepAngle: Float,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val canvas = p1 as o0.d_2
        o0.d_2.g0(canvas, m0.o_2.g(ColorPickerControls.hueColors), 0L, 0L, 0f, null, 126)
        // A sweepAngle of 180 puts the marker at half of the first size component, and 360 puts it
        // at the full extent.
        val markerX = (sweepAngle / 360f) * l0.e_2.d(canvas.h())
        val markerY = l0.e_2.b(canvas.h()) / 2f
        ColorPickerControls.drawRingOutline(canvas, d.l_2.b(markerX, markerY))
        return Unit
    }
}
