/*
 * Tests the lowest two bits of a nullable Integer bit mask, treating null as false.
 */
package com.talsaria.wangfeng.wifimanage.utils;

/**
 * 位标志判断，null 视为没有任何位
 */
public class BitFlagUtil {

    public static boolean isBitZeroSet(Integer flags) {
        return flags != null && (flags & 1) != 0;
    }

    public static boolean isBitOneSet(Integer flags) {
        return flags != null && (flags & 2) != 0;
    }
}
