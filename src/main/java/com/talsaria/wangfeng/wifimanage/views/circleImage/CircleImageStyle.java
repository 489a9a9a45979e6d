/*
 * Holds how a circular image is drawn: a background color, an optional drawable, a foreground
 * color and an int type. Defaults are fixed colors parsed from hex strings. create loads the
 * drawable and the background color from resource ids, marks the style with type 1 and leaves the
 * foreground at its default.
 */
package com.talsaria.wangfeng.wifimanage.views.circleImage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.talsaria.wangfeng.wifimanage.MainApp;

public class CircleImageStyle {

    private int backgroundColor = Color.parseColor("#e9392a");
    private Drawable drawable;
    private int foregroundColor = Color.parseColor("#ffffff");
    private int type;

    /**
     * Sets only type, so drawable stays null and both colors keep their parsed defaults unless
     * create fills them.
     */
    public CircleImageStyle(int type) {
        this.type = type;
    }

    /**
     * 创建
     */
    public static CircleImageStyle create(@Nullable Context context, @DrawableRes int drawable, @ColorRes int backgroundColor) {
        // A null context falls back to the application instance, so resources still resolve when
        // no caller context is at hand.
        if (null == context) {
            context = MainApp.getInstance();
        }
        CircleImageStyle circleImageStyle = new CircleImageStyle(1);
        circleImageStyle.drawable = context.getDrawable(drawable);
        circleImageStyle.backgroundColor = ContextCompat.getColor(context, backgroundColor);
        return circleImageStyle;
    }

    public int getType() {
        return type;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }
}
