package com.videogo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time text of the cloud and the devices. */
public class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * Reads the first 14 digits of a time such as "20240102030405", "2024-01-02 03:04:05" or
     * "20240102T030405Z" as yyyyMMddHHmmss in local time; null when there are fewer.
     */
    public static Calendar toCalendar(String time) {
        String digits = time == null ? "" : time.replaceAll("\\D", "");
        if (digits.length() < 14) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(digits.substring(0, 14)));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** A time as the cloud and the devices write it: yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(long millis) {
        return formatDate(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(Calendar calendar) {
        return formatTime(calendar.getTimeInMillis());
    }

    /** For logs; "null" when there is no time. */
    public static String formatDateTime(Calendar calendar) {
        return calendar == null ? "null" : formatTime(calendar.getTimeInMillis());
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** The time the text gives in the pattern, or null when it is not one. */
    public static Date parseDate(String text, String pattern) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
