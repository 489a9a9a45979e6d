package com.talsaria.wangfeng.latte.ui.banner;

import com.bigkoo.convenientbanner.b.a_2;

public class HolderCreator implements a_2 {

    public ImageHolder createImageHolder() {
        return new ImageHolder();
    }

    /**
     * Each call returns a new ImageHolder, so pages never share an image view.
     */
    @Override
    public Object b() {
        return createImageHolder();
    }
}
