package com.evlato.gt.RouteDeviation

import android.graphics.Canvas
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class RoundedBarChart @JvmOverloads constructor(
    chart: BarChart,
    animator: ChartAnimator,
    vpHandler: ViewPortHandler,
    private val cornerDimens: Float = 12f
) : BarChartRenderer(
    chart,
    animator,
    vpHandler
) {

    /**
     * Replaces the base bar drawing, so every bar of this data set becomes a rounded rectangle
     * with a corner radius of cornerDimens pixels on both axes.
     */
    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)
        val barBuffer = mBarBuffers[index]
        barBuffer.setPhases(mAnimator.phaseX, mAnimator.phaseY)
        barBuffer.setDataSet(index)
        barBuffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        barBuffer.setBarWidth(mChart.barData.barWidth)
        barBuffer.feed(dataSet)
        trans.pointValuesToPixel(barBuffer.buffer)
        // Each bar occupies four consecutive buffer values: left, top, right, bottom
        for (i in 0 until mBarBuffers[index].size()) {
            // Only indices 0, 4, 8… start a bar, so i + 1 to i + 3 stay within that bar's four
            // values.
            if (i % 4 == 0) {
                c.drawRoundRect(
                    mBarBuffers[index].buffer[i], mBarBuffers[index].buffer[i + 1], mBarBuffers[index].buffer[i + 2],
                    mBarBuffers[index].buffer[i + 3], cornerDimens, cornerDimens, mRenderPaint
                )
            }
        }
    }
}
