/*
 * Renders devices as round icons on the index screen and forwards a tap on an icon to a Callback.
 * bindDevice derives the icon, the border and background colors and a blocked badge from the
 * device's pid, online state and blocking flag.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.delegates.Callback;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceType;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageStyle;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

public class DeviceAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<Device,
    com.chad.library.adapter.base.BaseViewHolder> {

  public DeviceAdapter(List<Device> data) {
    super(data);
    addItemType(0, R.layout.item_index);
  }

  protected MultipleViewHolder createHolder(View view) {
    return MultipleViewHolder.create(view);
  }

  @Override
  protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View view) {
    return createHolder(view);
  }

  @Override
  protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Device item) {
    bindDevice((MultipleViewHolder) helper, item);
  }

  private Callback<Device> itemClickListener;

  public void setItemClickListener(Callback<Device> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  protected void bindDevice(MultipleViewHolder holder, Device device) {
    CircleImageView imageView = holder.getView(R.id.cimg_icon);
    // A nonzero pid shows the icon for the device type; no pid or pid 0 shows the unknown-device icon.
    if (device.getPid() != null && device.getPid() != 0L) {
      // The device type number picks the drawable. The image is set again on every bind, so a
      // recycled view never keeps the previous device's icon.
      imageView.setImage(DeviceType.getIconResAt(device.getDtype()));
    } else {
      imageView.setImage(ContextCompat.getDrawable(MainApp.getInstance(), R.mipmap.dev_unknown));
    }
    holder.setText(R.id.tv_name, device.getShowName());
    // Offline devices get gray colors whatever their pid. The orange and accent colors are used
    // only for online devices.
    if (!device.isOnline()) {
      imageView.setBorder(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorGrayDark));
      imageView.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGray));
    } else {
      // 未关联成员的设备显示橙色，否则显示主题色
      if (device.getPid() == null || device.getPid() == 0L) {
        imageView.setBorder(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorOrange));
        imageView.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorOrangeLight));
      } else {
        imageView.setBorder(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
        imageView.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccentLight));
      }
    }
    // A blocking value of 1 puts a red stop badge in slot 1. Any other value clears that slot,
    // which a recycled view may still hold from an earlier device.
    if (device.getBlocking() == 1) {
      imageView.setBadge(1, CircleImageStyle.create(MainApp.getInstance(), R.mipmap.ic_wifi_stop,
          R.color.colorRed));
    } else {
      imageView.setBadge(1, null);
    }
    // The listener field is read when the tap happens, so a listener set after binding still takes
    // effect.
    imageView.setOnClickListener(v -> {
      if (itemClickListener != null) {
        itemClickListener.onResult(device);
      }
    });
  }

  // 最多显示 5 个设备
  @Override
  public int getItemCount() {
    // Caps the count at 5: when the data holds 8 items, 5 is returned and only positions 0 to 4 are
    // bound.
    return getData().size() <= 5 ? getData().size() : 5;
  }
}
