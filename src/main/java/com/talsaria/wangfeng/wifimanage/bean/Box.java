/*
 * Describes one box with its addresses, status, location and timing fields, usable both as an
 * adapter row and as serialized or cloned data. Two boxes count as the same box when their bmac
 * values match. The selected flag sits beside the data fields, so it is copied by clone and
 * written by serialization along with them.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Date;

public class Box implements MultiItemEntity, Serializable, Cloneable {
    /**
     * A fixed id keeps earlier serialized Box data readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -12510397964336554L;

    private Date addtime;
    private Long bid;
    private String bip;
    private Long bmac;
    private String bno;
    private Long bssid;
    private Boolean bstatus;
    private String bver;
    private String essid;
    private boolean nnmode;
    private String rip;
    private Long rmac;
    private Long uid;
    // 离线次数
    private Integer offlinetimes;

    private Date uptime;
    private Double vlat;
    private Double vlng;
    /**
     * Defaults to false, and it is not transient, so the selection state travels with serialized
     * copies.
     */
    private boolean selected;

    /**
     * Only bmac is compared and every other field is ignored. A null box and a null bmac both
     * become -1, so a null box equals a box with no bmac; boxes with bmac 5 and 5 match even if
     * every other field differs.
     */
    public static boolean isEqual(Box oldBox, Box newbox) {
        if (oldBox == null && newbox == null) {
            // Both null is settled here; a single null box falls through and is read as -1 below.
            return true;
        }
        long oldBMac = -1;
        long newBMac = -1;
        if (oldBox != null) {
            if (oldBox.getBmac() != null) {
                oldBMac = oldBox.getBmac();
            }
        }
        if (newbox != null) {
            if (newbox.getBmac() != null) {
                newBMac = newbox.getBmac();
            }
        }
        return oldBMac == newBMac;
    }

    @Override
    public Box clone() {
        Box box = null;
        try{
            box = (Box) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return box;
    }

    public Date getAddtime() {
        return addtime;
    }

    public Long getBid() {
        return bid;
    }

    public String getBip() {
        return bip;
    }

    public Long getBmac() {
        return bmac;
    }

    public String getBno() {
        return bno;
    }

    public Long getBssid() {
        return bssid;
    }

    public Boolean getBstatus() {
        return bstatus;
    }

    public String getBver() {
        return bver;
    }

    public String getEssid() {
        return essid;
    }

    @Override
    public int getItemType() {
        // Every box reports view type 0, so all boxes share one row layout.
        return 0;
    }

    public String getRip() {
        return rip;
    }

    public Long getRmac() {
        return rmac;
    }

    public Long getUid() {
        return uid;
    }

    public Date getUptime() {
        return uptime;
    }

    public Double getVlat() {
        return vlat;
    }

    public Double getVlng() {
        return vlng;
    }

    public boolean isNnmode() {
        return nnmode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public void setBip(String bip) {
        this.bip = bip;
    }

    public void setBmac(Long bmac) {
        this.bmac = bmac;
    }

    public void setBno(String bno) {
        this.bno = bno;
    }

    public void setBssid(Long bssid) {
        this.bssid = bssid;
    }

    public void setBstatus(Boolean bstatus) {
        this.bstatus = bstatus;
    }

    public void setBver(String bver) {
        this.bver = bver;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }

    public void setNnmode(boolean nnmode) {
        this.nnmode = nnmode;
    }

    public void setRip(String rip) {
        this.rip = rip;
    }

    public void setRmac(Long rmac) {
        this.rmac = rmac;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUptime(Date uptime) {
        this.uptime = uptime;
    }

    public void setVlat(Double vlat) {
        this.vlat = vlat;
    }

    public void setVlng(Double vlng) {
        this.vlng = vlng;
    }

    public Integer getOfflinetimes() {
        return offlinetimes;
    }

    public void setOfflinetimes(Integer offlinetimes) {
        this.offlinetimes = offlinetimes;
    }
}
