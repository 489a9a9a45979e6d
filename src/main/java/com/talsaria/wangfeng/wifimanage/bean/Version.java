/*
 * Holds a version string with a numeric id and a time value, all boxed so each reads null until
 * set. It defines no equality beyond object identity.
 */
package com.talsaria.wangfeng.wifimanage.bean;

public class Version {
    private String version;
    private Long vid;
    private Long vtime;

    public String getVersion() {
        return version;
    }

    public Long getVid() {
        return vid;
    }

    public Long getVtime() {
        return vtime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVid(Long vid) {
        this.vid = vid;
    }

    public void setVtime(Long vtime) {
        this.vtime = vtime;
    }
}
