package app.cell;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.ViewStyle;
import app.quote.QuoteFragment;
import app.quote.list.QuoteRowHolder;
import app.quote.view.WatchlistAdapter;
import app.quote3.Quote2;
import app.stocklist.QuoteListAdapter;

import options.OptionsFragment;

/**
 * Deferred list and label updates: kind selects the branch, target is the object updated and
 * value the data handed along. A kind with no case does nothing.
 */
public final class ListRefreshTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ListRefreshTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // app.quote2.QuoteFragment's tab: its fragment takes the content area (null
                // clears it), as MarketInfoFragment's tabs do (UiTextTask kind 3).
                app.quote2.QuoteFragment self = (app.quote2.QuoteFragment) this.target;
                android.view.View container = self.views35.navContainer;
                if (self.createdView == null || container == null || self.activeFragment == this.value) {
                    return;
                }
                androidx.fragment.app.FragmentManager manager = self.getAppChildFragmentManager();
                androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(manager);
                for (androidx.fragment.app.Fragment shown : manager.getFragments()) {
                    if (shown instanceof app.workspace.WorkspaceFragment) {
                        ((app.workspace.WorkspaceFragment) shown).navigator = null;
                    }
                    transaction.remove(shown);
                }
                self.activeFragment = (androidx.fragment.app.AppFragment) this.value;
                if (self.activeFragment != null) {
                    if (self.activeFragment instanceof app.workspace.WorkspaceFragment) {
                        ((app.workspace.WorkspaceFragment) self.activeFragment).navigator = self;
                    }
                    transaction.replace(container.getId(), self.activeFragment);
                }
                transaction.commit(false);
                return;
            }
            case 3:
                // The delayed reload of the symbol picked in QuoteFragment.
                ((QuoteFragment) this.target).loadSymbol((String) this.value, true);
                return;
            case 4: {
                // MTCRaw: the quote's decoded chart image is shown (null clears it).
                ImageView mtcView = (ImageView) ((QuoteRowHolder) this.target).rowViews.mtcView;
                if (mtcView != null) {
                    mtcView.setImageBitmap(((Quote2) this.value).chartImage);
                }
                return;
            }
            case 5: {
                // Both underlying change labels are styled from the net change, as OptionsFragment
                // does in popup mode.
                OptionsFragment fragment = (OptionsFragment) this.target;
                Quote2 quote = (Quote2) this.value;
                fragment.setPriceText(fragment.views.lblUdrlyNetChg, ViewStyle.UpDownNoChg, quote.netChg, fragment.allowAnimation);
                fragment.setPriceText(fragment.views.lblUdrlyPctChg, ViewStyle.UpDownNoChg, quote.netChg, fragment.allowAnimation);
                return;
            }
            case 7: {
                // TLogFragment's chosen chart mode: the other chart's scroller and its separator go.
                app.ticket.selector.ScreenViews views = ((app.ticket.selector.TLogFragment) this.target).viewHolder;
                boolean horizontal = this.value == tradelog.TLogChartMode.TLogChartModeHorizontal;
                for (android.view.View unused : horizontal ? new android.view.View[] {views.chartV, views.sepV1}
                        : new android.view.View[] {views.chartH, views.containerSep2}) {
                    if (unused != null) {
                        unused.setVisibility(android.view.View.GONE);
                    }
                }
                return;
            }
            case 8: {
                // The watchlist's resolved quotes replace the adapter's rows.
                WatchlistAdapter adapter = (WatchlistAdapter) this.target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (this.value != null) {
                        adapter.items.addAll((ArrayList) this.value);
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 9:
                ((TextView) this.target).setText((String) this.value);
                return;
            case 11: {
                // Non-stock lists apply their new items here, as stock lists do through DeferredDataTask.
                QuoteListAdapter adapter = (QuoteListAdapter) this.target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (this.value != null) {
                        adapter.items.addAll((ArrayList) this.value);
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
