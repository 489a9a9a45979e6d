/*
 * Plain data bean that pairs a domain with a boxed time. Both stay null until set, and there is no
 * logic beyond getters and setters.
 */
package com.talsaria.wangfeng.wifimanage.bean;

/**
 * One DNS query of the ip/mac that DnsBackData holds: the queried domain and when.
 */
public class DNS {
    private String domain;
    private Long time;

    public String getDomain() {
        return domain;
    }

    public Long getTime() {
        return time;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
