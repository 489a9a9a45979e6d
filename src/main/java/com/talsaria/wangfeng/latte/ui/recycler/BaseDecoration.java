/*
 * Item decoration that reserves room for a divider and paints it. getItemOffsets adds mSize px
 * after each item that gets a divider, and onDraw paints a rectangle into that room for each
 * attached child. Both go through hasDivider, so space and paint always agree. Both also go
 * through isHorizontal, which treats only a LinearLayoutManager, or a subclass of it, with
 * HORIZONTAL orientation as horizontal; any other manager gets dividers below items.
 */
package com.talsaria.wangfeng.latte.ui.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在相邻两项之间画一条给定颜色、给定粗细（px）的线。
 * 竖直列表画在每项下方，横向列表画在每项右侧；drawLast 为 true 时最后一项之后也画。
 */
public class BaseDecoration extends RecyclerView.ItemDecoration {

    /**
     * The paint is created once, and its color and fill style are fixed at construction, so the
     * divider color cannot change later.
     */
    private final Paint mPaint = new Paint();
    private final int mSize;
    private final boolean mDrawLast;

    private BaseDecoration(@ColorInt int color, int size, boolean drawLast) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = size;
        mDrawLast = drawLast;
    }

    public static BaseDecoration create(@ColorInt int color, int size) {
        return new BaseDecoration(color, size, false);
    }

    public static BaseDecoration create(@ColorInt int color, int size, boolean drawLast) {
        return new BaseDecoration(color, size, drawLast);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items without a divider get a zero offset. That covers the last item when mDrawLast is
        // false, and any view whose adapter position is NO_POSITION.
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                // The divider starts just past the child's right margin and follows its
                // translation, so it moves with item animations. Example: right 300, rightMargin 8
                // and translationX 0 give left 308, and with mSize 2 the rectangle spans 308 to
                // 310.
                final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            } else {
                // This is the vertical counterpart. It starts below the bottom margin, follows
                // translationY and spans the parent's width inside its padding.
                final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            }
        }
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        if (mDrawLast) {
            return true;
        }
        final int position = parent.getChildAdapterPosition(child);
        // Example with 5 items: positions 0 to 3 get a divider and position 4 does not. A view no
        // longer bound to the adapter reports NO_POSITION and gets none.
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    private static boolean isHorizontal(RecyclerView parent) {
        final RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }
}
