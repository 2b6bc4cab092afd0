/*
 * Accepts a file only when its whole name matches the regular expression, which is what
 * String.matches requires.
 */
package app.logging;

import java.io.File;
import java.io.FilenameFilter;

public final class PatternFileFilter implements FilenameFilter {
    public final String pattern;

    public PatternFileFilter(String pattern){
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File directory, String name){
        return name.matches(this.pattern);
    }
}
