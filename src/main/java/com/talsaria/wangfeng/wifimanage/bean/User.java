/*
 * Holds a user account record with identity, login, contact and timestamp fields, plus an
 * authority level, a bmac value and a local selected flag. Unlike Person, it boxes uid, umac and
 * uicon and keeps addtime and uptime as strings. It defines no equals or hashCode, so two User
 * objects match only when they are the same instance. toString renders most fields as text.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class User implements MultiItemEntity {
    /**
     * Boxed, so null means the value was never set, whereas the int fields below default to 0.
     */
    private Long uid;
    private Long umac;
    private String uname;
    private String upasswd;
    private String umobile;
    private String uaddr;
    private Integer uicon;
    private String addtime;
    private String uptime;
    private String wxuuid;
    private String nickname;
    /**
     * A plain int, so an unset authority reads as 0 and cannot be told apart from an explicit 0.
     */
    private int authority;
    private int addtype;
    private int channel;
    private Long bmac;
    private boolean selected;

    public String getAddtime() {
        return addtime;
    }

    public int getAddtype() {
        return addtype;
    }

    public int getAuthority() {
        return authority;
    }

    public Long getBmac() {
        return bmac;
    }

    public int getChannel() {
        return channel;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUaddr() {
        return uaddr;
    }

    public Integer getUicon() {
        return uicon;
    }

    public Long getUid() {
        return uid;
    }

    public Long getUmac() {
        return umac;
    }

    public String getUmobile() {
        return umobile;
    }

    public String getUname() {
        return uname;
    }

    public String getUpasswd() {
        return upasswd;
    }

    public String getUptime() {
        return uptime;
    }

    public String getWxuuid() {
        return wxuuid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAddtype(int addtype) {
        this.addtype = addtype;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setBmac(Long bmac) {
        this.bmac = bmac;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUaddr(String uaddr) {
        this.uaddr = uaddr;
    }

    public void setUicon(Integer uicon) {
        this.uicon = uicon;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUmac(Long umac) {
        this.umac = umac;
    }

    public void setUmobile(String umobile) {
        this.umobile = umobile;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUpasswd(String upasswd) {
        this.upasswd = upasswd;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setWxuuid(String wxuuid) {
        this.wxuuid = wxuuid;
    }

    @Override
    public String toString() {
        return "User{" +
                "uid=" + uid +
                ", umac=" + umac +
                ", uname='" + uname + '\'' +
                ", upasswd='" + upasswd + '\'' +
                ", umobile='" + umobile + '\'' +
                ", uaddr='" + uaddr + '\'' +
                ", uicon=" + uicon +
                ", addtime='" + addtime + '\'' +
                ", uptime='" + uptime + '\'' +
                ", wxuuid='" + wxuuid + '\'' +
                ", authority=" + authority +
                ", bmac=" + bmac +
                ", selected=" + selected +
                '}';
    }
}
