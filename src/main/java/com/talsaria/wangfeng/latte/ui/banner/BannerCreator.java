/*
 * Sets up a banner of image URLs with one chained builder call. HolderCreator makes the
 * ImageHolder pages, and each URL is loaded through Glide.
 */
package com.talsaria.wangfeng.latte.ui.banner;

import com.talsaria.wangfeng.latte.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;

public class BannerCreator {

    public static void setupBanner(ConvenientBanner<String> convenientBanner, ArrayList<String> resources, OnItemClickListener listener) {
        // startTurning takes milliseconds, so 30000L turns to the next page every 30 seconds.
        convenientBanner.setPages(new HolderCreator(), resources)//加载数据集和图片
                .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focus})//点位图片
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//点的位置
                .setOnItemClickListener(listener)//点击事件
                .startTurning(30000L)//自动翻页的时间
                .setPageTransformer(new com.ToxicBakery.viewpager.transforms.DefaultTransformer())//设置翻页的效果
                .setCanLoop(true);//循环展示
    }
}
