/*
 * Returns the display height in pixels, read from the current display metrics of the given
 * context.
 */
package com.talsaria.wangfeng.latte.util;

import android.content.Context;

/**
 * 尺寸工具
 */
public class DimenUtil {

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
