/*
 * Binds New items to item_news rows. Each bind sets the title, loads the image with Glide into the
 * row's ImageView, and installs a click handler that forwards the item to the current listener.
 */
package com.talsaria.wangfeng.wifimanage.delegates.discover;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.New;

import java.util.ArrayList;

/**
 * 资讯列表：图片和标题，点击打开详情
 */
public class NewsAdapter extends BaseQuickAdapter<New, MultipleViewHolder> {

    private OnNewsClickListener listener;

    public NewsAdapter(ArrayList<New> news) {
        super(R.layout.item_news, news);
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(MultipleViewHolder helper, New item) {
        helper.setText(R.id.tv_title, item.getTitle());
        Glide.with(helper.itemView).load(item.getImg()).into((ImageView) helper.getView(R.id.img_news));
        // The listener is read when the row is clicked, not when it is bound, so a listener set
        // after binding still receives clicks. With no listener, clicks do nothing.
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNewsClick(item);
            }
        });
    }

    public interface OnNewsClickListener {
        void onNewsClick(New news);
    }
}
