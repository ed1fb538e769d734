/*
 * Formats a message time given in seconds for the conversation list, choosing a shorter label the
 * closer the time is to the current day.
 */
package com.lannotix.egoo.utils.message;

import com.lannotix.egoo.AppApplication;
import com.lannotix.egoo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 会话列表的消息时间
 */
public class TimeUtil {

    /**
     * 今天显示"HH:mm"，昨天显示"昨天"，今年显示"MM-dd"，更早显示"yyyy-MM-dd"；0 表示没有消息，显示空
     *
     * @param timeStamp 秒
     */
    public static String getTimeStr(long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        Calendar time = Calendar.getInstance();
        // Converts seconds to milliseconds; for example, 1500000000 becomes 1500000000000.
        time.setTimeInMillis(timeStamp * 1000);
        Calendar now = Calendar.getInstance();
        Date date = time.getTime();
        // Yesterday is found by moving a copy of now back one day, so a message from 31 December
        // still matches when today is 1 January.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return AppApplication.getContext().getString(R.string.chat_yesterday);
        }
        // Any other year, future years included, gets the full date.
        if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        // Both times are in the same year here, so the day-of-year difference is meaningful: 0
        // means today, and any other value, including a negative one for a later day this year,
        // falls through to MM-dd.
        int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }
}
