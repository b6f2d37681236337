/*
 * Turns a Unix timestamp in seconds into a short display string relative to the current day,
 * choosing the format by testing it against a series of cut-off points held in one Calendar. Both
 * methods check the same cut-offs in order: a future point, midnight today, midnight yesterday,
 * then the start of the year, moving that Calendar backwards at each step. formatDate returns only
 * a date, a clock time or a yesterday label, while formatDateTime adds the clock time to every
 * older label. The year, month, day and yesterday text comes from the app's string resources
 * through MyApplication.
 */
package com.drarilio.deyiyun.utils;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
* @ClassName: TimeUtil
* @Description: 时间工具类
*/
public class TimeUtil {
    /**
     * Private because the class is used only through its static methods.
     */
    private TimeUtil() {
    }

    public static String formatDate(long middleTime) {
        // Zero is treated as no time and gives an empty string rather than a formatted epoch.
        if (middleTime == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // The input is in seconds, so scaling by 1000 gives the milliseconds Calendar expects.
        calendar.setTimeInMillis(((long) middleTime) * 1000);
        Date transferDate = calendar.getTime();

        Calendar now = Calendar.getInstance();
        // Today at 23:59, with seconds and milliseconds left as they are now, marks the future;
        // anything later is shown as a full year-month-day date.
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        if (now.before(calendar)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + MyApplication.getAppContext().getResources().getString(R.string.time_year) + "MM" + MyApplication.getAppContext().getResources().getString(R.string.time_month) + "dd" + MyApplication.getAppContext().getResources().getString(R.string.time_day));
            String formatDate = sdf.format(transferDate);
            return formatDate;

        }
        // Midnight today: a time after it prints only as HH:mm, e.g. 10:30 earlier today gives
        // "10:30".
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (now.before(calendar)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String formatDate = sdf.format(transferDate);
            return formatDate;
        }
        // Stepping back one day moves the cut-off to midnight yesterday, which gets the yesterday
        // label with no time.
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (now.before(calendar)) {
            return MyApplication.getAppContext().getResources().getString(R.string.time_yesterday);
        }
        // Setting day 1 and then month 0 turns yesterday's midnight into January 1 of yesterday's
        // year, so on the first day of a year the cut-off is the start of the previous year.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, 0);
        if (now.before(calendar)) {
            // Inside the year the year is dropped and M and d print without leading zeros, e.g.
            // month 3 day 5 prints as 3 and 5 with the month and day suffixes.
            SimpleDateFormat sdf = new SimpleDateFormat("M" + MyApplication.getAppContext().getResources().getString(R.string.time_month) + "d" + MyApplication.getAppContext().getResources().getString(R.string.time_day));
            String formatDate = sdf.format(transferDate);
            return formatDate;
        }
        // Anything earlier than the start of the year falls through to the full date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + MyApplication.getAppContext().getResources().getString(R.string.time_year) + "MM" + MyApplication.getAppContext().getResources().getString(R.string.time_month) + "dd" + MyApplication.getAppContext().getResources().getString(R.string.time_day));
        String formatDate = sdf.format(transferDate);
        return formatDate;
    }

    /**
     * Uses the same cut-offs as formatDate, but every label from today backwards also carries
     * HH:mm.
     */
    public static String formatDateTime(long middleTime) {
        if (middleTime == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(((long) middleTime) * 1000);
        Date transferDate = calendar.getTime();

        Calendar now = Calendar.getInstance();
        // Unlike formatDate, the future test uses the exact current instant, so a timestamp equal
        // to or later than now prints as a date without a time.
        if (!now.after(calendar)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + MyApplication.getAppContext().getResources().getString(R.string.time_year) + "MM" + MyApplication.getAppContext().getResources().getString(R.string.time_month) + "dd" + MyApplication.getAppContext().getResources().getString(R.string.time_day));
            String formatDate = sdf.format(transferDate);
            return formatDate;
        }
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (now.before(calendar)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String formatDate = sdf.format(transferDate);
            return formatDate;
        }
        now.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is shown as the yesterday string, a space, then the clock time, e.g. 21:15.
        if (now.before(calendar)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String formatDate = MyApplication.getAppContext().getResources().getString(R.string.time_yesterday) + " " + sdf.format(transferDate);
            return formatDate;
        }
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, 0);
        if (now.before(calendar)) {
            // Inside the year the month and day lose leading zeros and gain a trailing HH:mm.
            SimpleDateFormat sdf = new SimpleDateFormat("M" + MyApplication.getAppContext().getResources().getString(R.string.time_month) + "d" + MyApplication.getAppContext().getResources().getString(R.string.time_day) + " HH:mm");
            String formatDate = sdf.format(transferDate);
            return formatDate;
        }
        // Older times keep the full year-month-day form with the time appended.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + MyApplication.getAppContext().getResources().getString(R.string.time_year) + "MM" + MyApplication.getAppContext().getResources().getString(R.string.time_month) + "dd" + MyApplication.getAppContext().getResources().getString(R.string.time_day) + " HH:mm");
        String formatDate = sdf.format(transferDate);
        return formatDate;
    }
}
