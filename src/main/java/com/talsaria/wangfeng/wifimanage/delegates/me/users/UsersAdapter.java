/*
 * Renders each User as one row: an avatar looked up by the user's icon index, the name, and a
 * toggle label whose text, background and color follow isSelected. Tapping the row hands the User
 * to the Callback given through setListener. The adapter never changes the selection itself; the
 * owner updates the flag and notifies the adapter.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.users;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.Callback;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

public class UsersAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<User, MultipleViewHolder> {

    private Callback<User> listener;

    UsersAdapter(List<User> data) {
        super(data);
        // Item type 0 is the only layout registered, so every item is expected to report type 0.
        addItemType(0, R.layout.item_user);
    }

    @Override
    protected MultipleViewHolder createBaseViewHolder(View v) {
        return MultipleViewHolder.create(v);
    }

    @Override
    protected void convert(MultipleViewHolder holder, User item) {
        CircleImageView cimg = holder.getView(R.id.cimg);
        cimg.setImage(IconItem.getIconResAt(item.getUicon()));
        holder.setText(R.id.tv_name, item.getUname());

        // Selected means currently authorized: the label then offers revoking in gray, and
        // otherwise offers granting in the accent color.
        if (item.isSelected()) {
            holder.setBackgroundRes(R.id.tv_choose, R.drawable.bg_circle_stroke_gray);
            holder.setText(R.id.tv_choose, "取消授权");
            holder.setTextColor(R.id.tv_choose, ContextCompat.getColor(MainApp.getInstance(), R.color.textHint));
        } else {
            holder.setBackgroundRes(R.id.tv_choose, R.drawable.bg_circle_stroke_accent);
            holder.setText(R.id.tv_choose, "授权");
            holder.setTextColor(R.id.tv_choose, ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
        }

        // The listener field is read at click time, so a listener set after binding still works,
        // and a null one makes taps do nothing.
        holder.setOnClickListener(R.id.ll_user, view -> {
            if (listener != null) {
                listener.onResult(item);
            }
        });
    }

    public void setListener(Callback<User> listener) {
        this.listener = listener;
    }
}
