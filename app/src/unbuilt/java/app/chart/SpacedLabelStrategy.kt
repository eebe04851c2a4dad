/*
 * Picks axis tick positions on a fixed spacing grid and passes every other call unchanged to a
 * built-in delegate. Method c chooses the smallest spacing whose labels fit, then aligns ticks to
 * multiples of it.
 */
package app.chart

import kotlin.math.ceil
import kotlin.math.floor

class SpacedLabelStrategy(
    private val spacings: List<Int>
) : e3.o_2 {

    /**
     * Every override except c forwards to this instance, so only c's behaviour differs from the
     * delegate.
     */
    private val delegate: e3.o_2 = e3.a_2(1, 0, true, true)

    override fun a(
        context: d3.f_2,
        range: ClosedFloatingPointRange<Double>,
        paddedRange: ClosedFloatingPointRange<Double>,
        labelSize: Float
    ): List<Double> = delegate.a(context, range, paddedRange, labelSize)

    override fun b(
        axis: d3.i_2,
        horizontalDimensions: d3.k,
        minVisiblePixels: Float,
        labelSize: Float
    ): Float = delegate.b(axis, horizontalDimensions, minVisiblePixels, labelSize)

    override fun c(
        context: d3.f_2,
        dataRange: ClosedFloatingPointRange<Double>,
        visibleRange: ClosedFloatingPointRange<Double>,
        referenceLabelSize: Float
    ): List<Double> {
        val dimensions = context.e as d3.k
        val width = dimensions.a
        val axis = context.b as d3.i_2
        // pxPerUnit is the pixel width of one axis unit. For example, 300 px over 60 units gives 5
        // px. The 1.3 factor leaves about 30% of a label's size as extra room.
        val totalUnits = axis.b().a().toFloat()
        val pxPerUnit = width / totalUnits
        val requiredPx = referenceLabelSize * 1.3f

        // Smallest spacing whose labels get enough room, else the largest one.
        require(spacings.isNotEmpty()) { "no label spacing candidates" }
        // If pxPerUnit is zero or negative, no spacing can be measured, so the coarsest spacing is
        // used.
        val spacing = if (pxPerUnit <= 0f) {
            spacings.last()
        } else {
            // Worked case: with spacings [1,2,5,10], 5 px per unit and a required 26 px, the spans
            // are 5, 10, 25 and 50, so 10 is chosen. If none fits, the last spacing is used, which
            // assumes the list runs from fine to coarse.
            spacings.firstOrNull { it * pxPerUnit >= requiredPx } ?: spacings.last()
        }

        val graphMin = dataRange.start
        val graphMax = dataRange.endInclusive
        val hidden = axis.b()
        val hiddenMin = hidden.e()
        val hiddenMax = hidden.d()
        require(spacing > 0) { "spacing must be positive, was $spacing" }

        // Build ticks aligned to the requested spacing grid.
        val first = floor(graphMin / spacing).toLong() * spacing
        val last = ceil(graphMax / spacing).toLong() * spacing

        return (first..last step spacing.toLong())
            .map { it.toDouble() }
            .filter { it in hiddenMin..hiddenMax }
    }

    override fun d(axis: d3.i_2, referenceLabelSize: Float): Double? =
        delegate.d(axis, referenceLabelSize)

    override fun e(axis: d3.i_2, referenceLabelSize: Float): Double? =
        delegate.e(axis, referenceLabelSize)

    override fun f(context: d3.f_2): Boolean = delegate.f(context)

    override fun g(
        axis: d3.i_2,
        horizontalDimensions: d3.k,
        visibleRange: ClosedFloatingPointRange<Double>
    ): List<Double> = delegate.g(axis, horizontalDimensions, visibleRange)

    override fun h(
        axis: d3.i_2,
        horizontalDimensions: d3.k,
        minVisiblePixels: Float,
        labelSize: Float
    ): Float = delegate.h(axis, horizontalDimensions, minVisiblePixels, labelSize)

    override fun i(
        axis: d3.i_2,
        horizontalDimensions: d3.k,
        visibleRange: ClosedFloatingPointRange<Double>,
        scrollOffset: Float
    ): List<Double> = delegate.i(axis, horizontalDimensions, visibleRange, scrollOffset)
}
