package com.talsaria.wangfeng.wifimanage.delegates2.index;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.moxun.tagcloudlib.view.FollowTagCloudView;

public class MyTagCloudView extends FollowTagCloudView {
    public MyTagCloudView(Context context) {
        super(context);
    }

    public MyTagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a(Context context, AttributeSet attrs) {
        // Keeps multi-touch events from being split across the child tag views.
        super.a(context, attrs);
        this.setMotionEventSplittingEnabled(false);
    }

    private long lastTouchTime=0;
    @Override
    protected void a(MotionEvent event) {
        switch (event.getAction()) {
            // No break: a press falls through into the move branch with zero offsets.
            case MotionEvent.ACTION_DOWN:
                g = event.getX();
                h = event.getY();
                e = true;
                lastTouchTime=System.currentTimeMillis();
                // 按下后继续执行移动分支
            case MotionEvent.ACTION_MOVE:
                float xMove = event.getX() - g;
                float yMove = event.getY() - h;
                if (a(xMove, yMove)) {
                    // asin gives radians, which are converted to degrees here. It returns NaN when
                    // its argument leaves [-1, 1]. For example, yMove 300 with c 100 gives 1.5,
                    // and the NaN is replaced by 36.
                    a = (float) (((Math.asin(yMove / 2f / c)) / Math.PI) * 180);
                    b = (float) (((Math.asin(-xMove / 2f / c)) / Math.PI) * 180);
                    if (Float.isNaN(a)) {
                        a = 36f;
                    }
                    if (Float.isNaN(b)) {
                        b = 36f;
                    }
                    a();
                    g = event.getX();
                    h = event.getY();
                    lastTouchTime=System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a pair with both magnitudes under 0.4 becomes 0.3 each, so
                // afterwards at least one of them is 0.3 or larger in magnitude.
                if (Math.abs(a) < 0.4f && Math.abs(b) < 0.4f) {
                    a = 0.3f;
                    b = 0.3f;
                }
                Log.i("MyTagCloudView", "handleTouchEvent: "+a+", "+b);
                e = false;
                break;
        }
    }

    @Override
    public void run() {
        // While e is false and d is 1, a and b shrink by 10% per tick until |a|+|b| is 0.6 or
        // less, e.g. 1.0 → 0.9 → 0.81. The 0.3/0.3 pair left by a release stays as it is.
        if (!e) {
            if (d != 0) {
                //惯性滑动
                if (d == 1) {
                    if(Math.abs(a)+Math.abs(b)>0.6){
                        a -= a * 0.1;
                        b -= b * 0.1;
                    }
                }
                a();
            }
        }
        // Reposts itself every 30 ms whatever the touch state.
        f.postDelayed(this, 30);
    }
}
