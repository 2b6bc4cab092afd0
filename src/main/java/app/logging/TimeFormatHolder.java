/*
 * Gives each thread its own HH:mm:ss.SSS Z formatter for formatLine, because SimpleDateFormat is
 * not thread-safe.
 */
package app.logging;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeFormatHolder extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return new SimpleDateFormat("HH:mm:ss.SSS Z", Locale.US);
    }
}
