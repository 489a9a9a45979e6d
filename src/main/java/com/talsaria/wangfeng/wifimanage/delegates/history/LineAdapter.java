/*
 * Draws a vertical timeline of Present records, one row per online or offline event, each with a
 * colored point, a labelled time and a line joining it to the next row.
 */
package com.talsaria.wangfeng.wifimanage.delegates.history;

import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

public class LineAdapter extends BaseMultiItemQuickAdapter<Present, MultipleViewHolder> {

    public LineAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_line);
    }

    @Override
    protected MultipleViewHolder createBaseViewHolder(View view) {
        return MultipleViewHolder.create(view);
    }

    @Override
    protected void convert(MultipleViewHolder holder, Present item) {
        // Onoff 1 means online: blue point, light line and the label "上线时间" (online time). Any
        // other value is treated as offline: gray point, blue line and "离线时间".
        if (item.getOnoff() == 1) {
            holder.setBackgroundRes(R.id.img_point, R.drawable.tv_round_blue);
            holder.setBackgroundRes(R.id.v_line, R.color.textThi);
            holder.setText(R.id.tv_desc, "上线时间: " + TimeUtil.formatDateTime(item.getTime()));
        } else {
            holder.setBackgroundRes(R.id.img_point, R.drawable.tv_round_gray);
            holder.setBackgroundRes(R.id.v_line, R.color.colorBlue);
            holder.setText(R.id.tv_desc, "离线时间: " + TimeUtil.formatDateTime(item.getTime()));
        }

        // the last item has no connecting line below it
        if ((holder.getAdapterPosition() + 1) == getItemCount()) {
            // With 3 items, position 2 gives 2 + 1 == 3, so the line is hidden. Visibility is set
            // in both branches because a recycled holder may still carry the hidden state.
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }
    }
}
