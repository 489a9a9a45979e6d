/*
 * A LinearLayoutManager whose smooth scroll aligns the target row's start with the list's start,
 * so after smoothScrollToPosition(n) the first visible row is n, which ChartScrollSync relies on
 * when it reads the first visible position. The constructors, scrollToPosition and scroll speed
 * behave as in LinearLayoutManager.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.care;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class ScrollCustomLinearLayoutManager extends LinearLayoutManager {


    public ScrollCustomLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollCustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollCustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller customLinearSmoothScroller = new CustomLinearSmoothScroller(recyclerView.getContext());
        customLinearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(customLinearSmoothScroller);
    }

    class CustomLinearSmoothScroller extends LinearSmoothScroller {

        public CustomLinearSmoothScroller(Context context) {
            super(context);
        }

        // 目标项总是滚动到列表顶部
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: a row starting 300 px below the list's start gives 0 - 300 = -300, the
            // offset that brings its start to the top; snapPreference and the row's end are
            // ignored.
            return (boxStart - viewStart);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return super.calculateSpeedPerPixel(displayMetrics);
        }
    }
}
