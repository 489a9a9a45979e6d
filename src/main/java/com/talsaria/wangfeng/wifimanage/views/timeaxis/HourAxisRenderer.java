package com.talsaria.wangfeng.wifimanage.views.timeaxis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.talsaria.wangfeng.wifimanage.MainApp;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Draws the X axis as an hour scale. The axis values are minutes. Each entry gets one long,
 * labelled hour tick followed by shorter ticks, and the whole scale is shifted by timeOffset.
 */
public class HourAxisRenderer extends XAxisRenderer {
    public static final String TAG = HourAxisRenderer.class.getSimpleName();
    /**
     * SimpleDateFormat is not thread-safe and this instance is shared by every renderer, so it
     * should be used from one thread at a time. It formats in the default time zone, and the
     * pattern always prints the minutes as 00.
     */
    protected static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:00");

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, e.g. 3
        // dp at density 2.75 gives 8.25 + 0.5, which is cast to 8.
        return (int) ((dp * density) + 0.5F);
    }

    /**
     * Stays false until setDrawEnabled(true); until then renderAxisLabels draws nothing.
     */
    boolean drawEnabled = false;
    /**
     * Read once at construction from the app instance's display density. Long ticks are 1.5 times
     * this and labels sit 4 times this below the tick base.
     */
    protected float tickLength = dpToPx(MainApp.getInstance(), 3);

    // how many ticks per X axis label are draw
    protected int minorTickCount = 4;

    public HourAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    // Creates a renderer for the chart's X axis, using the transformer of the left axis
    public static HourAxisRenderer forChart(BarLineChartBase chart) {
        return new HourAxisRenderer(chart.getViewPortHandler(),
                chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT));
    }
    /**
     * Computes the axis entries (and the centered entries, if enabled) for the given value range.
     */
    @Override
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        // With no labels, an empty range or an infinite range, the entries are left empty and the
        // count is zero; this also keeps range / labelCount from dividing by zero.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in value space) between ticks
        double rawInterval = range / labelCount;
        double interval = rawInterval;
        // respect the axis granularity, if enabled
        if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) {
            interval = mAxis.getGranularity();
        }

        int n = 0;

        if (mAxis.isCenterAxisLabelsEnabled()) {
            n = 1;
        }

        if (mAxis.isForceLabelsEnabled()) {

            // Forced count: labelCount entries evenly spaced from min to max inclusive, e.g. min
            // 0, max 240 and 5 labels give an interval of 60 and entries 0, 60, 120, 180, 240.
            interval = (float) range / (float) (labelCount - 1);
            mAxis.mEntryCount = labelCount;

            if (mAxis.mEntries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = new float[labelCount];
            }

            float v = min;

            for (int i = 0; i < labelCount; i++) {
                mAxis.mEntries[i] = v;
                v += interval;
            }

            n = labelCount;
        } else {
            // no forced count
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            if (mAxis.isCenterAxisLabelsEnabled())
                // start one interval earlier when labels are centered
                first -= interval;

            double last = interval == 0.0 ? 0.0 : com.github.mikephil.charting.utils.Utils
                    .nextUp(Math.floor(max / interval) * interval);

            // Guarded because an interval of 0 would never advance the loop.
            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            mAxis.mEntryCount = n;

            // The arrays only ever grow, so entries past the count are stale; readers must stop at
            // the count.
            if (mAxis.mEntries.length < n) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = new float[n];
            }

            for (int i = 0; i < n; i++) {
                if (first == 0.0) // Fix for IEEE negative zero case
                    // (Where value == -0.0, and 0.0 == -0.0)
                    first = 0.0;

                mAxis.mEntries[i] = (float) first;
                first += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Decimal places needed for fractional intervals, e.g. 0.05 gives -log10 = 1.30, which
            // rounds up to 2.
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (mAxis.isCenterAxisLabelsEnabled()) {

            if (mAxis.mCenteredEntries.length < n) {
                // Ensure stops contains at least numStops elements.
                mAxis.mCenteredEntries = new float[n];
            }

            // Centered entries sit half an interval after each entry, e.g. an interval of 60 puts
            // them at +30.
            float offset = (float) interval / 2f;

            for (int i = 0; i < n; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }
    }

    /**
     * Minutes added to every axis value before formatting. Only timeOffset % 60 moves the ticks,
     * so the long ticks land on whole hours.
     */
    public long timeOffset;

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        if (drawEnabled) {
            drawTicks(c);
        }
    }

    protected void drawTick(Canvas c, float endX, float xTickSpace, float xValueMinutes) {

        float yOffset = mViewPortHandler.contentTop();
        float tickBase = mViewPortHandler.contentBottom();

        c.save();
        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            // Shift left by the past-the-hour share of one tick group, e.g. timeOffset 135 with
            // xTickSpace 10 gives 15 * 10 * 4 / 60 = 10 px.
            float xOffset = (((timeOffset % 60) * xTickSpace * minorTickCount) / 60.0f);
            for (int i = 0; i <= 4; i++) {
                float xPos = endX - xOffset + (i * xTickSpace);
                if (!mViewPortHandler.isInBoundsX(xPos))
                    continue;

                c.save();
                // The translate moves each tick by i * xTickSpace, so the same endX - xOffset
                // coordinates below draw every tick of the group.
                c.translate((i * xTickSpace), 0);
                //Draw axis ticks
                if (i == 0) {
                    // The stroke width is doubled for the hour tick and halved back afterwards, so
                    // the ticks drawn later keep the original width.
                    mAxisLinePaint.setStrokeWidth(mAxisLinePaint.getStrokeWidth() * 2);
                    c.drawLine(endX - xOffset, tickBase + tickLength * 1.5f, endX - xOffset, tickBase, mAxisLinePaint);
                    // Draw hour text below the new long tick mark

                    long displayMinutes = (long) (timeOffset + xValueMinutes);
                    long millis = TimeUnit.MINUTES.toMillis(displayMinutes);
                    String timeDisplay = HOUR_FORMAT.format(new Date(millis));

                    mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                    c.drawText(timeDisplay, endX - xOffset, tickBase + tickLength * 4, mAxisLabelPaint);
                    mAxisLinePaint.setStrokeWidth(mAxisLinePaint.getStrokeWidth() / 2);
                } else if (i == 2) {
                    //Draw half hour tick
                    c.drawLine(endX - xOffset, tickBase + tickLength, endX - xOffset, tickBase, mAxisLinePaint);
                } else {
                    //Draw quarter hour tick
                    c.drawLine(endX - xOffset, tickBase + tickLength, endX - xOffset, tickBase, mAxisLinePaint);
                }
                c.restore();
            }
        }



        // The top side gets only the hour label, no ticks.
        if(mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED){
            c.save();
            float xOffset = ((timeOffset % 60) * xTickSpace * minorTickCount) / 60.0f;
            // Draw hour text near the top of the content area
            long displayMinutes = (long) (timeOffset + xValueMinutes);
            long millis = TimeUnit.MINUTES.toMillis(displayMinutes);
            String timeDisplay = HOUR_FORMAT.format(new Date(millis));

            mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(timeDisplay, endX - xOffset, yOffset + tickLength * 4, mAxisLabelPaint);
            c.restore();
        }

        c.restore();
    }

    public void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
    }

    public void drawTicks(Canvas c) {

        // pre alloc
        if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
        }

        float[] positions = mRenderGridLinesBuffer;
        // The tick step is measured between the first two entries; with fewer there is nothing to
        // draw.
        if (positions.length < 4) return;

        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
            positions[i + 1] = mAxis.mEntries[i / 2];
        }

        mTrans.pointValuesToPixel(positions);

        // draw X ticks
        for (int i = 0; i < positions.length; i += 2) {
            // Pixel spacing between the first two entries split into minorTickCount steps.
            float tickStep = ((positions[2] - positions[0]) / minorTickCount);
            drawTick(c, positions[i], tickStep, mXAxis.mEntries[i/2]);
        }

        // draw one extra tick group beyond each end, so partial ticks at the screen edges are drawn too
        float tickStep = ((positions[2] - positions[0]) / minorTickCount);
        // first offscreen tick
        drawTick(c, positions[0] - minorTickCount * tickStep, tickStep, mXAxis.mEntries[0] - 60);
        // last offscreen tick
        int lastOffsetIndex = (positions.length -1) / 2;
        drawTick(c, positions[lastOffsetIndex * 2] + minorTickCount * tickStep, tickStep, mXAxis.mEntries[lastOffsetIndex] + 60);
    }
}
