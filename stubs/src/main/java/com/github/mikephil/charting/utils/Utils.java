// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack, not served):
// dp conversion, text measuring and number helpers.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public abstract class Utils {

    private static DisplayMetrics mMetrics;

    // Chart 构造时调用, 之后 dp 换算才有密度
    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * With no metrics this returns dp unchanged, as the library does, but without the error the
     * library logs.
     */
    public static float convertDpToPixel(float dp) {
        if (mMetrics == null) return dp;
        return dp * mMetrics.density;
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) return 0;
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    // 下一个可表示的 double, 保证区间末端的刻度不因舍入丢失
    public static double nextUp(double d) {
        return Math.nextUp(d);
    }
}
