// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack, not served):
// base of the chart touch handlers: the gesture kinds and the start/end callbacks.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;

/**
 * Unlike MPAndroidChart, this base builds no GestureDetector, so it only forwards start and end
 * events to the gesture listener.
 */
public abstract class ChartTouchListener<T extends Chart<?>> implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected ChartGesture mLastGesture = ChartGesture.NONE;

    protected static final int NONE = 0;
    protected static final int DRAG = 1;

    protected int mTouchMode = NONE;

    protected T mChart;

    public ChartTouchListener(T chart) {
        this.mChart = chart;
    }

    public void startAction(MotionEvent me) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartGestureStart(me, mLastGesture);
    }

    public void endAction(MotionEvent me) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartGestureEnd(me, mLastGesture);
    }
}
