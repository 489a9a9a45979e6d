/*
 * Holds one liveness record as boxed values, so any unset field reads as null. hour is stored raw
 * but read through TimeUtil.startOfHour, so getHour may not return the exact value passed to
 * setHour.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;

public class Liveness {
    private Long activity;
    private Integer atype;
    private Long date;
    private Long dmac;
    private Long hour;
    private Long id;
    private Integer present;


    public Long getActivity() {
        return activity;
    }

    public Integer getAtype() {
        return atype;
    }

    public Long getDate() {
        return date;
    }

    public Long getDmac() {
        return dmac;
    }

    public Long getHour() {
        // The stored hour is passed through TimeUtil.startOfHour, so reading it back can give a
        // different value than the one that was set.
        return TimeUtil.startOfHour(hour);
    }

    public Long getId() {
        return id;
    }

    public Integer getPresent() {
        return present;
    }

    public void setActivity(Long activity) {
        this.activity = activity;
    }

    public void setAtype(Integer atype) {
        this.atype = atype;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDmac(Long dmac) {
        this.dmac = dmac;
    }

    public void setHour(Long hour) {
        this.hour = hour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPresent(Integer present) {
        this.present = present;
    }
}
