package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

/**
 * Device list with a single selectable item.
 */
public class DeviceSelectAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {
    private OnDeviceSelectListener listener;
    /**
     * Position in the adapter's data of the checked row; -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;

    protected MultipleViewHolder createHolder(View view) {
        return MultipleViewHolder.create(view);
    }

    public DeviceSelectAdapter(List data) {
        super(data);
        // Single view type 0, drawn with item_device_select.
        addItemType(0, R.layout.item_device_select);
    }

    protected void bindDeviceItem(MultipleViewHolder holder, final Device device){
        holder.setText(R.id.tv_name, device.getShowName());
        holder.setText(R.id.tv_mac, MacAddressUtil.formatMacPrefix(device.getDmac()));
        holder.setText(R.id.tv_time, TimeUtil.formatDateTime(device.getLasttime()));
        CircleImageView imageView = holder.getView(R.id.cimg);
        imageView.setImage(R.mipmap.dev_unknown);
        RadioButton radioButton = holder.getView(R.id.rb_choose);
        // Selection is matched by position, so reordering the data moves the check mark. indexOf
        // uses equals, so if two entries are equal only the first can show as checked.
        radioButton.setChecked(getData().indexOf(device) == selectedPosition);
        if (device.isOnline()) {
            imageView.setBadgeColor(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorOrange));
        } else {
            imageView.setBadgeColor(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorGrayDark));
        }
        holder.getView(R.id.ll_main).setOnClickListener(v -> {
            // Keep the old position so that only the old row and the new row are redrawn. On the
            // first tap it is -1 and is skipped.
            int last_position = selectedPosition;
            selectedPosition = getData().indexOf(device);

            // refresh the previously selected row and the new one
            if (last_position >= 0) {
                notifyItemChanged(last_position);
            }
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onDeviceSelected(device);
            }
        });
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener listener) {
        this.listener = listener;
    }

    interface OnDeviceSelectListener{
        void onDeviceSelected(Device device);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        bindDeviceItem((MultipleViewHolder) helper, (Device) item);
    }

    @Override
    protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View v) {
        return createHolder(v);
    }
}
