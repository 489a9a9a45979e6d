/*
 * Binds the minute slots from CareDetailDelegate.fillMinutes to rows, choosing the layout by each
 * item's item type and filling the time label, description, background and icon.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.care;

import android.view.View;
import android.widget.ImageView;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.ActivityMin;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseMultiItemQuickAdapter {

    // 0: 普通分钟项, 1: 整点项
    public HistoryAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_history_ip);
        addItemType(1, R.layout.item_history_ip_time);
    }

    /**
     * Returns a MultipleViewHolder so the cast in convert holds for every row.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createHolder(view);
    }

    protected MultipleViewHolder createHolder(View view) {
        return MultipleViewHolder.create(view);
    }

    @Override
    protected void convert(BaseViewHolder vholder, Object item) {
        bindItem((MultipleViewHolder) vholder, (ActivityMin) item);
    }

    protected void bindItem(MultipleViewHolder holder, ActivityMin activityMin) {

        if (activityMin.getItemType() == 1){
            holder.setText(R.id.tv_time, TimeUtil.formatTime(activityMin.getTime(), "HH:mm"));
        }else if (activityMin.getTime() / 60 % 5 == 0){
            holder.setText(R.id.tv_time, TimeUtil.formatTime(activityMin.getTime(), "HH:mm"));
        }else{
            holder.setText(R.id.tv_time, "");
        }
        // Null or empty descriptions fall back to colorBg and clear the text, which recycled rows
        // need.
        if (activityMin.getAdesc() != null && activityMin.getAdesc().length() != 0) {
            holder.setBackgroundRes(R.id.rl_content, R.color.colorWhite);
            holder.setText(R.id.tv_desc, activityMin.getAdesc());
        } else {
            holder.setBackgroundRes(R.id.rl_content, R.color.colorBg);
            holder.setText(R.id.tv_desc, "");
        }
        ImageView imageView = holder.getView(R.id.img_icon);
        // Runs for every row, filler slots included.
        Glide.with(holder.itemView.getContext())
                .load(activityMin.getUrl())
                .into(imageView);
    }
}
