/*
 * Binds a list of Device items into rows of one layout, registered as item type 0, showing each
 * device's type icon in a round image with accent colours and its display name. The library calls
 * createBaseViewHolder and convert, and both route to this class's MultipleViewHolder methods, so
 * the casts in convert hold. Tapping a row's delete icon only reports the device and its position
 * to the listener set with setDeleteListener; removing the row is left to that listener.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceType;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

public class DeviceEditAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

    public DeviceEditAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_dev_edit);
    }

    protected MultipleViewHolder createViewHolder(View view){
        return MultipleViewHolder.create(view);
    }

    protected void bindDevice(final MultipleViewHolder holder, final Device device){
        CircleImageView view = holder.getView(R.id.cimg);
        view.setLayerColor(1, ContextCompat.getColor(MainApp.getInstance(),R.color.colorAccent));
        view.setImage(DeviceType.getIconResAt(device.getDtype()));
        view.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccentLight));

        holder.setText(R.id.tv_name, device.getShowName());

        // The position is looked up at click time, not captured at bind time, so it stays correct
        // after earlier rows are removed; a device no longer in the list (index -1) is not
        // reported.
        holder.setOnClickListener(R.id.img_del, view1 -> {
            if (deleteListener != null){
                if (getData().indexOf(device) >= 0)
                    deleteListener.onDeviceDelete(getData().indexOf(device),device);
            }
        });
    }

    private OnDeviceDeleteListener deleteListener;

    public void setDeleteListener(OnDeviceDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        bindDevice((MultipleViewHolder) helper,(Device) item);
    }

    @Override
    protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View view) {
        return createViewHolder(view);
    }

    interface OnDeviceDeleteListener{
        void onDeviceDelete(int index,Device device);
    }
}
