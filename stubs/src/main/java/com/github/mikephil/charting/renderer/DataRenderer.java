// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack, not served):
// base of the renderers that draw a chart's data.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer extends Renderer {

    protected Paint mRenderPaint;

    public DataRenderer(ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void drawData(Canvas c);
}
