package com.galretix.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.galretix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Dates of the API and of the screens. The API's times are UTC: "yyyy-MM-ddTHH:mm:ss" for the
 * schedule and threads, which getTimeStampFromFormat reads and getTimeFormatFromTimestamp writes,
 * both in UTC. Schedule hours are shown in UTC as well (the event's own clock, as the session
 * screen shows them); thread and message times are shown in the device's time zone.
 */
public class DatesUtils {

    private static final String API_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static SimpleDateFormat format(String pattern, TimeZone timeZone) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(timeZone);
        return formatter;
    }

    /**
     * Epoch millis of a UTC "yyyy-MM-ddTHH:mm:ss" time (a "yyyy-MM-dd HH:mm:ss" one is read too);
     * 0 when the text is missing or unreadable.
     */
    public static long getTimeStampFromFormat(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return format(API_FORMAT, UTC).parse(time.trim().replace(' ', 'T')).getTime();
        } catch (ParseException e) {
            Timber.e(e, "Unreadable time %s", time);
            return 0;
        }
    }

    /**
     * The UTC "yyyy-MM-ddTHH:mm:ss" text of epoch millis, as getTimeStampFromFormat reads it.
     */
    public static String getTimeFormatFromTimestamp(long timestamp) {
        return format(API_FORMAT, UTC).format(new Date(timestamp));
    }

    /**
     * The hour and minute ("HH:mm") of epoch millis in UTC, the clock of the schedule's times.
     */
    public static String getTimeFormatUTC(long timestamp) {
        return format("HH:mm", UTC).format(new Date(timestamp));
    }

    /**
     * Epoch millis as a UTC "yyyy-MM-ddTHH:mm:ss" time for the API, whatever the device's zone.
     */
    public static String getTimeFromTimestampWithoutTimezoneDifference(long timestamp) {
        return format(API_FORMAT, UTC).format(new Date(timestamp));
    }

    /**
     * Epoch millis in the given pattern, in the device's time zone.
     */
    public static String getDate(long timestamp, String pattern) {
        return format(pattern, TimeZone.getDefault()).format(new Date(timestamp));
    }

    /**
     * A short time for a list: the hour today (when showTimeToday), "Yesterday" (when
     * showYesterday), else the day and month, with the year when it is not this year.
     */
    public static String getTimeString(long timestamp, boolean showTimeToday, boolean showYesterday, Context context) {
        if (showTimeToday && DateUtils.isToday(timestamp)) {
            return getDate(timestamp, "HH:mm");
        }
        if (showYesterday && DateUtils.isToday(timestamp + DateUtils.DAY_IN_MILLIS)) {
            return context.getString(R.string.date_yesterday);
        }
        return getDate(timestamp, isThisYear(timestamp) ? "d MMM" : "d MMM yyyy");
    }

    /**
     * The header of a run of chat messages: the hour today, "Yesterday HH:mm", else the day with
     * the hour.
     */
    public static String getMessageDetailsTimeString(long timestamp, Context context) {
        String time = getDate(timestamp, "HH:mm");
        if (DateUtils.isToday(timestamp)) {
            return time;
        }
        if (DateUtils.isToday(timestamp + DateUtils.DAY_IN_MILLIS)) {
            return context.getString(R.string.date_yesterday) + " " + time;
        }
        return getDate(timestamp, isThisYear(timestamp) ? "d MMM" : "d MMM yyyy") + " " + time;
    }

    private static boolean isThisYear(long timestamp) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timestamp);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
