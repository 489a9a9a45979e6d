package com.talsaria.wangfeng.latte.ui.banner;

import com.talsaria.wangfeng.latte.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.c.b_2;

import java.util.ArrayList;

public class BannerCreator {

    /**
     * Configures the given banner in place. Each string in resources is bound to one page through
     * the holders that HolderCreator returns.
     */
    public static void setupBanner(ConvenientBanner<String> convenientBanner, ArrayList<String> resources, b_2 listener) {
        convenientBanner.a(new HolderCreator(), resources)//加载数据集和图片
                .a(new int[]{R.drawable.dot_normal, R.drawable.dot_focus})//点位图片
                .a(ConvenientBanner.b_2.CENTER_HORIZONTAL)//点的位置
                .a(listener)//点击事件
                .a(30000L)//自动翻页的时间
                .a(new com.a.a.a.b_2())//设置翻页的效果
                .setCanLoop(true);//循环展示
    }
}
