/*
 * Carries version data as plain fields with no checks or conversion, so vtime stays a string and
 * versioncode and vid default to 0 when never set.
 */
package com.talsaria.wangfeng.wifimanage.bean;

public class AppVersion {
    private String version;
    private int versioncode;
    private int vid;
    private String vtime;

    public String getVersion() {
        return version;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public int getVid() {
        return vid;
    }

    public String getVtime() {
        return vtime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }
}
