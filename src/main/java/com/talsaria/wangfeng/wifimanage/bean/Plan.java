/*
 * Describes a schedule entry tied to a dmac value, with a type code, a start and end time and a
 * blocking flag. ptype doubles as an index into a shared table of label strings, which getTypeStr
 * and getTypeStrs expose for display. equals and hashCode both cover all six fields and handle
 * nulls, so plans can key sets and maps. clone produces a field-by-field copy.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class Plan implements MultiItemEntity, Serializable, Cloneable {

    private static final long serialVersionUID = -1314258825409184663L;
    public static final String TAG = Plan.class.getSimpleName();
    /**
     * The position in this array is the ptype code: 0, 1 and 2 select the first, second and third
     * label.
     */
    private static final String[] items= {"每日","周一至周五","周六 周日"};

    /**
     * Every field is boxed, so each one reads null until it is set.
     */
    private Long pid;
    private Long dmac;
    private Integer ptype;
    private Long starttime;
    private Long endtime;
    private Boolean blocking;

    /**
     * Returns the same array that getTypeStr indexes, so a position chosen from it can be stored
     * directly as ptype.
     */
    public static String[] getTypeStrs() {
        return items;
    }

    @Override
    public Plan clone() {
        Plan plan = null;
        try {
            plan = (Plan) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "clone: ",e );
        }
        return plan;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also admits subclasses. Each pair of fields counts as equal when both are
        // null or both hold equal values.
        if (o instanceof Plan) {
            Plan plan = (Plan) o;
            return (pid != null ? pid.equals(plan.pid) : plan.pid == null)
                    && (dmac != null ? dmac.equals(plan.dmac) : plan.dmac == null)
                    && (ptype != null ? ptype.equals(plan.ptype) : plan.ptype == null)
                    && (starttime != null ? starttime.equals(plan.starttime) : plan.starttime == null)
                    && (endtime != null ? endtime.equals(plan.endtime) : plan.endtime == null)
                    && (blocking != null ? blocking.equals(plan.blocking) : plan.blocking == null);
        }
        return false;
    }

    public Boolean getBlocking() {
        return blocking;
    }

    public Long getDmac() {
        return dmac;
    }

    public Long getEndtime() {
        return endtime;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public Long getPid() {
        return pid;
    }

    public Integer getPtype() {
        return ptype;
    }

    public Long getStarttime() {
        return starttime;
    }

    /**
     * Unboxes ptype and indexes the label table, so ptype must be non-null and within 0 to 2. For
     * ptype 1 this returns the second label; null throws NullPointerException, and 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getTypeStr() {
        return items[getPtype()];
    }

    @Override
    public int hashCode() {
        // Folds the six fields together with multiplier 31, counting a null as 0, which matches
        // the fields that equals checks.
        int result = pid != null ? pid.hashCode() : 0;
        result = 31 * result + (dmac != null ? dmac.hashCode() : 0);
        result = 31 * result + (ptype != null ? ptype.hashCode() : 0);
        result = 31 * result + (starttime != null ? starttime.hashCode() : 0);
        result = 31 * result + (endtime != null ? endtime.hashCode() : 0);
        result = 31 * result + (blocking != null ? blocking.hashCode() : 0);
        return result;
    }

    public void setBlocking(Boolean blocking) {
        this.blocking = blocking;
    }

    public void setDmac(Long dmac) {
        this.dmac = dmac;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setPtype(Integer ptype) {
        this.ptype = ptype;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }
}
