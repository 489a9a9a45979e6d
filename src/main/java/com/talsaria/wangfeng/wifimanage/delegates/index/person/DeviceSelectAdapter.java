/*
 * Shows devices as square tiles with a round type icon and a name, plus a stop overlay when
 * blocking is 1, coloured by online status and selection. Selection is single: a tap clears the
 * selected flag on every item, sets it on the tapped device, redraws all rows, then tells the
 * listener. The click handler is attached only while binding and only when a listener is set, so
 * setSelectListener must be called before rows are bound for taps to work.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceType;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageStyle;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

public class DeviceSelectAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

    public DeviceSelectAdapter(List data) {
        super(data);
        //绑定设备的布局
        addItemType(0, R.layout.item_device_square);
    }

    protected MultipleViewHolder createViewHolder(View view){
        return MultipleViewHolder.create(view);
    }

    protected void bindDevice(final MultipleViewHolder holder, final Device device){
        holder.setText(R.id.tv_name, device.getShowName());

        // The outer check decides whether a handler is attached at all; the inner one is read
        // again at click time.
        if (selectListener != null){
            holder.getView(R.id.rl_content).setOnClickListener(view1 -> {
                if (selectListener != null){
                    for (Object item : getData()){
                        ((Device) item).setSelected(false);
                    }
                    device.setSelected(true);

                    // A full redraw is needed because the previously selected tile, wherever it
                    // is, must lose its triangle and border.
                    notifyDataSetChanged();

                    selectListener.onDeviceSelected(device);
                }
            });
        }

        //绘制圆形头像控件
        CircleImageView view = holder.getView(R.id.img_icon);
        view.setImage(DeviceType.getIconResAt(device.getDtype()));

        // Layer 1 carries the stop overlay only for blocking value 1; any other value clears it
        // with null, so a recycled view does not keep an earlier device's overlay.
        if (device.getBlocking() == 1){
            view.setLayerStyle(1,CircleImageStyle.create(MainApp.getInstance(),R.mipmap.ic_wifi_stop,R.color.colorRed));
        }else {
            view.setLayerStyle(1,null);
        }

        // Online devices use accent colours and offline ones grays; in both cases the triangle and
        // border show only when selected, and the border takes that state's darker colour.
        if (device.isOnline()){
            if (device.isSelected()){
                holder.setVisible(R.id.v_triangle, true);
                view.setBorderVisible(true);
                view.setBorderColor( ContextCompat.getColor(MainApp.getInstance(),R.color.colorAccent));
            }else {
                holder.setVisible(R.id.v_triangle, false);
                view.setBorderVisible(false);
            }

            view.setBg(ContextCompat.getColor(MainApp.getInstance(),R.color.colorAccentLight));
            view.setLayerColor(1, ContextCompat.getColor(MainApp.getInstance(),R.color.colorAccent));
        }else {
            if (device.isSelected()){
                holder.setVisible(R.id.v_triangle, true);
                view.setBorderVisible(true);
                view.setBorderColor( ContextCompat.getColor(MainApp.getInstance(),R.color.colorGrayDark));
            }else {
                holder.setVisible(R.id.v_triangle, false);
                view.setBorderVisible(false);
            }

            view.setBg(ContextCompat.getColor(MainApp.getInstance(),R.color.colorGray));
            view.setLayerColor(1, ContextCompat.getColor(MainApp.getInstance(),R.color.colorGrayDark));
        }
    }

    private OnDeviceSelectListener selectListener;

    public void setSelectListener(OnDeviceSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        bindDevice((MultipleViewHolder) helper,(Device) item);
    }

    @Override
    protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View view) {
        return createViewHolder(view);
    }



    public interface OnDeviceSelectListener{
        void onDeviceSelected(Device device);
    }
}
