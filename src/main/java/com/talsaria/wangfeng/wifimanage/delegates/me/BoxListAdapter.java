/*
 * Shows a list of Box records as selectable rows. convert fills each row from a Box, and selectBox
 * moves the selected flag and then redraws every row so the radio buttons follow it. Row taps go
 * to the Callback set through setItemClickListener.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.view.View;
import android.widget.RadioButton;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.delegates.Callback;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

public class BoxListAdapter extends BaseMultiItemQuickAdapter<Box, MultipleViewHolder> {

    private Callback<Box> itemClickListener;

    /**
     * Rows whose item type is 0 inflate item_box. The list is raw-typed, so its elements are
     * expected to be Box.
     */
    public BoxListAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_box);
    }

    @Override
    protected MultipleViewHolder createBaseViewHolder(View view) {
        return MultipleViewHolder.create(view);
    }

    @Override
    protected void convert(MultipleViewHolder holder, Box item) {
        holder.setText(R.id.tv_bmac, MacAddressUtil.formatMacPrefix(item.getBmac()));
        holder.setText(R.id.tv_rmac, MacAddressUtil.formatMacPrefix(item.getRmac()));
        holder.setText(R.id.tv_essid, item.getEssid());
        RadioButton rbChoose = holder.getView(R.id.rb_choose);
        rbChoose.setChecked(item.isSelected());
        // The listener is read when a row binds, so one set later reaches only rows bound after
        // that. A null listener attaches no handler to the row.
        if (itemClickListener != null) {
            holder.setOnClickListener(R.id.ll_box, view -> itemClickListener.onResult(item));
        }
    }

    /**
     * Clears the flag on every listed Box before setting it on the argument, so the argument ends
     * as the one selected entry when it is in the list. A null argument throws after the loop.
     */
    public void selectBox(Box selectedBox) {
        for (Box box : this.getData()) {
            box.setSelected(false);
        }
        selectedBox.setSelected(true);
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(Callback<Box> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
