package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of view references for UCMilaVanView, filled by PortfolioFragment. Every field stays
 * null until the owner assigns it, so readers null-check. previousBuyingPowerText, marginStockValueText and
 * captionColumn are read by UCMilaVanView and assigned by nothing yet.
 */
public final class MilaVanViews {
    public TextView previousBuyingPowerText;
    public TextView marginStockValueText;
    public View captionColumn;
    public TextView accruedInterestCaption;
    public TextView accruedInterestValue;
    public ImageView amountBg;
    public ImageView availCashBg;
    public TextView availCashCaption;
    public TextView availCashValue;
    public ImageView balanceBg;
    public TextView balanceCaption;
    public TextView balanceValue;
    public ImageView buyingPowerBg;
    public ImageView cashBg;
    public TextView cashCaption;
    public ImageView cashHoldBg;
    public TextView cashOnHoldCaption;
    public TextView cashOnHoldValue;
    public TextView cashValue;
    public TextView initialMarginCaption;
    public TextView initialMarginValue;
    public ImageView intMarginBg;
    public ImageView interestBg;
    public ImageView mainMarginBg;
    public TextView maintenanceMarginCaption;
    public TextView maintenanceMarginValue;
    public TextView maxBuyingPowerCaption;
    public TextView maxBuyingPowerValue;
    public ImageView ppBg;
    public TextView purchasePowerCaption;
    public TextView purchasePowerValue;
    public ImageView stockMktValBg;
    public TextView stockMktValCaption;
    public TextView stockMktValValue;
    public TextView withdrawableCaption;
    public TextView withdrawableValue;

    public MilaVanViews() {
    }
}
