/*
 * Stores a value and returns it; the other FilterSource members come from FilterSourceBase.
 */
package config.filter;

import androidx.fragment.app.FilterSourceBase;

public final class ValueFilterImpl extends FilterSourceBase implements ValueFilter {

    /**
     * Null until something assigns it.
     */
    public String value;

    @Override
    public final String getValue() {
        return value;
    }
}
