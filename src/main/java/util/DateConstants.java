/*
 * Supplies two shared Date constants, epoch and maxDate, built once in a static initializer. Date
 * is mutable, so callers must not call setTime on these shared instances.
 */
package util;

import java.util.Date;

public final class DateConstants {
    /** January 1, 1970, 00:00:00.000 GMT */
    public static final Date epoch;

    public final static Date maxDate;

    static {
        // Results are discarded.
        android.support.v4.media.MiscUtils.durationMillis(86400000, 365.2425);
        android.support.v4.media.MiscUtils.durationMillis(86400000, 182.62125);
        android.support.v4.media.MiscUtils.durationMillis(86400000, 91.310625);
        android.support.v4.media.MiscUtils.durationMillis(86400000, 30.436875);
        epoch = new Date(0L);
        maxDate = new Date(315555177599999L);
    }
}
