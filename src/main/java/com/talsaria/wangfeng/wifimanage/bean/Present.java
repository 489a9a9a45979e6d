/*
 * Holds one presence entry: a uid and dmac, a time, a device name and type, an on/off state, and
 * optional nested Person and Device objects. onoff2Str turns the state into a display label using
 * the OFF and ON constants declared at the end of the class.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Present implements MultiItemEntity {
    private long uid;
    private Long dmac;
    private Long time;
    private String dname;
    private int dtype;
    private Long id;
    private String uicon;
    private Integer onoff;// 0=OFF,1=ON
    private String nickname;
    private Person person;
    private Device dev;

    public Device getDev() { return dev; }

    public Long getDmac() {
        return dmac;
    }

    public String getDname() {
        return dname;
    }

    public int getDtype() {
        return dtype;
    }

    public Long getId() { return id; }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getOnoff() {
        return onoff;
    }

    public Person getPerson() {
        return person;
    }

    public Long getTime() {
        return time;
    }

    public String getUicon() {
        return uicon;
    }

    public long getUid() {
        return uid;
    }

    public String onoff2Str() {
        // Each comparison unboxes onoff, so a null onoff throws NullPointerException. A value of 0
        // gives the first label, 1 gives the second, and any other number, e.g. 2, falls through
        // to the third.
        return getOnoff() == OFF? "下线" : getOnoff() == ON ? "上线" : "未知";
    }

    public void setDev(Device dev) {
        this.dev = dev;
    }

    public void setDmac(Long dmac) {
        this.dmac = dmac;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnoff(Integer onoff) {
        this.onoff = onoff;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUicon(String uicon) {
        this.uicon = uicon;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public static final int OFF = 0;
    public static final int ON = 1;
}
