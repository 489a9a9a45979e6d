/*
 * Builds the three-tab bottom bar of the main screen. Each tab pairs a normal icon, a selected
 * icon and a label with the delegate it shows. setupItems hands the ordered map to the builder and
 * returns the builder's items. The first tab is selected by default, and the accent color marks
 * the selected tab.
 */
package com.talsaria.wangfeng.wifimanage.delegates;

import android.support.v4.content.ContextCompat;

import com.talsaria.wangfeng.latte.delegates.bottom.BaseBottomDelegate;
import com.talsaria.wangfeng.latte.delegates.bottom.BottomBean;
import com.talsaria.wangfeng.latte.delegates.bottom.BottomItemDelegate;
import com.talsaria.wangfeng.latte.delegates.bottom.ItemBuilder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.delegates.me.SetDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.user.UserDelegate;

import java.util.LinkedHashMap;

/**
 * 首页
 */
public class BottomTabsDelegate extends BaseBottomDelegate {

    @Override
    public LinkedHashMap<BottomBean, BottomItemDelegate> setupItems(ItemBuilder builder) {
        // LinkedHashMap keeps insertion order, and that order is the order of the tabs on screen;
        // a plain HashMap could shuffle them.
        final LinkedHashMap<BottomBean, BottomItemDelegate> items = new LinkedHashMap<>();
        items.put(new BottomBean(R.mipmap.ic_active_normal, R.mipmap.ic_active_selected, "主页"),
                new com.talsaria.wangfeng.wifimanage.delegates2.index.IndexDelegate());
        items.put(new BottomBean(R.mipmap.ic_star_normal, R.mipmap.ic_star_selected, "关注"),
                UserDelegate.newInstance(null));
        items.put(new BottomBean(R.mipmap.ic_me_normal, R.mipmap.ic_me_selected, "我的"),
                new SetDelegate());

        return builder.addItems(items).getItems();
    }

    public static BottomTabsDelegate newInstance() {
        return new BottomTabsDelegate();
    }

    @Override
    public int getSelectedColor() {
        // Uses the application context while no activity is attached, so the color lookup still
        // works before attach or after detach.
        return ContextCompat.getColor(getActivity() == null ? MainApp.getInstance() : getActivity(), R.color.colorAccent);
    }

    @Override
    public int getDefaultIndex() {
        // 默认为0
        return 0;
    }
}
