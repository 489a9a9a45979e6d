/*
 * Converts between server time units and milliseconds through one static scale factor, and formats
 * times and durations for display. Until setUnitMillis runs the factor is 1, so units equal
 * milliseconds; it has to be set first for server values to come out right. Every method
 * multiplies by or divides by the same factor, so startOfDay and startOfHour return their results
 * in units as well.
 */
package com.talsaria.wangfeng.wifimanage.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务器的时间以“单位”计，一个单位等于 unitMillis 毫秒（MainApp 设置为 1000，即秒）。
 * 日期按本机默认时区计算。
 */
public class TimeUtil {

    private static long sUnitMillis = 1L;

    public static void setUnitMillis(long unitMillis) {
        sUnitMillis = unitMillis;
    }

    public static long currentTimeUnits() {
        // Integer division truncates: at 1000 ms per unit, 1,500,999 ms gives 1500.
        return System.currentTimeMillis() / sUnitMillis;
    }

    /**
     * units 所在那一天 0 点
     */
    public static long startOfDay(long units) {
        // Example at 1000 ms per unit: a time of 08:30:15 becomes that day's 00:00:00, which is
        // 30615 units earlier.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(units * sUnitMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / sUnitMillis;
    }

    /**
     * units 所在那一小时的整点，null 原样返回
     */
    public static Long startOfHour(Long units) {
        if (units == null) {
            return null;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(units * sUnitMillis);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / sUnitMillis;
    }

    /**
     * 如 2019-05-01 08:30
     */
    public static String formatDateTime(Long units) {
        return formatTime(units, "yyyy-MM-dd HH:mm");
    }

    /**
     * 按 pattern（SimpleDateFormat 格式）显示时刻，null 显示为空串
     */
    public static String formatTime(Long units, String pattern) {
        if (units == null) {
            return "";
        }
        // A new SimpleDateFormat is built on every call, because its instances hold mutable state
        // and cannot be shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(units * sUnitMillis));
    }

    /**
     * 一天中的时刻（从 0 点起的单位数）显示为 HH:mm，如 32400 秒 → 09:00
     */
    public static String formatDuration(Long units) {
        // Converts units to seconds first, so it works for any unit size; hours do not wrap at 24,
        // so 90000 seconds shows as "25:00".
        final long seconds = units * sUnitMillis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * 时长（秒）显示为“1小时5分钟”，不足一小时显示为“5分钟”
     */
    public static String formatHoursMinutes(long seconds) {
        final long hours = seconds / 3600;
        final long minutes = seconds % 3600 / 60;
        // Example: 3900 seconds gives 1 hour and 5 minutes, "1小时5分钟"; 7200 gives "2小时0分钟"; 59
        // gives "0分钟".
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    /**
     * 一天中的 hour:minute 换算成从 0 点起的单位数
     */
    public static long hourMinuteToTimeUnits(int hour, int minute) {
        // Example at 1000 ms per unit: 9:30 is 34200 seconds, times 1000 and divided by 1000 gives
        // 34200 units.
        return (hour * 3600L + minute * 60L) * 1000L / sUnitMillis;
    }
}
