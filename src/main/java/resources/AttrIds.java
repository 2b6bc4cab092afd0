/*
 * Collects integer identifiers for theme attributes, with one alias read from AppCompat's R class.
 */
package resources;

/**
 * Each literal field is a compile-time constant that Java inlines into the classes using it, so
 * changing a value requires recompiling those users.
 */
public final class AttrIds {
    public static final int alpha = 2130969268;
    public static final int font = 2130969411;
    public static final int fontProviderAuthority = 2130969414;
    public static final int fontProviderCerts = 2130969415;
    public static final int fontProviderFetchStrategy = 2130969416;
    public static final int fontProviderFetchTimeout = 2130969417;
    public static final int fontProviderPackage = 2130969418;
    public static final int fontProviderQuery = 2130969419;
    public static final int fontProviderSystemFontFamily = 2130969420;
    public static final int fontStyle = 2130969422;
    public static final int fontVariationSettings = 2130969423;
    public static final int fontWeight = 2130969424;
    public static final int lStar = 2130969457;
    public static final int nestedScrollViewStyle = 2130969507;
    public static final int queryPatterns = 2130969537;
    public static final int shortcutMatchRequired = 2130969559;
    public static final int ttcIndex = 2130969636;
    /** AppCompat's theme attribute for the AlertDialog style (app.dialog.AlertDialogHelper). */
    public static final int alertDialogStyle = androidx.appcompat.R.attr.alertDialogStyle;
}
