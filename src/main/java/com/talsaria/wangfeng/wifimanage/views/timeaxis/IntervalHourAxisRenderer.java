package com.talsaria.wangfeng.wifimanage.views.timeaxis;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Like HourAxisRenderer, but only hours that are a multiple of intervalHours get a long labelled
 * tick. Other positive values get a short tick, and nothing is drawn on the top side.
 */
public class IntervalHourAxisRenderer extends HourAxisRenderer {

    /**
     * Set only by forChartWithInterval; the constructor leaves it at 0.
     */
    private int intervalHours;

    public IntervalHourAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    // Creates a renderer for the chart's X axis that labels only every intervalHours hours
    public static IntervalHourAxisRenderer forChartWithInterval(BarLineChartBase chart, int intervalHours) {
        IntervalHourAxisRenderer ret = new IntervalHourAxisRenderer(chart.getViewPortHandler(),
                chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT));
        ret.intervalHours = intervalHours;
        return ret;
    }

    /**
     * Draws a labelled long tick where the hour value is a multiple of the interval,
     * and a short tick at every other positive value.
     * A midnight label after the start is shown as 24:00.
     */
    @Override
    protected void drawTick(Canvas c, float endX, float xTickSpace, float xValueMinutes) {

        float yOffset = mViewPortHandler.contentTop();
        float tickBase = mViewPortHandler.contentBottom();

        float xOffset = (((timeOffset % 60) * xTickSpace * minorTickCount) / 60.0f);
        c.save();
        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            // With intervalHours 3, 180 minutes gives 3 % 3 = 0 and is labelled, while 240 gives 1
            // and gets a short tick. The exact float comparison relies on the values being whole
            // multiples of 60.
            if(xValueMinutes / 60.0f % intervalHours == 0.0f) {
                // Draw hour text below the new long tick mark
                long displayMinutes = (long) (timeOffset + xValueMinutes);
                long millis = TimeUnit.MINUTES.toMillis(displayMinutes);
                String timeDisplay = HOUR_FORMAT.format(new Date(millis));
                // Midnight after the start reads as the end of the day rather than its beginning.
                if(timeDisplay.equals("00:00") && xValueMinutes > 0)
                    timeDisplay = "24:00";
                mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(timeDisplay, endX - xOffset, tickBase + tickLength * 4, mAxisLabelPaint);
                //Draw bold tick wider
                c.save();
                mAxisLinePaint.setStrokeWidth(mAxisLinePaint.getStrokeWidth() * 2);
                c.drawLine(endX - xOffset, tickBase + tickLength * 2, endX - xOffset, tickBase, mAxisLinePaint);
                mAxisLinePaint.setStrokeWidth(mAxisLinePaint.getStrokeWidth() / 2);
                c.restore();
            } else if(xValueMinutes > 0){
                //draw short tick
                c.save();
                mAxisLinePaint.setStrokeWidth(mAxisLinePaint.getStrokeWidth() * 2);
                c.drawLine(endX - xOffset, tickBase + tickLength, endX - xOffset, tickBase, mAxisLinePaint);
                mAxisLinePaint.setStrokeWidth(mAxisLinePaint.getStrokeWidth() / 2);
                c.restore();
            }
        }

        if(mXAxis.getPosition() != XAxis.XAxisPosition.TOP && mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED){
            // nothing extra is drawn for the top side
        }
        c.restore();
    }
}
