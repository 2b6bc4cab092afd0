package config.filter;

import androidx.fragment.app.l_2;

/**
 * value is null until assigned, and getValue returns it unchanged.
 */
public final class ValueFilterImpl extends l_2 implements ValueFilter {

    public String value;

    @Override
    public final String getValue() {
        return value;
    }
}
