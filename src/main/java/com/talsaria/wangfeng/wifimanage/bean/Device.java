/*
 * Data bean for one client device, read from and written to JSON by fastjson through its accessors
 * and passed between pages as Serializable. Identity rests on dmac alone: equals and hashCode
 * compare only that field. So two objects with different names, types or states but one MAC are
 * equal, and two with a null dmac are also equal. compareOnline orders lists by online state, and
 * getShowName falls back to the MAC text when there is no name.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * A LAN client device seen by the box. dmac is the MAC as a 48-bit number; pid is the owner
 * person's uid (null or 0 = no owner). Times are in seconds.
 */
public class Device implements MultiItemEntity, Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 4012986730419238576L;

    private long did;
    private Long dmac;
    private String dname;
    private int dtype;
    private Long pid;
    /**
     * Owner object, filled only when the reply includes it. It can be null while pid is set, a
     * case DeviceDetailDelegate checks for separately.
     */
    private Person person;
    private boolean online;
    private String ip;
    private String brand;
    private String oui;
    private String dhcpname;
    private Long firsttime;
    private Long lasttime;
    /**
     * block is the requested state (1 = blocked, 2 = allowed), blocking the confirmed one
     * (1 = blocked).
     */
    private int block;
    private int blocking;
    private List<Plan> plans;
    /**
     * UI state: fastjson skips it, and equals and hashCode ignore it.
     */
    @JSONField(serialize = false)
    private boolean selected;

    public Device() {
    }

    /**
     * Online devices sort before offline ones. Two devices with the same online state compare as
     * 0, so a stable sort keeps their order.
     */
    public static Comparator<Device> compareOnline() {
        // Example: a stable sort of [offline A, online B, offline C, online D] gives [B, D, A, C].
        return (o1, o2) -> {
            if (o1.isOnline() == o2.isOnline())
                return 0;
            else
                return o1.isOnline() ? -1 : 1;
        };
    }

    /**
     * Two devices are the same when their MACs are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain Device, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        Device device = (Device) o;
        // Objects.equals also treats two null MACs as equal, so every device without a dmac
        // matches every other one in lists and sets.
        return Objects.equals(dmac, device.dmac);
    }

    public int getBlock() {
        return block;
    }

    public int getBlocking() {
        return blocking;
    }

    public String getBrand() {
        return brand;
    }

    public String getDhcpname() {
        return dhcpname;
    }

    public long getDid() {
        return did;
    }

    public Long getDmac() {
        return dmac;
    }

    public String getDname() {
        return dname;
    }

    public int getDtype() {
        return dtype;
    }

    public Long getFirsttime() {
        return firsttime;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public int getItemType() {
        // Always returns 0, so every Device uses the same view type in multi-type adapters.
        return 0;
    }

    public Long getLasttime() {
        return lasttime;
    }

    public String getOui() {
        return oui;
    }

    public Person getPerson() {
        return person;
    }

    public Long getPid() {
        return pid;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    /**
     * The name to show: dname, or the formatted MAC when the device has no name.
     */
    @JSONField(serialize = false)
    public String getShowName() {
        // The null check comes first, so isEmpty never runs on null. An empty name also falls back
        // to the formatted dmac.
        return dname == null || dname.isEmpty() ? MacAddressUtil.formatMacAddress(dmac) : dname;
    }

    @Override
    public int hashCode() {
        // Hashes only dmac, to stay consistent with equals. Every device with a null dmac gets the
        // same hash.
        return Objects.hash(dmac);
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public void setBlocking(int blocking) {
        this.blocking = blocking;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDhcpname(String dhcpname) {
        this.dhcpname = dhcpname;
    }

    public void setDid(long did) {
        this.did = did;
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

    public void setFirsttime(Long firsttime) {
        this.firsttime = firsttime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLasttime(Long lasttime) {
        this.lasttime = lasttime;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOui(String oui) {
        this.oui = oui;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
