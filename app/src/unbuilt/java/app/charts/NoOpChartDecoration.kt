/*
 * Supplies a chart decoration that draws nothing: drawHeader and drawContent both return Unit at
 * once, so it can fill a decoration slot without adding any visuals.
 */
package app.charts

import chart.ChartDecoration
import chart.ChartScope
import chart.HorizontalDimensions
import chartcommon.Insets
import chartdata.ChartModel

// Leaves the insets unchanged.
private class NoOpChartDecoration : ChartDecoration<ChartModel> {
    override fun drawHeader(
        context: ChartScope,
        horizontalDimensions: HorizontalDimensions,
        model: ChartModel,
        insets: Insets,
    ) = Unit

    override fun drawContent(
        context: ChartScope,
        height: Float,
        model: ChartModel,
        insets: Insets,
    ) = Unit
}
