/*
 * Shows icons as a single-select grid of square cells and reports the tapped icon to a listener.
 * Each IconItem holds its own checked flag: bindIcon reads it for the cell background, and a tap
 * rewrites it on the whole data list before the grid is redrawn.
 */
package com.talsaria.wangfeng.wifimanage.delegates.icon;

import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.R;

import java.util.List;

class IconChooseAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<IconItem,
    com.chad.library.adapter.base.BaseViewHolder> {

  interface OnIconSelectListener {
    void onIconSelected(IconItem icon);
  }

  IconChooseAdapter(List<IconItem> data) {
    super(data);
    addItemType(0, R.layout.item_icon_square);
  }

  protected MultipleViewHolder createHolder(View view) {
    return MultipleViewHolder.create(view);
  }

  /**
   * Supplies MultipleViewHolder instances so that the cast in convert holds; the base holder type
   * would not pass that cast.
   */
  @Override
  protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View view) {
    return createHolder(view);
  }

  @Override
  protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, IconItem item) {
    bindIcon((MultipleViewHolder) helper, item);
  }

  private OnIconSelectListener listener;

  public void setListener(OnIconSelectListener listener) {
    this.listener = listener;
  }

  protected void bindIcon(MultipleViewHolder holder, IconItem icon) {
    holder.setImageResource(R.id.img_icon, icon.getIconRes());
    holder.setBackgroundRes(R.id.rl_content,
        icon.isChecked() ? R.drawable.ll_round_choosed : R.drawable.ll_round_normal);
    // While no listener is set, taps change nothing. Otherwise notifyDataSetChanged rebinds every
    // cell, so the old selection loses its highlight before the listener runs.
    holder.getView(R.id.rl_content).setOnClickListener(view -> {
      if (listener != null) {
        // 单选：先清除其他选中状态
        for (IconItem item : getData()) {
          item.setChecked(false);
        }
        icon.setChecked(true);
        notifyDataSetChanged();
        listener.onIconSelected(icon);
      }
    });
  }

}
