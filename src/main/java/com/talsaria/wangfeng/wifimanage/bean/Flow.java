/*
 * Holds one row of flow data. All six fields are strings, including time and the paired rx/rx_l
 * and tx/tx_l values, so any numeric work needs parsing by the caller. No field is converted or
 * checked here.
 */
package com.talsaria.wangfeng.wifimanage.bean;

public class Flow {
    private String arp;
    private String rx;
    private String rx_l;
    private String time;
    private String tx;
    private String tx_l;

    public String getArp() {
        return arp;
    }

    public String getRx() {
        return rx;
    }

    public String getRx_l() {
        return rx_l;
    }

    public String getTime() {
        return time;
    }

    public String getTx() {
        return tx;
    }

    public String getTx_l() {
        return tx_l;
    }

    public void setArp(String arp) {
        this.arp = arp;
    }

    public void setRx(String rx) {
        this.rx = rx;
    }

    public void setRx_l(String rx_l) {
        this.rx_l = rx_l;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public void setTx_l(String tx_l) {
        this.tx_l = tx_l;
    }
}
