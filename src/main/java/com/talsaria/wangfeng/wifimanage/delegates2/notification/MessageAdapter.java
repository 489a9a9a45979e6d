/*
 * Adapts a list of MessagePush items to single-layout RecyclerView rows. Each row shows the title,
 * the formatted creation time and the body, shows an unread dot for unread items and passes taps
 * to an optional listener. The base adapter creates holders through createBaseViewHolder, then
 * calls convert for each position, which hands the holder and item to bindMessage.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.notification;

import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.MessagePush;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows use MultipleViewHolder so bindMessage can use its setters. The casts in convert rely on
 * createBaseViewHolder creating every holder.
 */
public class MessageAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Optional; while it is null, row taps do nothing. The click lambda reads this field at tap
     * time, so a listener set after rows are bound still receives taps.
     */
    private MessageClickListener clickListener;

    public MessageAdapter(List<MessagePush> viewItems) {
        super(viewItems);
        // Registers item_message as the layout for item type 0, the only type this adapter
        // registers.
        addItemType(0, R.layout.item_message);
    }

    protected MultipleViewHolder createHolder(View view) {
        return MultipleViewHolder.create(view);
    }

    protected void bindMessage(MultipleViewHolder holder, MessagePush data){
        holder.setText(R.id.tv_type, data.getTitle());
        holder.setText(R.id.tv_time, TimeUtil.formatDateTime(data.getCreatetime()));
        holder.setText(R.id.tv_desc, data.getBody());
        // Only the cl_message view takes the tap. The lambda captures this row's data, so a
        // recycled holder gets a new listener for its new item on every bind.
        holder.setOnClickListener(R.id.cl_message, v -> {
            if (clickListener != null) {
                clickListener.onMessageClick(data);
            }
        });
        // The dot is shown exactly when isReaded() returns false.
        holder.setVisible(R.id.v_point, !data.isReaded());
    }

    public void setClickListener(MessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Holds because createBaseViewHolder returns createHolder's result and the list passed in contains only
        // MessagePush items.
        bindMessage((MultipleViewHolder) helper, (MessagePush) item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createHolder(view);
    }

    interface MessageClickListener{
        void onMessageClick(MessagePush data);
    }
}
