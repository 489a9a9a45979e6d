/*
 * Holds one person record with account, contact and device fields, plus a few local flags, and
 * defines the rules for comparing records. Equality and hashing cover the persisted fields but
 * skip selected, lastTime, care and block, so toggling those never changes how a record matches in
 * a set or map. isSamePerson gives a looser match on uid alone. compareOnline orders lists by
 * online state, and clone yields a field-by-field copy.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

public class Person implements MultiItemEntity, Serializable, Cloneable {
    /**
     * Fixed so that Java-serialized instances stay readable as long as the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = -8680204258925672590L;

    private long uid;
    private long umac;
    private String uname;
    private String upasswd;
    private String umobile;
    private String uaddr;
    private int uicon;
    private String wxuuid;
    private String nickname;
    private int addtype;
    private int channel;
    private boolean online;
    /**
     * Left out of fastjson output but not marked transient, so Java serialization still carries
     * it.
     */
    @JSONField(serialize = false)
    private boolean selected;
    /**
     * Starts at 0 rather than null so that unboxing the value of a fresh record does not throw,
     * though setLastTime can still store null.
     */
    @JSONField(serialize = false)
    private Long lastTime = 0L;
    private boolean care;//关心
    private boolean block;//屏蔽

    public Person() {
    }

    /**
     * Puts online people ahead of offline ones and reports a tie as 0, so a stable sort such as
     * List.sort keeps the existing order within each group; e.g. [off A, on B, off C] becomes [on
     * B, off A, off C].
     */
    public static Comparator<Person> compareOnline() {
        return (o1, o2) -> {
            if (o1.isOnline() == o2.isOnline())
                return 0;
            else
                return o1.isOnline() ? -1 : 1;
        };
    }

    /**
     * Matches two records by uid only and treats null or a uid of 0 as unidentified, so two fresh
     * records with the default uid never match even when every other field is identical.
     */
    public static boolean isSamePerson(Person person1, Person person2) {
        if (person1 == null || person2 == null)
            return false;
        if (person1.getUid() == 0 || person2.getUid() == 0) return false;
        return person1.getUid() == person2.getUid();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Person person = (Person) o;
        return uid == person.uid &&
                umac == person.umac &&
                uicon == person.uicon &&
                addtype == person.addtype &&
                channel == person.channel &&
                online == person.online &&
                Objects.equals(uname, person.uname) &&
                Objects.equals(upasswd, person.upasswd) &&
                Objects.equals(umobile, person.umobile) &&
                Objects.equals(uaddr, person.uaddr) &&
                Objects.equals(wxuuid, person.wxuuid) &&
                Objects.equals(nickname, person.nickname);
    }

    public int getAddtype() {
        return addtype;
    }

    public int getChannel() {
        return channel;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUaddr() {
        return uaddr;
    }

    public int getUicon() {
        return uicon;
    }

    public long getUid() {
        return uid;
    }

    public long getUmac() {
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

    public String getWxuuid() {
        return wxuuid;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the twelve fields that equals compares, so records that are equal always
        // share a hash code.
        return Objects.hash(uid, umac, uname, upasswd, umobile, uaddr, uicon, wxuuid, nickname, addtype, channel, online);
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isCare() {
        return care;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAddtype(int addtype) {
        this.addtype = addtype;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setCare(boolean care) {
        this.care = care;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUaddr(String uaddr) {
        this.uaddr = uaddr;
    }

    public void setUicon(int uicon) {
        this.uicon = uicon;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUmac(long umac) {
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

    public void setWxuuid(String wxuuid) {
        this.wxuuid = wxuuid;
    }

    @Override
    public Person clone() {
        // Object.clone copies every field as is, so the copy shares its String and Long instances
        // with the source; if cloning is refused, the stack trace is printed and null is returned.
        Person person = null;
        try {
            person = (Person) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return person;
    }
}
