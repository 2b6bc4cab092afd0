package app.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Compares names and codes of the HK market in the order a Hong Kong reader expects (Chinese
 * names by the zh-HK collation rather than by UTF-16 code). A null text sorts before any other,
 * and two nulls are equal.
 */
public final class TextCompare {
    public static final Collator COLLATOR = Collator.getInstance(new Locale("zh", "HK"));

    public static int compare(String lhs, String rhs) {
        if (lhs == null || rhs == null) {
            return lhs == null ? (rhs == null ? 0 : -1) : 1;
        }
        return COLLATOR.compare(lhs, rhs);
    }
}
