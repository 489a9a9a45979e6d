/*
 * Renders box offline records, one row per BoxOffline, showing when the connection dropped, when
 * it came back and how long it was down.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.boxhistory;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.BoxOffline;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 盒子离线记录：断开时间、恢复时间和离线时长
 */
public class BoxHistoryAdapter extends BaseMultiItemQuickAdapter<BoxOffline, MultipleViewHolder> {

    public BoxHistoryAdapter(ArrayList<BoxOffline> data) {
        super(data);
        // Every record uses item type 0, so this one layout serves all rows.
        addItemType(0, R.layout.item_box_offline);
    }

    @Override
    protected void convert(MultipleViewHolder helper, BoxOffline item) {
        helper.setText(R.id.tv_disconnect, TimeUtil.formatDateTime(item.getDisconnect()));
        helper.setText(R.id.tv_reconnect, TimeUtil.formatDateTime(item.getReconnect()));
        // The interval is shown in hours and minutes.
        helper.setText(R.id.tv_interval, TimeUtil.formatHoursMinutes(item.getInterval()));
    }
}
