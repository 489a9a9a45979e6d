package com.talsaria.wangfeng.latte.ui.banner;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.bigkoo.convenientbanner.b.b_2;
import com.bumptech.glide.g_2;

public class ImageHolder implements b_2<String> {

    private AppCompatImageView imageView = null;

    @Override
    public View a(Context context) {
        imageView = new AppCompatImageView(context);
        return imageView;
    }

    /**
     * Relies on a(Context) having run first on this instance. Otherwise imageView is still null
     * when the loaded image is applied to it.
     */
    @Override
    public void a(Context context, int position, String data) {
        g_2.b(context)
                .a(data)
                .a(com.bumptech.glide.load.engine.b_2.ALL)
                .d()
                .a()
                .a(imageView);
    }
}
