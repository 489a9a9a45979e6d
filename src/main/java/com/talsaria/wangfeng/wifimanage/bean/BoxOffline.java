/*
 * Holds four long values with their getters and setters, and implements MultiItemEntity so a
 * multi-type adapter from the BaseRecyclerViewAdapterHelper library can list it.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BoxOffline implements MultiItemEntity {

    private long bid;
    private long disconnect;
    private long reconnect;
    private long interval;

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getDisconnect() {
        return disconnect;
    }

    public void setDisconnect(long disconnect) {
        this.disconnect = disconnect;
    }

    public long getReconnect() {
        return reconnect;
    }

    public void setReconnect(long reconnect) {
        this.reconnect = reconnect;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public int getItemType() {
        // Every instance reports item type 0, so a multi-type adapter maps all of them to one
        // layout.
        return 0;
    }
}
