/*
 * Copies style ids from the generated R.style class into one holder with no state or methods, so
 * callers name themes and styles here instead of through R.
 */
package app.delegate;

import com.taltelin.mobilecore.R;

/**
 * Style ids (R.style), despite the name: the ten AppTheme* themes MarketUtils.setTheme applies, the
 * FundatRemarkVal text appearance and the spinnerDropDownAnim window animations.
 */
public final class AnimResources {
    /**
     * Renaming or deleting one of these styles in the resources breaks the matching line here at
     * compile time, because each value is read straight from R.
     */
    public static final int AppThemeBlack = R.style.AppThemeBlack;
    public static final int AppThemeBranchBlack = R.style.AppThemeBranchBlack;
    public static final int AppThemeBranchGold = R.style.AppThemeBranchGold;
    public static final int AppThemeBranchGreen = R.style.AppThemeBranchGreen;
    public static final int AppThemeBranchWhite = R.style.AppThemeBranchWhite;
    public static final int AppThemeMxBranchBlack = R.style.AppThemeMxBranchBlack;
    public static final int AppThemeMxBranchGold = R.style.AppThemeMxBranchGold;
    public static final int AppThemeMxBranchGreen = R.style.AppThemeMxBranchGreen;
    public static final int AppThemeMxBranchWhite = R.style.AppThemeMxBranchWhite;
    public static final int AppThemeWhite = R.style.AppThemeWhite;
    public static final int FundatRemarkVal = R.style.FundatRemarkVal;
    public static final int spinnerDropDownAnim = R.style.spinnerDropDownAnim;
}
