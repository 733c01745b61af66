package com.zentano.sdk.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Converts dates to and from the server's "yyyy-MM-dd" text, and does the date arithmetic the
 * forms and validators need.
 */
public class CalendarUtils {
    private static final String SERVER_DATE = "yyyy-MM-dd";

    /**
     * Null or unreadable text gives null.
     */
    public static Calendar parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(SERVER_DATE, Locale.US).parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Calendar calendar) {
        return calendar == null ? null : new SimpleDateFormat(SERVER_DATE, Locale.US).format(calendar.getTime());
    }

    public static Calendar parseDate(String text) {
        return parse(text);
    }

    public static String formatDate(Calendar calendar) {
        return format(calendar);
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar startOfDay(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * A copy of the calendar with amount added to the given Calendar field.
     */
    public static Calendar plus(Calendar calendar, int field, int amount) {
        Calendar result = (Calendar) calendar.clone();
        result.add(field, amount);
        return result;
    }

    /**
     * A copy of the calendar with amount taken from the given Calendar field.
     */
    public static Calendar minus(Calendar calendar, int field, int amount) {
        return plus(calendar, field, -amount);
    }

    /**
     * Compares whole days, so two times of the same day are neither before nor after each other.
     */
    public static boolean isBefore(Calendar date, Calendar limit) {
        return startOfDay(date).before(startOfDay(limit));
    }

    public static boolean isAfter(Calendar date, Calendar limit) {
        return startOfDay(date).after(startOfDay(limit));
    }

    /**
     * The first moment at hour:minute after now: today if that time is still ahead, else tomorrow.
     */
    public static Calendar nextOccurrence(Calendar now, int hour, int minute) {
        Calendar next = startOfDay(now);
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next;
    }

    /**
     * The date and time when a rejected stage may be sent again, given the seconds left until
     * then; null when no wait is known.
     */
    public static CharSequence formatRetryTime(ResourceTextFormatter formatter, long secondsLeft) {
        if (secondsLeft <= 0) {
            return null;
        }
        Calendar retryAt = now();
        retryAt.add(Calendar.SECOND, (int) secondsLeft);
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(retryAt.getTime());
    }

    public static Calendar createDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar;
    }

    public static String formatDate(Context context, Calendar calendar) {
        return calendar == null ? null : android.text.format.DateFormat.getDateFormat(context).format(calendar.getTime());
    }

    public static void resetTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static boolean isSameDate(Calendar first, Calendar second) {
        if (first == null || second == null) return first == second;
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
