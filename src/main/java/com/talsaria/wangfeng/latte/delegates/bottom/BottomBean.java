/*
 * Describes one tab: its normal and selected drawable ids and its title. type is private, has no
 * setter and is set to 0 in the constructor, so every bean reports type 0, which
 * BaseBottomDelegate draws as an icon-and-text item.
 */
package com.talsaria.wangfeng.latte.delegates.bottom;

import android.support.annotation.DrawableRes;

public class BottomBean {
    // icon
    private final int iconSelected;
    // icon
    private int iconNormal;
    // 文字
    private final CharSequence title;
    // item 的类型
    private int type = 0;

    public BottomBean(@DrawableRes int iconNormal, @DrawableRes int iconSelected, CharSequence title) {
        this.iconSelected = iconSelected;
        this.iconNormal = iconNormal;
        this.title = title;
        this.type = 0;
    }

    public int getIconSelected() {
        return iconSelected;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
