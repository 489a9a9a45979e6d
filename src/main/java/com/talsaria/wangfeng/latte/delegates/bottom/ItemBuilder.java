/*
 * Collects bean-to-delegate pairs in insertion order for setupItems. addItems merges maps and
 * returns the builder for chaining, and getItems returns the live map. create is package-private,
 * so only classes in this package can start a builder.
 */
package com.talsaria.wangfeng.latte.delegates.bottom;

import java.util.LinkedHashMap;

public final class ItemBuilder {
    // 1.写个LinkedHashMap
    private final LinkedHashMap<BottomBean, BottomItemDelegate> items = new LinkedHashMap<>();

    // 2.创建该Map，放到主页面，通过创建ItemBuilder
    static ItemBuilder create() {
        return new ItemBuilder();
    }

    // 3.把子页面 传给基类的Map
    public final ItemBuilder addItems(LinkedHashMap<BottomBean, BottomItemDelegate> items) {
        this.items.putAll(items);
        return this;
    }

    /**
     * 4.子类返回Map，就靠这个
     */
    public final LinkedHashMap<BottomBean, BottomItemDelegate> getItems() {
        return items;
    }


}
