package config.filter;

import androidx.fragment.app.l_2;

/**
 * wildcard starts as "*" and, being public, can be set directly.
 */
public final class WildcardFilterImpl extends l_2 implements WildcardFilter {

    public String wildcard = "*";

    @Override
    public final String getWildcard() {
        return wildcard;
    }
}
