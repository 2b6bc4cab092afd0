package app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import util.DateConstants;

/**
 * Date helpers. Model dates are mutable and changed in place, so most helpers write into the Date
 * they are given. The empty date (time 0, the epoch) marks a date that is not set; null counts as
 * empty too. Time zones are whole-hour offsets from UTC (8 for HK, 7 for VN).
 */
public final class DateUtils {
    private static final long HOUR = 3600000L;

    private DateUtils() {
    }

    /** The current time, as a new Date. */
    public static Date now() {
        return new Date();
    }

    /** A new empty date; each call gives its own instance, so it may be changed in place. */
    public static Date emptyDate() {
        return new Date(0L);
    }

    /**
     * The shared epoch constant. Callers compare against it by reference, so it must not be
     * changed in place.
     */
    public static Date epoch() {
        return DateConstants.epoch;
    }

    /** Whether a date is null or the empty date. */
    public static boolean isEmpty(Date date) {
        return date == null || date.getTime() == 0L;
    }

    /** Sets a date to the empty date in place. */
    public static void clear(Date date) {
        date.setTime(0L);
    }

    /**
     * Copies source's time into target. With endOfDay, target becomes the last millisecond of
     * source's day in the trade server's zone (the session's offset, in which the ranges are sent
     * and the days shown), so a range ending there takes in the whole day whatever the device's zone.
     */
    public static void copyDate(Date target, Date source, boolean endOfDay) {
        if (!endOfDay) {
            target.setTime(source.getTime());
            return;
        }
        Calendar calendar = Calendar.getInstance(zone(app.cache.SessionState.getInstance().timeZoneOffset));
        calendar.setTime(source);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        target.setTime(calendar.getTimeInMillis());
    }

    /** Adds whole days to a date in place (calendar days, so a DST change keeps the time). */
    public static void addDays(int days, Date date) {
        add(Calendar.DAY_OF_MONTH, days, date);
    }

    public static void addHours(int hours, Date date) {
        add(Calendar.HOUR_OF_DAY, hours, date);
    }

    public static void addMonths(int months, Date date) {
        add(Calendar.MONTH, months, date);
    }

    private static void add(int field, int amount, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        date.setTime(calendar.getTimeInMillis());
    }

    /** Midnight of the current day in the device time zone. */
    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        clearTime(calendar);
        return calendar.getTime();
    }

    /** Midnight of the current day in the zone UTC+offsetHours, e.g. today(8) for HK. */
    public static Date today(int offsetHours) {
        Calendar calendar = Calendar.getInstance(zone(offsetHours));
        clearTime(calendar);
        return calendar.getTime();
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static TimeZone zone(int offsetHours) {
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        timeZone.setRawOffset((int) (offsetHours * HOUR));
        return timeZone;
    }

    /** Whether a set date falls on the current day in the device time zone. */
    public static boolean isToday(Date date) {
        if (isEmpty(date)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar current = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether from <= date <= to. */
    public static boolean isBetween(Date date, Date from, Date to) {
        return date != null && date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
    }

    /** Seconds since a date; positive for a date in the past. */
    public static double secondsSince(Date date) {
        return (System.currentTimeMillis() - date.getTime()) / 1000.0;
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * A new Date whose wall-clock time in the device time zone equals date's wall-clock time in
     * the zone UTC+offsetHours (for axes and labels that render in the device zone).
     */
    public static Date toRegionTime(int offsetHours, Date date) {
        return new Date(date.getTime() + regionShift(offsetHours, date.getTime()));
    }

    /**
     * Shifts a date in place as toRegionTime does; reverse undoes that shift.
     */
    public static void applyTimeZone(Date date, int offsetHours, boolean reverse) {
        long shift = regionShift(offsetHours, date.getTime());
        date.setTime(date.getTime() + (reverse ? -shift : shift));
    }

    private static long regionShift(int offsetHours, long millis) {
        return offsetHours * HOUR - TimeZone.getDefault().getOffset(millis);
    }

    /** The calendar day of day with the time of day of time. */
    public static Date combine(Date day, Date time) {
        Calendar result = Calendar.getInstance();
        result.setTime(day);
        Calendar clock = Calendar.getInstance();
        clock.setTime(time);
        result.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, clock.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, clock.get(Calendar.MILLISECOND));
        return result.getTime();
    }
}
