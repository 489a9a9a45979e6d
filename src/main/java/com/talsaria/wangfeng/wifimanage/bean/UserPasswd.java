/*
 * Pairs the current password with its replacement. The no-argument constructor leaves both null
 * until the setters fill them, while the two-argument constructor sets both at once.
 */
package com.talsaria.wangfeng.wifimanage.bean;

/**
 * 用来更改密码的实体对象
 */
public class UserPasswd {
    private String upasswd;
    private String newUpasswd;

    public UserPasswd() {
    }

    public UserPasswd(String upasswd, String newUpasswd) {
        this.upasswd = upasswd;
        this.newUpasswd = newUpasswd;
    }

    public String getNewUpasswd() {
        return newUpasswd;
    }

    public String getUpasswd() {
        return upasswd;
    }

    public void setNewUpasswd(String newUpasswd) {
        this.newUpasswd = newUpasswd;
    }

    public void setUpasswd(String upasswd) {
        this.upasswd = upasswd;
    }
}
