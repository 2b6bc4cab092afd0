/*
 * A Runnable that applies one int value to a target object in the way its kind selects. The value
 * serves as a scroll position, a visibility constant, a string resource id, a theme color key, or
 * a height or margin in pixels. Each branch casts the target to its own type, and most return
 * early when a needed view is null.
 */
package app.pager;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import app.api.MarketUtils;
import app.delegate.MeterViews;
import app.delegate.StringRes;
import app.types.DisplayMode;
import app.quote.hk.PanelViews;
import app.quote.hk.QuoteHKFragment;
import app.quote4.QuoteVnFragment;
import app.stocklist.TopRankFragment;
import app.ui.StockPadHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class UpdateTask implements Runnable {
    /**
     * The field is mutable because kind 2 uses it as a one-time flag.
     */
    public int value;
    public final Object target;
    public final int kind;

    /**
     * This constructor always builds kind 0, a smooth scroll of the RecyclerView to the given
     * position.
     */
    public UpdateTask(int value, PagerRecyclerView target) {
        this.kind = 0;
        this.value = value;
        this.target = target;
    }

    public UpdateTask(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // Setting value to 1 before posting this same task means the posted run finds a
                // nonzero value and does nothing. So the chart is posted to only once.
                if (value == 0) {
                    value = 1;
                    UCChartMthView chartView = (UCChartMthView) target;
                    chartView.postTask(0, UpdateTask.this);
                }
                break;
            }
            case 5: {
                QuoteVnFragment fragment = (QuoteVnFragment) target;
                View progressBar = fragment.views51.button6;
                if (progressBar != null) {
                    // The value must be one of the View visibility constants VISIBLE, INVISIBLE or
                    // GONE.
                    progressBar.setVisibility(value);
                }
                break;
            }
            case 0:
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.smoothScrollToPosition(value);
                break;
            case 1:
                StockPadView stockPadView = (StockPadView) target;
                StockPadHolder holder = stockPadView.views;
                if (holder != null) {
                    TextView padButton = holder.goButton;
                    if (padButton != null) {
                        // TextView.setText(int) reads the value as a string resource id, not as a
                        // number to display.
                        padButton.setText(value);
                    }
                }
                break;
            // Switch matching does not depend on order, so this branch still handles only the
            // kinds outside 0 to 5.
            default:
                TopRankFragment topRankFragment = (TopRankFragment) target;
                View footerView = topRankFragment.snapFooterView;
                if(footerView != null) {
                    AbsListView.LayoutParams list$LayoutParams = (AbsListView.LayoutParams) footerView.getLayoutParams();
                    // The footer takes the full value as its height only while shouldShowFooter is
                    // true, and otherwise collapses to 0.
                    list$LayoutParams.height = topRankFragment.shouldShowFooter() ? value : 0;
                    topRankFragment.snapFooterView.setLayoutParams(list$LayoutParams);
                }
                break;
            case 3: {
                UCGalraTixView meterView = (UCGalraTixView) target;
                MeterViews meterViews = meterView.views;
                if (meterViews != null) {
                    RelativeLayout meterLayout = (RelativeLayout) meterViews.meterLayout;
                    if (meterLayout != null) {
                        // The value is a key passed to getThemeColor, not a color itself.
                        meterLayout.setBackgroundColor(MarketUtils.getThemeColor(value));
                    }
                    UCGalraTixView.setTextRes(meterView, meterView.views.usageLabel, StringRes.LBL_ACCUMULATED_USAGE);
                }
                break;
            }
            case 4: {
                QuoteHKFragment fragment = (QuoteHKFragment) target;
                makeChartSpace(fragment, fragment.viewHolder);
                break;
            }
        }
    }

    private void makeChartSpace(QuoteHKFragment quoteHKFragment, PanelViews panelViews) {
        RelativeLayout.LayoutParams layoutParams;
        View footerV;
        // In Popover and Full modes the value becomes the bottom panel's bottom margin, and in
        // every other mode it becomes the spacer's height.
        if(quoteHKFragment.displayMode == DisplayMode.Popover || quoteHKFragment.displayMode == DisplayMode.Full) {
            footerV = panelViews.bottomPanel;
            if(footerV == null) {
                return;
            }
            layoutParams = (RelativeLayout.LayoutParams)footerV.getLayoutParams();
            layoutParams.bottomMargin = value;
        }else {
            footerV = panelViews.spacerView;
            if(footerV == null) {
                return;
            }
            layoutParams = (RelativeLayout.LayoutParams)footerV.getLayoutParams();
            layoutParams.height = value;
        }
        // Setting the edited params back on the view makes the new margin or height take effect.
        footerV.setLayoutParams(layoutParams);
    }
}
