/*
 * Holds one activity record for a list that shows several kinds of rows, through the itemType
 * field that the adapter reads via getItemType. Every field is a plain value except pkt, which is
 * capped when it is read.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ActivityMin implements MultiItemEntity {
    private static final int MAX_VALUE = 1999;
    private String adesc;
    private Integer atype;
    private Long id;
    /**
     * Returned by getItemType, so the adapter uses it to choose a row layout; unlike Box and
     * MessagePush, this value is set from outside rather than fixed.
     */
    private int itemType;
    private Integer pkt;
    private Integer sns;
    private Long time;
    private String url;

    public String getAdesc() {
        return adesc;
    }

    public Integer getAtype() {
        return atype;
    }

    public Long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Integer getPkt() {
        // The cap applies on read only, so a stored 2500 returns 1999 while 1999 or less comes
        // back unchanged; pkt must be set first, because the comparison unboxes it.
        return (pkt > MAX_VALUE) ? MAX_VALUE : pkt;
    }

    public Integer getSns() {
        return sns;
    }

    public Long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setAdesc(String adesc) {
        this.adesc = adesc;
    }

    public void setAtype(Integer atype) {
        this.atype = atype;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPkt(Integer pkt) {
        this.pkt = pkt;
    }

    public void setSns(Integer sns) {
        this.sns = sns;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
