/*
 * Row layout whose first child fills the width while the other children sit past its right edge,
 * revealed by scrolling the layout itself to the left. The nested touch listener, added to the
 * RecyclerView, finds the row under the finger on down, decides when a horizontal drag starts,
 * passes finger movement to dragBy and, on release, snaps the row open or closed through a
 * Scroller animation. The listener tracks one captured row at a time, and a touch anywhere outside
 * that row's visible menu closes it.
 */
package com.talsaria.wangfeng.wifimanage.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行：第一个子 View 是内容，占满整行；其余子 View 是菜单，依次排在内容右侧（屏幕外）。
 * 向左滑动（scrollX 增大）露出菜单。手势由 RecyclerView 上的 {@link OnSwipeItemTouchListener} 分发。
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Runs the open and close animations; computeScroll applies its position on each frame.
     */
    private final Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The content is measured with the parent's specs, and its height becomes the row height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        // Menus take their own width and the content's height.
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // A fixed layout width gives the menu exactly that width, while wrap_content lets it
            // choose its own width; the height is always forced to the content's.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        // Menus are placed one after another from the row width: on a 1080 px row, menus 80 and
        // 120 px wide take 1080 to 1160 and 1160 to 1280; GONE menus take no space.
        int x = width;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            menu.layout(x, 0, x + menu.getMeasuredWidth(), b - t);
            x += menu.getMeasuredWidth();
        }
    }

    /** 所有可见菜单的总宽度 = 最大滑动距离 */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private boolean isOpen() {
        // Any scroll that is not zero counts as open, including a partial drag or a running
        // animation.
        return getScrollX() != 0;
    }

    private void dragBy(int dx) {
        // The result is clamped to between 0 and the menu width, so the row never scrolls past
        // either end: with 200 px of menus at scroll 150, dx 80 stops at 200.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx)), 0);
    }

    private void smoothScrollTo(int x) {
        // Aborting first replaces any running animation, which then starts from wherever the row
        // is now.
        mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Asks for another frame so computeScroll keeps stepping until the Scroller finishes.
            postInvalidate();
        }
    }

    /**
     * 加到 RecyclerView 上：横向拖动交给手指下的 SwipeItemLayout；已展开的行在别处被点击时收起（该次点击被吃掉）。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        /**
         * The row found under the last down event, or null; it is kept across gestures so that a
         * later touch can close it.
         */
        private SwipeItemLayout mCaptured;
        private float mDownX, mDownY, mLastX;
        /**
         * mDragging marks a gesture taken over for horizontal swiping; mBlocking swallows the rest
         * of a gesture whose down event only closed a row.
         */
        private boolean mDragging, mBlocking;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            float x = e.getX(), y = e.getY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = x;
                    mDownY = y;
                    mDragging = false;
                    View child = rv.findChildViewUnder(x, y);
                    SwipeItemLayout item = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A touch outside the open row's menu closes it and is swallowed.
                    if (mCaptured != null && mCaptured.isOpen()
                            && (item != mCaptured || x < mCaptured.getRight() - mCaptured.getScrollX())) {
                        // Closes the row when the touch is in another row or left of the visible
                        // menu edge, which is the row's right edge minus its scroll: with right
                        // 1080 and scroll 200, only x of 880 or more counts as inside the menu.
                        mCaptured.close();
                        mCaptured = null;
                        mBlocking = true;
                        // Returning true sends the rest of this gesture to onTouchEvent, where
                        // mBlocking drops it, so the row underneath does not get the click.
                        return true;
                    }
                    mCaptured = item;
                    // Stops a running snap so the finger takes over from the current position.
                    if (item != null) item.mScroller.abortAnimation();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mCaptured != null && !mDragging
                            && Math.abs(x - mDownX) > mTouchSlop && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                        // A drag starts only once horizontal travel is greater than the touch slop
                        // and greater than vertical travel, so vertical list scrolling still
                        // works.
                        mDragging = true;
                        // Resets the reference point to where dragging begins, so the slop
                        // distance already travelled does not make the row jump.
                        mLastX = x;
                        // Keeps the RecyclerView's parent from taking the gesture once the row is
                        // being dragged.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Once this returns true, the RecyclerView sends the rest of the moves to
                    // onTouchEvent.
                    return mDragging;
                default:
                    return mDragging;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getActionMasked();
            if (mBlocking) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mBlocking = false;
                return;
            }
            if (!mDragging || mCaptured == null) return;
            if (action == MotionEvent.ACTION_MOVE) {
                // Moving the finger left lowers x, giving a positive dx, which raises scrollX and
                // shows the menu.
                mCaptured.dragBy((int) (mLastX - e.getX()));
                mLastX = e.getX();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Past half of the menu width it snaps open, otherwise closed.
                if (mCaptured.getScrollX() > mCaptured.getMenuWidth() / 2) mCaptured.open();
                else mCaptured.close();
                // mCaptured stays set, so the next down event can close an open row.
                mDragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
