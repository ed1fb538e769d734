package com.lannotix.egoo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 时间字符串转毫秒, e.g. ("2018-06-22 10:00:00", "yyyy-MM-dd HH:mm:ss"). A time that does not
     * match the pattern gives 0.
     */
    public static long getMillisecond(String time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            Date date = format.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 距现在的时间 of a "yyyy-MM-dd HH:mm:ss" time: 刚刚, N分钟前, N小时前, N天前 (below 30 days),
     * else the date itself (yyyy-MM-dd). Text that does not parse is returned as it is.
     */
    public static String formatDistanceTime(String time) {
        long millis = getMillisecond(time, DATE_TIME);
        if (millis == 0) {
            return time;
        }
        long distance = System.currentTimeMillis() - millis;
        if (distance < MINUTE) {
            return "刚刚";
        } else if (distance < HOUR) {
            return distance / MINUTE + "分钟前";
        } else if (distance < DAY) {
            return distance / HOUR + "小时前";
        } else if (distance < 30 * DAY) {
            return distance / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒转时分, e.g. 5400000 -> "1小时30分钟", 1740000 -> "29分钟". Seconds are dropped and a
     * negative time counts as 0.
     */
    public static String getTime2HM(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long hours = millis / HOUR;
        long minutes = (millis % HOUR) / MINUTE;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }
}
