// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): the day bean the calendar
// hands to its listeners. No lunar calendar here: getLunar() is an empty string (display only).
package com.haibin.calendarview;

import java.io.Serializable;

public final class Calendar implements Serializable {

    private final int year;
    // 1 - 12
    private final int month;
    private final int day;

    /**
     * Only this package can build one here, while the library's Calendar has a public constructor
     * and setters.
     */
    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getLunar() {
        return "";
    }

    /**
     * 当天 00:00:00.000(本地时区)
     */
    public long getTimeInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    boolean isSameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }
}
