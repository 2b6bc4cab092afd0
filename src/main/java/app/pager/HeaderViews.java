package app.pager;

import android.view.View;

/**
 * Plain holder of view references for HeaderRowHolder. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class HeaderViews {
    public View separator;
    public View separatorImage;
    public View title;

    public HeaderViews(int kind) {
    }
}
