/*
 * Gives the banner a new ImageHolder each time it asks for a page holder.
 */
package com.talsaria.wangfeng.latte.ui.banner;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class HolderCreator implements CBViewHolderCreator {

    public ImageHolder createImageHolder() {
        return new ImageHolder();
    }

    @Override
    public Object createHolder() {
        return createImageHolder();
    }
}
