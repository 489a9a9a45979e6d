/*
 * Groups an ip and a mac string with a list of DNS rows. rows is null until setRows is called, and
 * getRows returns the stored list itself.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import java.util.List;

public class DnsBackData {
    private String ip;
    private String mac;
    private List<DNS> rows;

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public List<DNS> getRows() {
        return rows;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRows(List<DNS> rows) {
        this.rows = rows;
    }
}
