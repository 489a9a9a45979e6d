// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack, not served):
// draws each bar as a rect from 0 to its y value, barWidth wide around its x, in its set's colour.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {

    protected BarChart mChart;
    private RectF mBarRect = new RectF();

    public BarChartRenderer(BarChart chart, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getData();
        float barWidthHalf = barData.getBarWidth() / 2f;
        for (BarDataSet set : barData.getDataSets()) {
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // Each set gets one colour here, while the library colours bar by bar when a set holds
            // several colours. This renderer never draws value texts, even with
            // isDrawValuesEnabled true.
            mRenderPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float y = e.getY();
                mBarRect.set(e.getX() - barWidthHalf, y >= 0 ? y : 0, e.getX() + barWidthHalf, y <= 0 ? y : 0);
                trans.rectValuesToPixel(mBarRect);
                // 视口左侧之外的跳过, 越过右侧即结束 (条目按 x 升序)
                if (!mViewPortHandler.isInBoundsLeft(mBarRect.right)) continue;
                if (!mViewPortHandler.isInBoundsRight(mBarRect.left)) break;
                c.drawRect(mBarRect, mRenderPaint);
            }
        }
    }
}
