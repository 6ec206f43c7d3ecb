/*
 * Static helpers that turn timestamps, second or millisecond counts and date strings into display
 * text, day/hour/minute/second splits, weekday labels and live-status labels. Several timestamp
 * methods first pass the value through cover, which scales a 10-digit seconds value to
 * milliseconds, so callers may pass either unit. The current time comes from the device clock
 * through getServerTimeStamp, and the status checks compare begin and end times against it. Each
 * call builds its own SimpleDateFormat, which uses the default time zone.
 */
package com.selvezo.utils;

import android.content.Context;

import com.google.common.base.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    /**
     * Splits a second count into two-digit minutes and seconds followed by quote-style marks; e.g.
     * 125 gives 02’05”. Minutes are not wrapped at 60, so 3725 gives 62’05”.
     */
    public static String formatDuration(int second) {

        return String.format(Locale.getDefault(),
                "%02d\u2019%02d\u201d", second / 60, second % 60);
    }

    /**
     * 将日期字符串转换为指定格式
     * @param strTime   日期字符串
     * @param format    转换格式   "yyyy年MM月dd日"
     * @return
     */
    public static String format(String strTime, String format) {
        String result;
        // Null or empty input yields an empty string instead of reaching the parser.
        if (Strings.isNullOrEmpty(strTime)) {
            result = "";
        } else {
            strTime = strTime.replace("-","/");   //将 2016-01-17 10:10:00 格式的日期替换为 Date 可解析的格式
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // The deprecated Date(String) constructor parses in the local time zone and throws
            // IllegalArgumentException on text it cannot read, and that exception leaves this
            // method.
            result = sdf.format(new Date(strTime));
        }
        return result;
    }

    public static String format(long longTime, String format) {
        // cover lets the caller pass seconds or milliseconds; SimpleDateFormat.format then accepts
        // the boxed long as a Number of milliseconds.
        longTime = cover(longTime);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String date = sdf.format(longTime);
        return date;
    }

    /**
     * Always pads to HH:mm:ss, even when the hour count is zero.
     */
    public static String formatDurationHour(long time, int type) {
        return formatDuration(time, type, true);
    }

    /**
     * Drops the hour field when it is zero, giving mm:ss.
     */
    public static String formatDuration(long time, int type) {
        return formatDuration(time, type, false);
    }

    /**
     * type 1 means time is in milliseconds and type 2 means seconds; any other type leaves
     * totalSeconds at 0 and yields 00:00 or 00:00:00. For example, 3725000 with type 1 is 3725
     * seconds, which gives 01:02:05.
     */
    private static String formatDuration(long time, int type, boolean showHour) {
        int totalSeconds = 0;
        if (type == 1) {
            totalSeconds = (int) (time / 1000);
        } else if (type == 2) {
            totalSeconds = (int) (time);
        }
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped at 24, so 90000 seconds gives 25:00:00.
        int hours = totalSeconds / 3600;

        if (showHour) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            if (hours > 0) {
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                return String.format("%02d:%02d", minutes, seconds);
            }
        }
    }

    /**
     * 获取n天倒计时
     *
     * @param time
     * @return
     */
    public static Long[] getDayHourMin(long time) {

        // Returns {days, hours, minutes, seconds} from a millisecond span. For example, 90061000
        // ms gives 1 day, 1 hour, 1 minute and 1 second. Because cover runs first, a 10-digit span
        // is read as seconds.
        Long[] date = new Long[4];
        time = cover(time);
        long dayData = time / (24 * 60 * 60 * 1000);//得到天
        long hourData = (time % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);//得到时
        long minData = (time % (60 * 60 * 1000)) / (60 * 1000);//得到分
        long secondData = (time % (60 * 1000)) / 1000;//得到秒
        date[0] = dayData;
        date[1] = hourData;
        date[2] = minData;
        date[3] = secondData;
        return date;
    }


    /**
     *获取现在时间
     * @return
     */
    public static String getTodayDate() {
        // Today's local date as yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String date = sdf.format(new Date());    // new Date()为获取当前系统时间
        return  date;
    }
    /**
     * Shifts today by howLong days, where negative values go back, and returns {MM-dd, yyyy-MM-dd}
     * for that day. Calendar.add carries across month and year boundaries.
     */
    public static String[] getDayDate(int howLong) {//howLong是你想要的时间和现在时间的相差时间
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, howLong);
        String dayData = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        String day = new SimpleDateFormat("MM-dd").format(cal.getTime());
        String[] data = {day, dayData};
        return data;
    }

    /**
     * 判断一个日期在今天之前还是之后
     * @param date
     * @return
     */
    public static boolean isBefore(String date,Context context) {
            //获取当前系统时间的指定格式字符串
        long nowTime = getServerTimeStamp(context);
        // The date is taken from the device clock, because getServerTimeStamp ignores the context.
        Date d = new Date(nowTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTimeStr = sf.format(d);
        System.out.println("nowTime:" + nowTimeStr);

        // Both dates become yyyyMMdd integers once the dashes are removed, so integer order
        // matches calendar order. This holds only if the argument is dash-separated with
        // zero-padded month and day. Non-digit parts make StringToInt throw NumberFormatException.
        // The method returns true for today or any earlier date.
        String[] paraDateStr = date.split("-");
        int paraDateInt = StringToInt(paraDateStr);

        String[] nowDateStr = nowTimeStr.split("-");
        int nowDateInt = StringToInt(nowDateStr);

        return paraDateInt <= nowDateInt;
    }
//判断当前这个时间属于那种状态
    public static String getStyle(long beginTime, long endTime,Context context) {
        // Returns 已结束 once now is past endTime and 未开始 while beginTime is still ahead. Anything
        // else is 正在直播, so a time equal to either bound counts as live.
        beginTime = cover(beginTime);
        endTime = cover(endTime);
        long nowTime = getServerTimeStamp(context);
        //当前时间大
        if (nowTime -endTime>0){
            return "已结束";
        }else if(beginTime-nowTime>0){
            return "未开始";
        }else return "正在直播";
    }


    //将string 转成int
    public static int StringToInt(String[] arrs){
        // Joins the pieces and parses them; e.g. {"12","05"} gives 1205. An empty array, non-digit
        // text or a value beyond int range throws NumberFormatException.
        String str = "";
        for(int i=0;i<arrs.length;i++){
            str += arrs[i];
        }
        return Integer.parseInt(str);
    }


    /**
     * 将时间转换为时间
     * @param time
     * @return
     */
    public static String getTime(long time){
        // Hour and minute of the instant in 24-hour form and local time.
        time = cover(time);
        Date data = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(data);
    }

    public static long getServerTimeStamp(Context context) {
        // Reads the device clock in milliseconds; the context is not used.
        long curTime = System.currentTimeMillis();
        return curTime;
    }

    /**
     * 时间戳为10位时*1000，变成13位的毫秒
     * @param time
     * @return long 毫秒
     */
    private static long cover(long time) {
        // The test counts characters of the decimal text, so only values with exactly 10
        // characters are multiplied by 1000. A minus sign counts as one of those characters, and
        // 13-digit values pass through unchanged.
        String str = String.valueOf(time);
        if (str.length() == 10) {
            //如果 时间戳为10 现在后面补3个0,变成13
            time *= 1000;
        }
        return time;
    }

    public static String getWeek(int howLong) {
        Calendar c = Calendar.getInstance();
        // Adds howLong to today's DAY_OF_WEEK, which runs from Sunday as 1 to Saturday as 7. Sums
        // of 8 and 9 wrap to Sunday and Monday, and 0 and -1 wrap to Saturday and Friday. For
        // example, Saturday (7) plus 2 gives 周一. Any sum outside -1..9 returns an empty string.
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK) + howLong;
        String w = "";
        switch (dayForWeek) {
            case 2:
                w = "周一";
                break;
            case 3:
                w = "周二";
                break;
            case 4:
                w = "周三";
                break;
            case 5:
                w = "周四";
                break;
            case 6:
                w = "周五";
                break;
            case 7:
                w = "周六";
                break;
            case 1:
                w = "周日";
                break;
            case 8:
                w = "周日";
                break;
            case 9:
                w = "周一";
                break;
            case 0:
                w = "周六";
                break;
            case -1:
                w = "周五";
                break;
            default:
                break;
        }
        return w;
    }

    public static String dayForWeeks(long pTime) {
        String week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // Formatting and re-parsing yyyy-MM-dd moves the calendar to local midnight of that
            // day. If parsing fails, the calendar keeps the current time.
            c.setTime(format.parse(format.format(new Date(pTime))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayForWeek = 0;
        // Converts Calendar's Sunday-first numbering to Monday = 1 through Sunday = 7 before
        // choosing the one-character weekday.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }

        week = format.format(new Date(pTime));
        switch (dayForWeek) {
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
            case 7:
                week = "日";
                break;

        }
        return week;
    }

    public static int getDayCount(int mouth, int year) {
        int day = 0;
        // Returns the day count for a 1-based month. February has 29 days when year is divisible
        // by 4 and 28 otherwise. Months outside 1..12 return 0.
        switch (mouth) {
            case 1:
                day = 31;
                break;
            case 2:
                day = year % 4 == 0 ? 29 : 28;
                break;
            case 3:
                day = 31;
                break;
            case 4:
                day = 30;
                break;
            case 5:
                day = 31;
                break;
            case 6:
                day = 30;
                break;
            case 7:
                day = 31;
                break;
            case 8:
                day = 31;
                break;
            case 9:
                day = 30;
                break;
            case 10:
                day = 31;
                break;
            case 11:
                day = 30;
                break;
            case 12:
                day = 31;
                break;
            default:
                break;
        }
        return day;
    }


    public static long getServerTimeStamp() {
        // Reads the same device clock as the Context overload.
        long curTime = System.currentTimeMillis();
        return curTime;
    }
    public static String getStyle(long beginTime, long endTime) {
        // Applies the same status rule as the Context overload of getStyle.
        beginTime = cover(beginTime);
        endTime = cover(endTime);
        long nowTime = getServerTimeStamp();
        //当前时间大
        if (nowTime -endTime>0){
            return "已结束";
        }else if(beginTime-nowTime>0){
            return "未开始";
        }else return "正在直播";
    }
    //开始时间在当前时间之后返回1，否则返回0
    public static int getFlag(long beginTime) {
        beginTime = cover(beginTime);
        long nowTime = getServerTimeStamp();
        // An equal begin time returns 0.
        if (beginTime-nowTime>0){
            return 1;
        }else{
            return 0;
        }
    }
}
