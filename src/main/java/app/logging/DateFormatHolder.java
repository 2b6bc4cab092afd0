/*
 * Gives each thread its own ddMMyyyy day formatter, because a SimpleDateFormat instance is not
 * thread-safe.
 */
package app.logging;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatHolder extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new SimpleDateFormat("ddMMyyyy", Locale.US);
    }
}
