/*
 * Holds one pushed message as a row for a multi-type adapter that can also be serialized. The type
 * field sits beside a set of int codes from 0 to 7, but nothing in the class ties the stored type
 * to those codes. Numeric fields are primitives, so an unset id, time or target reads as 0, not
 * null.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MessagePush implements MultiItemEntity,Serializable {
    /**
     * A fixed id keeps earlier serialized messages readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 3461650924978067827L;
    private long bid;
    private String body;
    private long createtime;
    private long dstid;
    private String extras;
    private long id;
    private boolean readed;
    private long sendtime;
    private String title;
    private int type;
    private long uid;

    /**
     * These codes are only defined here; setType accepts any int, including values outside 0 to 7.
     */
    public final static int SYSTEM = 0;
    public final static int ALERT = 1;
    public final static int WARNING = 2;
    public final static int FATTAL = 3;
    public final static int DEBUG = 4;
    public final static int BIND = 5;
    public final static int BIND_REPLY = 6;
    public final static int OVERP_TIME = 7;



    public long getBid() {
        return bid;
    }

    public String getBody() {
        return body;
    }

    public long getCreatetime() {
        return createtime;
    }

    public long getDstid() {
        return dstid;
    }

    public String getExtras() {
        return extras;
    }

    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        // Always 0, whatever the message type, so every message uses the same row layout.
        return 0;
    }

    public long getSendtime() {
        return sendtime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    /**
     * readed is a primitive, so a new message starts as unread (false) until setReaded(true) is
     * called.
     */
    public boolean isReaded() {
        return readed;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDstid(long dstid) {
        this.dstid = dstid;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
