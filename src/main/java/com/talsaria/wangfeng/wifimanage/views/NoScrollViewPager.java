/*
 * ViewPager that ignores all touch input, so only code can change the page.
 */
package com.talsaria.wangfeng.wifimanage.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的 ViewPager：页面只能通过 setCurrentItem（例如 TabLayout 的点击）切换。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never steal the touch from the pages, so their own clicks and scrolls still work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also means a touch that reaches the pager itself, for example on an
        // empty area, is not consumed and goes back to the parent.
        return false;
    }
}
