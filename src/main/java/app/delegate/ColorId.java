/*
 * Gives the theme attribute ids of R.attr a second set of names. None of these is a colour or
 * drawable value itself: each id has to be resolved against the current theme, for example through
 * Theme.resolveAttribute or obtainStyledAttributes, to get one.
 */
package app.delegate;

import com.taltelin.mobilecore.R;

/**
 * Theme attributes (R.attr) under a second name; same attributes as ColorKey.
 */
public final class ColorId {
    public static final int BGCOLOR_APPLICATION = R.attr.BGCOLOR_APPLICATION;
    public static final int BGCOLOR_BAR_ASK = R.attr.BGCOLOR_BAR_ASK;
    public static final int BGCOLOR_BAR_BID = R.attr.BGCOLOR_BAR_BID;
    public static final int BGCOLOR_BAR_DEF = R.attr.BGCOLOR_BAR_DEF;
    public static final int BGCOLOR_BTN_DEF_H = R.attr.BGCOLOR_BTN_DEF_H;
    /**
     * Theme.resolveAttribute returns false for an attribute the current theme does not set, so
     * each lookup needs a fallback.
     */
    public static final int DRAW_BORDER_VAL = R.attr.DRAW_BORDER_VAL;
    public static final int DRAW_BTN_CHECKED = R.attr.DRAW_BTN_CHECKED;
    public static final int DRAW_BTN_DOWN_ARROW = R.attr.DRAW_BTN_DOWN_ARROW;
    public static final int DRAW_BTN_UNCHECKED = R.attr.DRAW_BTN_UNCHECKED;
    public static final int DRAW_BTN_UP_ARROW = R.attr.DRAW_BTN_UP_ARROW;
    public static final int DRAW_INDICATOR_LAYOUT_OVERLAY = R.attr.DRAW_INDICATOR_LAYOUT_OVERLAY;
    public static final int DRAW_TR_BLANK_CIRCLE = R.attr.DRAW_TR_BLANK_CIRCLE;
    public static final int FGCOLOR_TEXT_CAP = R.attr.FGCOLOR_TEXT_CAP;
    public static final int FGCOLOR_TEXT_VAL = R.attr.FGCOLOR_TEXT_VAL;
    public static final int IMG_BTN_ADD = R.attr.IMG_BTN_ADD;
    public static final int IMG_BTN_EDIT = R.attr.IMG_BTN_EDIT;
    public static final int IMG_RUBBISH = R.attr.IMG_RUBBISH;
}
