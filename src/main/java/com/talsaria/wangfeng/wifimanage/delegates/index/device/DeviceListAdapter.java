package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageStyle;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

/**
 * Rows of the device list. The icon and badge depend on pid, online state and the blocking flag.
 */
public class DeviceListAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

    private OnDeviceClickListener listener;

    @Override
    protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View v) {
        return createHolder(v);
    }

    protected MultipleViewHolder createHolder(View view) {
        return MultipleViewHolder.create(view);
    }
    DeviceListAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_device);
    }

    protected void bindDevice(MultipleViewHolder holder, final Device device){
        holder.setText(R.id.tv_name, device.getShowName());
        holder.setText(R.id.tv_mac, MacAddressUtil.formatMacPrefix(device.getDmac()));
        holder.setText(R.id.tv_time, TimeUtil.formatDateTime(device.getLasttime()));
        // The listener is read at click time, so setting it after binding still takes effect.
        holder.getView(R.id.ll_main).setOnClickListener(
                v->{
                    if (listener!=null) listener.onDeviceClick(device);
                });
        CircleImageView imageView = holder.getView(R.id.cimg);
        // Only a non-null, nonzero pid uses the type icon from dtype, and a dtype beyond the
        // registered types shows the first icon. Any other pid shows the unknown icon.
        if (device.getPid() != null && device.getPid() != 0) {
            imageView.setImage(DeviceType.getIconResAt(device.getDtype()));
        } else {
            imageView.setImage(R.mipmap.dev_unknown);
        }

        // Online with a pid gets the accent colour, online without one gets orange, and offline
        // gets dark gray.
        if (device.isOnline()) {
            if (device.getPid() != null && device.getPid() != 0) {
                imageView.setBadgeColor(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
            } else {
                imageView.setBadgeColor(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorOrange));
            }

        } else {
            imageView.setBadgeColor(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorGrayDark));
        }
        // blocked devices get a stop mark
        if (device.getBlocking() == 1) {
            imageView.setBadgeDrawable(1,
                    CircleImageStyle.create(MainApp.getInstance(), R.mipmap.ic_wifi_stop, R.color.colorRed));
        } else {
            // Clear the mark so a reused holder does not keep a previous row's stop badge.
            imageView.setBadgeDrawable(1,null);
        }

    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeviceClickListener{
        void onDeviceClick(Device device);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        bindDevice((MultipleViewHolder) helper, (Device) item);
    }
}
