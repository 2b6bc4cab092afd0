/*
 * Returns a wildcard string that is "*" unless reassigned; the other FilterSource members come
 * from FilterSourceBase.
 */
package config.filter;

import androidx.fragment.app.FilterSourceBase;

public final class WildcardFilterImpl extends FilterSourceBase implements WildcardFilter {

    public String wildcard = "*";

    @Override
    public final String getWildcard() {
        return wildcard;
    }
}
