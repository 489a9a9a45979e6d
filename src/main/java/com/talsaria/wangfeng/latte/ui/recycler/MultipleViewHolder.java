/*
 * Thin BaseViewHolder subclass with a static factory. It adds no state of its own, so every
 * adapter can share one holder type.
 */
package com.talsaria.wangfeng.latte.ui.recycler;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 通用的 ViewHolder，所有列表 adapter 共用
 */
public class MultipleViewHolder extends BaseViewHolder {

    public MultipleViewHolder(View view) {
        super(view);
    }

    public static MultipleViewHolder create(View view) {
        return new MultipleViewHolder(view);
    }
}
