package com.selvezo.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The live state and countdown rules that the live list, live detail and bookings show. */
public class TimeUtilsTest {

    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void liveStateFollowsStartAndEndInMillisOrSeconds() {
        long now = System.currentTimeMillis();
        assertEquals("已结束", TimeUtils.getStyle(now - 2 * HOUR, now - HOUR));
        assertEquals("正在直播", TimeUtils.getStyle(now - HOUR, now + HOUR));
        assertEquals("未开始", TimeUtils.getStyle(now + HOUR, now + 2 * HOUR));
        // ten-digit times are seconds
        assertEquals("正在直播", TimeUtils.getStyle((now - HOUR) / 1000, (now + HOUR) / 1000));
        assertEquals(1, TimeUtils.getFlag(now + HOUR));
        assertEquals(0, TimeUtils.getFlag(now - HOUR));
    }

    @Test
    public void countdownSplitsIntoDaysHoursMinutes() {
        Long[] parts = TimeUtils.getDayHourMin(26 * HOUR + 5 * 60 * 1000L);
        assertEquals(Long.valueOf(1), parts[0]);
        assertEquals(Long.valueOf(2), parts[1]);
        assertEquals(Long.valueOf(5), parts[2]);
    }
}
