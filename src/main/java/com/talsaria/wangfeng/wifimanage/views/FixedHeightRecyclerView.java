/*
 * A RecyclerView whose height is measured against the screen height instead of the parent's height
 * constraint, so it can never measure taller than the screen.
 */
package com.talsaria.wangfeng.wifimanage.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talsaria.wangfeng.latte.app.ConfigType;
import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.util.DimenUtil;

public class FixedHeightRecyclerView extends RecyclerView {

    public FixedHeightRecyclerView(Context context) {
        super(context);
    }

    public FixedHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's heightMeasureSpec is discarded. For example, an EXACTLY 3000 px spec on a
        // 1920 px screen becomes AT_MOST 1920, and an unbounded spec is likewise capped at 1920.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                DimenUtil.getScreenHeight(Latte.getConfiguration(ConfigType.ACTIVITY_CONTEXT)),
                MeasureSpec.AT_MOST));
    }
}
