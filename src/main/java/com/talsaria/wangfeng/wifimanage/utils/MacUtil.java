/*
 * Parses MAC text into a long by removing colon and dash separators and reading what remains as
 * base-16.
 */
package com.talsaria.wangfeng.wifimanage.utils;

/**
 * MAC 地址解析
 */
public class MacUtil {

    /**
     * "aa:bb:cc:dd:ee:ff"（或用 - 分隔、大小写均可）转为 48 位整数
     */
    public static long parseMacAddress(String mac) {
        return Long.parseLong(mac.replace(":", "").replace("-", ""), 16);
    }
}
