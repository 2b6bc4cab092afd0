/*
 * Runnable that applies two resource ids to a view owned by one of three holders, picked by mode.
 * Mode 0 takes a PortfolioSummaryView, mode 1 a MelbeLioFragment, and any other value a
 * TicketConfirmFragment. Each branch uses backgroundRes and textRes in its own way, and run casts
 * owner to that branch's type, so mode and owner must agree.
 */
package app.ui;

import android.widget.Button;

import melbelio.MelbeLioFragment;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.popover.Alignment;
import app.ticket.TicketConfirmFragment;
import app.ui2.DataObserver;
import app.ui6.InsetsDispatcher;

/**
 * Applies a resource-based view update; {@code mode} selects the kind of owner.
 */
public final class ViewUpdateTask implements Runnable {

    /**
     * The first int is a side drawable in mode 0, the first popover argument in mode 1, and a
     * background resource otherwise.
     */
    public final int backgroundRes;
    public final int mode;
    public final DataObserver owner;
    public final int textRes;

    /**
     * i becomes backgroundRes, i2 becomes textRes and value becomes the mode.
     */
    public ViewUpdateTask(DataObserver dataObserver, int i, int i2, int value) {
        this.mode = value;
        this.owner = dataObserver;
        this.backgroundRes = i;
        this.textRes = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int value = this.mode;
        int backgroundResTemp = this.backgroundRes;
        int textResTemp = this.textRes;
        DataObserver owner = this.owner;
        switch (value) {
            case 0:
                PortfolioSummaryView portfolioSummaryView = (PortfolioSummaryView) owner;
                if (portfolioSummaryView.views.capAssetLabel != null) {
                    // Both ids go to setSideDrawables with 0 and the eye-on image. The label then
                    // gets the value text colour and the asset caption.
                    android.support.v4.media.session.g_2.setSideDrawables(portfolioSummaryView.views.capAssetLabel, backgroundResTemp, textResTemp, 0, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_EYE_ON_N));
                    portfolioSummaryView.views.capAssetLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
                    portfolioSummaryView.setText2(portfolioSummaryView.views.capAssetLabel, MarketUtils.getStringRes(StringRes.LBL_ASSET));
                }
                break;
            case 1:
                MelbeLioFragment melbeLioFragment = (MelbeLioFragment) owner;
                if (melbeLioFragment.popover != null) {
                    // The popover is made non-cancelable when present; the popover call below runs
                    // either way.
                    melbeLioFragment.popover.setCancelable(false);
                }
                melbeLioFragment.showPopoverFor(backgroundResTemp, textResTemp, null, melbeLioFragment.ticket, Alignment.None, true);
                break;
            default:
                InsetsDispatcher insetsDispatcher = ((TicketConfirmFragment) owner).confirmHolder;
                // Nothing happens when the confirm button is absent. Otherwise textRes is set
                // through setText as a string resource id.
                if (((Button) insetsDispatcher.insetsRect) != null) {
                    ((Button) insetsDispatcher.insetsRect).setBackgroundResource(backgroundResTemp);
                    ((Button) insetsDispatcher.insetsRect).setText(textResTemp);
                }
                break;
        }
    }
}
