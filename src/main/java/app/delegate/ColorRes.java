/*
 * Color resource ids as int constants for the theme black and white, the dropdown and menu text
 * colors (including ic_menu_text_b and ic_menu_text_w) and transparent.
 */
package app.delegate;

public final class ColorRes {
    public static final int ThemeBlackColor = 2131099648;
    public static final int ThemeWhiteColor = 2131099649;
    public static final int ic_dropdown_text = 2131099702;
    public static final int ic_menu_text = 2131099703;
    public static final int ic_menu_text_b = 2131099704;
    public static final int ic_menu_text_w = 2131099705;
    public static final int transparent = 2131099743;
}
