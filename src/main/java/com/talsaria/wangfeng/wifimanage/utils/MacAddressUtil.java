/*
 * Formats a MAC held in the low 48 bits of a Long as uppercase colon-separated hex, and turns MAC
 * text into a decimal string through MacUtil.
 */
package com.talsaria.wangfeng.wifimanage.utils;

import java.util.Locale;

/**
 * MAC 地址以 48 位整数（Long）传输，这里负责显示和解析
 */
public class MacAddressUtil {

    /**
     * 前三个字节（厂商部分），如 "AA:BB:CC"
     */
    public static String formatMacPrefix(Long mac) {
        // Bits 47 to 24 are the three vendor bytes: 0xAABBCCDDEEFF shifted right by 40, 32 and 24
        // and masked with 0xFF gives AA, BB and CC.
        return String.format(Locale.US, "%02X:%02X:%02X",
                mac >> 40 & 0xFF, mac >> 32 & 0xFF, mac >> 24 & 0xFF);
    }

    /**
     * 完整地址，如 "AA:BB:CC:DD:EE:FF"
     */
    public static String formatMacAddress(Long mac) {
        return String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X",
                mac >> 40 & 0xFF, mac >> 32 & 0xFF, mac >> 24 & 0xFF,
                mac >> 16 & 0xFF, mac >> 8 & 0xFF, mac & 0xFF);
    }

    /**
     * "aa:bb:cc:dd:ee:ff" 转为接口路径 dev/{dmac} 所用的十进制整数字符串
     */
    public static String parseMacAddress(String mac) {
        // Example: "00:00:00:00:01:00" parses to 256 and is returned as "256".
        return String.valueOf(MacUtil.parseMacAddress(mac));
    }
}
