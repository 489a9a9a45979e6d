/*
 * A RelativeLayout that paints, behind its children, a filled white shape spanning its full size.
 * The shape's top edge is a curve from (0,10) to (width,10), dipping toward a control point at a
 * quarter of the height, with a grey shadow cast upward.
 */
package com.talsaria.wangfeng.wifimanage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EmailView extends RelativeLayout {
    private int fillColor = 0xffffffff;
    private Paint paint;
    private Path path;

    public EmailView(Context context) {
        this(context, null);
    }

    public EmailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // ViewGroups skip onDraw by default, so this is needed for the shape to be painted at all.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before API 28, hardware rendering ignores setShadowLayer on non-text drawing, so the
        // view falls back to a software layer there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        int width = getWidth();
        int height = getHeight();

        path.reset();
        path.moveTo(0, 10);
        // The curve's lowest point is at mid-width, 10 + height/8 down. For a height of 400, that
        // is 60 px.
        path.quadTo(width/2,height/4,width,10);
        path.lineTo(width,height);
        path.lineTo(0,height);
        path.close();

        // The shadow has a 10 px blur and is shifted 7 px up, so it shows above the curved edge.
        paint.setShadowLayer(10f,0f,-7f,0xAA888888);

        canvas.drawPath(path,paint);
    }
}
