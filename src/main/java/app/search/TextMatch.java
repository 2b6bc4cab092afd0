package app.search;

import app.model3.Security;

/**
 * Where a search text was found in a security's code or name: the span [start, end) of the
 * searched text. Both ends are Integer.MIN_VALUE when nothing matched.
 */
public final class TextMatch {
    public final Security source;
    public final int start;
    public final int end;

    public TextMatch(Security source, int start, int end) {
        this.source = source;
        this.start = start;
        this.end = end;
    }

    public final boolean isFound() {
        return this.start != Integer.MIN_VALUE && this.end != Integer.MIN_VALUE;
    }
}
