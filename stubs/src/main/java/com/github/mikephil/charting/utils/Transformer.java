// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack, not served):
// maps chart values to pixels (value matrix, then the viewport's touch matrix, then the offsets).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Uses the same value-to-pixel chain as MPAndroidChart, but prepareMatrixOffset takes no inverted
 * flag, so an inverted y axis cannot be laid out here.
 */
public class Transformer {

    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;
    private Matrix mPixelToValueMatrixBuffer = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = mViewPortHandler.contentWidth() / deltaX;
        float scaleY = mViewPortHandler.contentHeight() / deltaY;
        if (Float.isInfinite(scaleX)) scaleX = 0;
        if (Float.isInfinite(scaleY)) scaleY = 0;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    // 原点移到内容区左下角 (y 轴不反转)
    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
    }

    // 原地把 [x0, y0, x1, y1, ...] 数值坐标换成像素坐标
    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void rectValuesToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
        mViewPortHandler.getMatrixTouch().mapRect(r);
        mMatrixOffset.mapRect(r);
    }

    // pointValuesToPixel 的逆变换
    public void pixelsToValue(float[] pixels) {
        Matrix tmp = mPixelToValueMatrixBuffer;
        tmp.reset();
        mMatrixOffset.invert(tmp);
        tmp.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pixels);
        mMatrixValueToPx.invert(tmp);
        tmp.mapPoints(pixels);
    }
}
