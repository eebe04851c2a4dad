/*
 * Paints two gradient layers over the whole canvas and then rings the point chosen by
 * progressInfo. The first brush runs from a fixed color to endColor, and the second runs from
 * (0,0) to (0, infinity).
 */
package app.colorpicker

class GradientCanvasDraw(
    val endColor: Long,
    val progressInfo: Hsv,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val canvas = p1 as o0.d_2
        o0.d_2.g0(
            canvas,
            m0.o_2.g(v3.m_2.R(arrayOf(m0.t_2(m0.t_2.c), m0.t_2(endColor)))),
            0L, 0L, 0f, null, 126,
        )
        o0.d_2.g0(
            canvas,
            m0.C_2(
                v3.m_2.R(arrayOf(m0.t_2(m0.t_2.f), m0.t_2(m0.t_2.b))),
                null,
                d.l_2.b(0f, 0f),
                d.l_2.b(0f, Float.POSITIVE_INFINITY),
                0,
            ),
            0L, 0L, 0f, null, 126,
        )
        // Brightness is inverted, so a brightness of 1 gives y 0. For example, saturation 0.5 and
        // brightness 0.75 with size components 200 and 100 give (100, 25).
        val center = d.l_2.b(
            l0.e_2.d(canvas.h()) * progressInfo.saturation,
            l0.e_2.b(canvas.h()) * (1f - progressInfo.brightness),
        )
        ColorPickerControls.drawRingOutline(canvas, center)
        return Unit
    }
}
