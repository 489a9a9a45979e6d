/*
 * Pins TimeUtil's conversions for times of day and for instants, both counted in seconds.
 */
package com.talsaria.wangfeng.wifimanage.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** TimeUtil with the unit MainApp sets at start: seconds. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void timesOfDayAreSecondsFromMidnight() {
        // 9 × 3600 = 32400 and 18 × 3600 = 64800; 18:30 gives 66600, which formats back as
        // "18:30".
        assertEquals(32400L, TimeUtil.hourMinuteToTimeUnits(9, 0));
        assertEquals(64800L, TimeUtil.hourMinuteToTimeUnits(18, 0));
        assertEquals("09:00", TimeUtil.formatDuration(32400L));
        assertEquals("18:30", TimeUtil.formatDuration(TimeUtil.hourMinuteToTimeUnits(18, 30)));
        // 3900 s is 1 h 5 min; 300 s has no whole hour, so only the minutes appear.
        assertEquals("1小时5分钟", TimeUtil.formatHoursMinutes(3900));
        assertEquals("5分钟", TimeUtil.formatHoursMinutes(300));
    }

    @Test
    public void instantsAreEpochSeconds() {
        Calendar c = Calendar.getInstance();
        c.set(2019, Calendar.JUNE, 1, 8, 30, 15);
        c.set(Calendar.MILLISECOND, 0);
        long seconds = c.getTimeInMillis() / 1000;
        assertEquals("2019-06-01 08:30", TimeUtil.formatDateTime(seconds));
        assertEquals("08:30:15", TimeUtil.formatTime(seconds, "HH:mm:ss"));
        // 08:30:15 lies 30615 s into the day and 1815 s into the hour.
        assertEquals(seconds - (8 * 3600 + 30 * 60 + 15), TimeUtil.startOfDay(seconds));
        assertEquals(Long.valueOf(seconds - (30 * 60 + 15)), TimeUtil.startOfHour(seconds));
        long now = System.currentTimeMillis() / 1000;
        // The longs widen to doubles here, and the delta of 2 allows for the clock moving between
        // the two readings.
        assertEquals(now, TimeUtil.currentTimeUnits(), 2);
    }
}
