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
    protected void init(Context context, AttributeSet attrs) {
        // Keeps multi-touch events from being split across the child tag views.
        super.init(context, attrs);
        this.setMotionEventSplittingEnabled(false);
    }

    private long lastTouchTime=0;
    @Override
    protected void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // No break: a press falls through into the move branch with zero offsets.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mIsOnTouch = true;
                lastTouchTime=System.currentTimeMillis();
                // 按下后继续执行移动分支
            case MotionEvent.ACTION_MOVE:
                float xMove = event.getX() - downX;
                float yMove = event.getY() - downY;
                if (isValidMove(xMove, yMove)) {
                    // asin gives radians, which are converted to degrees here. It returns NaN when
                    // its argument leaves [-1, 1]. For example, yMove 300 with mRadius 100 gives 1.5,
                    // and the NaN is replaced by 36.
                    mInertiaX = (float) (((Math.asin(yMove / 2f / mRadius)) / Math.PI) * 180);
                    mInertiaY = (float) (((Math.asin(-xMove / 2f / mRadius)) / Math.PI) * 180);
                    if (Float.isNaN(mInertiaX)) {
                        mInertiaX = 36f;
                    }
                    if (Float.isNaN(mInertiaY)) {
                        mInertiaY = 36f;
                    }
                    processTouch();
                    downX = event.getX();
                    downY = event.getY();
                    lastTouchTime=System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a pair with both magnitudes under 0.4 becomes 0.3 each, so
                // afterwards at least one of them is 0.3 or larger in magnitude.
                if (Math.abs(mInertiaX) < 0.4f && Math.abs(mInertiaY) < 0.4f) {
                    mInertiaX = 0.3f;
                    mInertiaY = 0.3f;
                }
                Log.i("MyTagCloudView", "handleTouchEvent: "+mInertiaX+", "+mInertiaY);
                mIsOnTouch = false;
                break;
        }
    }

    @Override
    public void run() {
        // While mIsOnTouch is false and mMode is MODE_DECELERATE, mInertiaX and mInertiaY shrink by
        // 10% per tick until the sum of their magnitudes is 0.6 or less, e.g. 1.0 → 0.9 → 0.81. The
        // 0.3/0.3 pair left by a release stays as it is.
        if (!mIsOnTouch) {
            if (mMode != MODE_DISABLE) {
                //惯性滑动
                if (mMode == MODE_DECELERATE) {
                    if(Math.abs(mInertiaX)+Math.abs(mInertiaY)>0.6){
                        mInertiaX -= mInertiaX * 0.1;
                        mInertiaY -= mInertiaY * 0.1;
                    }
                }
                processTouch();
            }
        }
        // Reposts itself every 30 ms whatever the touch state.
        mHandler.postDelayed(this, 30);
    }
}
