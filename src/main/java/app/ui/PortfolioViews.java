/*
 * Holds the login view and the five labels of the portfolio panel, all filled in by
 * PortfolioSummaryView's constructor.
 */
package app.ui;

import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;

public final class PortfolioViews {
    public UCLoginMiniView loginView;
    public TextView currencyLabel;
    public TextView capAssetLabel;
    public TextView capProfitLabel;
    public TextView valAssetLabel;
    public TextView valProfitLabel;
}
