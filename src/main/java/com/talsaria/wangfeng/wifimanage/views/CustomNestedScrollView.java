/*
 * A vertical LinearLayout that scrolls its own content, by touch drag and as a nested-scroll
 * parent of children such as a RecyclerView. onMeasure sets scrollRange to the children's total
 * height (plus a RecyclerView's top margin) minus the screen height. Every scroll goes through
 * clampScrollDelta, which keeps scrollY within 0..scrollRange. On touch, DOWN records the position
 * and stops any animation, MOVE scrolls by the drag, and UP starts a 500 ms Scroller animation
 * that computeScroll plays frame by frame. For nested scrolls, upward content scroll is taken
 * before the child, and leftovers in either direction after it.
 */
package com.talsaria.wangfeng.wifimanage.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.talsaria.wangfeng.latte.app.ConfigType;
import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.util.DimenUtil;

/**
 * 嵌套滑动
 *               动画滑动
 */
public class CustomNestedScrollView extends LinearLayout implements NestedScrollingParent2{
    private NestedScrollingParentHelper parentHelper;
    /**
     * This is the largest allowed scrollY, recomputed on every measure pass.
     */
    int scrollRange;
    Scroller scroller;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5f before the cast rounds a non-negative raw Y to the nearest pixel.
                lastY = (int) (event.getRawY() + 0.5f);
                // A tap without moves must not fling with the last gesture's move.
                deltaY = 0;

                if (!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int rawY = (int) (event.getRawY() + 0.5f);
                deltaY = lastY - rawY;

                // A move of 4 px or less leaves lastY unchanged, so small moves add up. For
                // example, two 3 px moves give deltaY 6 on the second one, which then scrolls.
                if (Math.abs(deltaY)> 4){
                    lastY = rawY;
                    scrollByClamped(deltaY);
                    Log.i("CustomNestedScrollView", "Dy: "+ deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                // deltaY holds the last MOVE delta even if it was under the threshold. With
                // scrollY 100, range 300 and deltaY 30, the request of 300 is clamped to 200.
                Log.i("CustomNestedScrollView", "flingDistance: "+ clampScrollDelta(deltaY * 10));
                scroller.startScroll(getScrollX(), getScrollY(), 0,
                        clampScrollDelta(deltaY * 10), 500 );
                invalidate();
            default: break;
        }
        // Returning true for DOWN is what makes the later MOVE and UP events arrive here.
        return true;
    }

    /**
     * Returns the delta actually applied, which onNestedPreScroll reports as consumed.
     */
    private int scrollByClamped(int dy) {

        int clamped = clampScrollDelta(dy);
        scrollBy(0, clamped);
        return clamped;
    }

    /**
     * For example, with scrollY 250 and range 300, dy 80 gives y 330, so it is cut to 50. With dy
     * -300, y becomes -50, so it is cut to -250.
     */
    private int clampScrollDelta(int dy) {
        int y = getScrollY() + dy;
        if (y < 0) dy = 0 - getScrollY();
        else if (y > scrollRange) dy = scrollRange - getScrollY();
        return dy;
    }

    private int deltaY, lastY;

    {
        initView();
    }

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void initView(){
        parentHelper = new NestedScrollingParentHelper(this);
        scroller = new Scroller(getContext());
    }

    @Override
    public void computeScroll() {
        // Called during drawing, this moves to the Scroller's next position and posts another
        // redraw until the animation from ACTION_UP ends.
        if (scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The range is reset before summing so that repeated measure passes do not accumulate. For
        // example, a 400 px header plus a RecyclerView with a 20 px margin and 1800 px height
        // gives 2220, and a 1920 px screen leaves 300.
        scrollRange = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof RecyclerView){
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                scrollRange += layoutParams.topMargin;
                scrollRange += childAt.getMeasuredHeight();
            }else
                scrollRange += childAt.getMeasuredHeight();
        }

        scrollRange -= DimenUtil.getScreenHeight(Latte.getConfiguration(ConfigType.ACTIVITY_CONTEXT));
        if (scrollRange < 0) scrollRange = 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Upward content scroll (dy > 0) is taken by this parent first until scrollRange is
        // reached. Downward drags go to the child first and reach this view through
        // onNestedScroll.
        if (dy > 0) {
            consumed[1] = scrollByClamped(dy);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        // The child's leftover dy in either direction is applied here, within the clamp.
        scrollByClamped(dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // A child that is not a NestedScrollingChild2 is accepted on any axis. A
        // NestedScrollingChild2 is accepted only when the vertical axis is included.
        return !(child instanceof NestedScrollingChild2) || (axes&View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
    }
}
