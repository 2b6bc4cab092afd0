/*
 * Runs one scheduled action that the constructor's kind selects, on a target object that each
 * branch casts to the type it needs. So a target that does not match its kind fails with a
 * ClassCastException when the timer fires. The branches start a thread, refresh a portfolio or a
 * status view, toggle a quote alert, move an ad banner on to its next page, request a quote's
 * recent trades, or update a profile's version label.
 */
package app.api;

import androidx.emoji2.text.UiRunnable;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.quote2.AlertController;
import app.ui4.AdBannerView;
import app.model6.ModelBase;
import app.ui.tasks.PortfolioFragment;
import app.profile.UserProfileFragment;
import app.quote.QuoteTLogFragment;
import app.quote3.Quote2;
import app.common.AdViews;

import java.util.TimerTask;

public final class TaskRunner extends TimerTask {
    public final Object target;
    /**
     * Kinds 0 to 5 have their own branches, and any other value reaches the default branch, which
     * expects a UserProfileFragment target.
     */
    public final int kind;

    public TaskRunner(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                Quote2 quote = ((AlertController)target).quote;
                // Alerts stay enabled only while a quote is loaded and its code is not a futures
                // market.
                boolean enable = quote != null && !MarketUtils.isFuturesMarket(quote.code);
                AlertController controller = (AlertController)target;
                // The UI runnable is posted only when the flag actually changes, so repeated ticks
                // with a steady quote post nothing.
                if (controller.alertEnabled != enable) {
                    controller.alertEnabled = enable;
                    MarketUtils.postToUi(new UiRunnable(8, controller));
                }
                break;
            }
            case 1: {
                PortfolioFragment portfolioFragment = (PortfolioFragment)target;
                portfolioFragment.onRefresh2();
                break;
            }
            case 0:
                ((Thread)target).start();
                break;
            case 4:
                UCStatusView statusView = (UCStatusView)target;
                statusView.refresh();
                break;
            case 3: {
                AdBannerView bannerView = (AdBannerView)target;
                AdViews viewRef = bannerView.views;
                // The page is turned on the UI thread, as views must only be touched there.
                MarketUtils.postToUi(() -> {
                    try {
                        if (viewRef.pager != null && viewRef.pager.isFocusable()) {
                            // This advances one page and wraps around: with three banners, index 2
                            // becomes 3, which is reset to 0. The list size is read when the UI
                            // runnable runs, not when the timer fires.
                            int i = viewRef.pager.getCurrentItem() + 1;
                            if (i >= bannerView.displayList.size()) {
                                i = 0;
                            }
                            viewRef.pager.setCurrentItem(i);
                        }
                    } catch (Exception ex) {
                    }
                });
                break;
            }
            case 5: {
                QuoteTLogFragment fragment = (QuoteTLogFragment)target;
                // A request goes out only while refreshPending is false, and the flag is set once
                // one is sent, so later ticks skip until it is cleared.
                if (!fragment.refreshPending) {
                    Quote2 quoteData = fragment.quoteData;
                    if(quoteData != null && !android.support.v4.media.session.TextUtil.isEmpty(quoteData.code)) {
                        quoteData = fragment.quoteData;
                        int tradeCount = quoteData.lastSeqNo;
                        if(tradeCount > 1 && !android.support.v4.media.session.TextUtil.isEmpty(quoteData.code)) {
                            // Requests at most the last 5000 trades. For example, 7200 trades give
                            // start 2201 and count 5000; 300 trades give start 1 and count 300;
                            // exactly 5000 gives start 1.
                            int tCount = Math.min(tradeCount, 5000);
                            int startIdx = tradeCount >= 5000 ? tradeCount - 5000 + 1 : 1;
                            String title = fragment.marketData.buildTransactionUrl(startIdx, tCount, fragment.quoteData.code);
                            // With an empty URL nothing is sent and refreshPending stays false, so
                            // the next tick tries again.
                            if (!android.support.v4.media.session.TextUtil.isEmpty(title)) {
                                ModelBase model = new ModelBase();
                                model.name = title;
                                model.level = 15;
                                // The tag carries the start index along with the request.
                                model.tag = startIdx;
                                model.setSingleValue(fragment.quoteData.code);
                                fragment.sendRequest(model.name, model);
                                fragment.refreshPending = true;
                            }
                        }
                    }
                }
                break;
            }
            default:
                UserProfileFragment profileFragment = (UserProfileFragment) target;
                profileFragment.updateVersionLabel();
                break;
        }
    }
}
