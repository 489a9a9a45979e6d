/*
 * Gives the Iconify library a font to load, iconfont.ttf, and the WifiIcon values whose characters
 * and keys index into it.
 */
package com.talsaria.wangfeng.wifimanage.icon;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class IconFontProvider implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconfont.ttf";
    }

    @Override
    public Icon[] characters() {
        return WifiIcon.values();
    }
}
