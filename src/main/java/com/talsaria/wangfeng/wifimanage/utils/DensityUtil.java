/*
 * Converts dp to pixels and tints the window's status bar, choosing light or dark status bar icons
 * through the decor view's system UI flags.
 */
package com.talsaria.wangfeng.wifimanage.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 尺寸换算与状态栏颜色
 */
public class DensityUtil {

    /**
     * 状态栏为浅色背景、深色图标
     */
    public static final int MODE_LIGHT = 2;

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, cast to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏着色，图标为浅色（深色背景）
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        setStatusBarColorWithMode(activity, color, 0);
    }

    /**
     * 状态栏着色（API 21 起）；mode 为 MODE_LIGHT 时图标改为深色（API 23 起），否则为浅色。
     * activity 为 null（页面已脱离）时不处理
     */
    public static void setStatusBarColorWithMode(Activity activity, @ColorInt int color, int mode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        final Window window = activity.getWindow();
        // The translucent status flag has to be cleared and the bar-background flag set, otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decor = window.getDecorView();
            // Reads the current flags and changes only the light-status-bar bit, so other system
            // UI bits already on the decor view are kept.
            final int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(mode == MODE_LIGHT
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
