/*
 * Returns the first entry of a LocaleList, its top-priority locale.
 */
package app.delegate;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleUtil {
    public static Locale getPrimaryLocale(LocaleList localeList) {
        return localeList.get(0);
    }
}
