/*
 * Draws one filled bar lineWidth pixels wide over the view's full height, placed by percent so 0
 * puts it at the left edge and 1 puts its right edge at the view's right. updateLine sets both
 * values and redraws; set moves the bar and keeps its width.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.care;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {
    private float percent;
    private int lineWidth;
    private Paint paint;

    public LineView(Context context) {
        super(context);
        initPaint();
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(8f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#5600BCD4"));

    }

    public void updateLine(float percent, int lineWidth) {
        this.percent = percent;
        this.lineWidth = lineWidth;
        this.invalidate();
    }

    public float getPer() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 1000, lineWidth 82 and percent 0.5 give pos (1000 - 82) * 0.5 = 459.
        int pos = (int)((getMeasuredWidth() - lineWidth) * percent);
        canvas.drawRect(pos, 0, pos + lineWidth, getMeasuredHeight(), paint);
    }

    public void set(float per) {
        updateLine(per, lineWidth);
    }
}
