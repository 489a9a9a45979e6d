package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

/**
 * Grid of device types with a single selectable item.
 */
public class DeviceSquareAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

    private OnTypeSelectListener listener;

    protected MultipleViewHolder createHolder(View view) {
        return MultipleViewHolder.create(view);
    }
    DeviceSquareAdapter(List data) {
        super(data);
        // Single view type 0, drawn with item_device_square, matching DeviceType.getItemType.
        addItemType(0, R.layout.item_device_square);
    }

    protected void bindType(MultipleViewHolder holder, final DeviceType type){
        holder.setImageResource(R.id.img_icon, type.getIconRes());
        holder.setText(R.id.tv_name, type.getName());
        holder.getView(R.id.rl_content).setOnClickListener(v->{
                    // Clear every flag before setting the tapped one, so at most one type is
                    // selected.
                    for (DeviceType type1 : (List<DeviceType>) getData()) {
                        if (type1.isSelected()) {
                            type1.setSelected(false);
                        }
                    }
                    type.setSelected(true);
                    // The previous selection's position is not tracked, so the whole grid is
                    // redrawn.
                    notifyDataSetChanged();
                    if (listener != null) listener.onTypeSelected(type);
                });

        CircleImageView imgIcon = holder.getView(R.id.img_icon);
        imgIcon.setBadgeColor(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));

        // Both branches set the border and the triangle because holders are reused and would
        // otherwise keep another row's state.
        if (type.isSelected()) {
            imgIcon.setBorderVisible(true);
            imgIcon.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
            holder.setVisible(R.id.v_triangle, true);
        } else {
            imgIcon.setBorderVisible(false);
            holder.setVisible(R.id.v_triangle, false);
        }


    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    interface OnTypeSelectListener{
        void onTypeSelected(DeviceType type);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        bindType((MultipleViewHolder) helper, (DeviceType) item);
    }

    @Override
    protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View v) {
        return createHolder(v);
    }
}
