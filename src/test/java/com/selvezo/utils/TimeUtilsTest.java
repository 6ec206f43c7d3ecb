package com.selvezo.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The live state rule that the live list, live detail and bookings show. */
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
    }
}
