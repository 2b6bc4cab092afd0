/*
 * Performs one text, selection, web or fragment update on run; kind chooses the casts and which
 * view of the target is written. Most branches write the payload into one view and skip the write
 * when that view is not bound. Two branches swap child fragments through an
 * AppFragmentTransaction, and one replaces an adapter's rows under a lock. The switch checks kinds
 * 0 to 15 and 17, so any other value, including 16 and negatives, reaches the execution-list
 * branch.
 */
package app.cell;

import android.support.v4.media.session.g_2;
import android.text.Spannable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import melbelio.MelbeLioFragment;
import melbelio.PanelViews;
import app.browser.BrowserFragment;
import app.chart.ChartFragment;
import app.eservice.webview.EServiceFragment;
import app.eservice.webview.PanelWidgets;
import app.order.ExecutionListAdapter;
import app.futures.FuturesFragment;
import app.futures2.MarketInfoFragment;
import app.index2.IndexFragment;
import app.model6.ModelBase;
import app.news2.NewsHeadlineItem;
import quotes.QuoteRowHolder;
import resources.ViewIds;
import app.settings.ui.SettingsFragment;
import app.stockview.StockRowViewHolder;
import app.ui.RowViews;
import app.ui.WelcomeView;
import app.ui3.WelcomeFragment;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs one of eighteen text or fragment updates chosen by kind. target and payload must match the
 * types cast for that kind.
 */
public final class UiTextTask implements Runnable {

    public final Object target;
    public final Object payload;
    public final int kind;

    public UiTextTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                QuoteRequester sub = (QuoteRequester) target;
                ModelBase model = (ModelBase) payload;
                sub.submit(model);
                break;
            }
            case 1: {
                UCLoginMiniView self = (UCLoginMiniView) target;
                Spannable text = (Spannable) payload;
                Button r = (Button) self.viewHolder.target;
                // BufferType.SPANNABLE keeps the payload's spans on the button text.
                if (r != null) r.setText(text, TextView.BufferType.SPANNABLE);
                break;
            }
            case 2: {
                WelcomeView self = (WelcomeView) target;
                String text = (String) payload;
                TextView r = (TextView) self.views.previousPoints;
                // A null payload is turned into an empty string before it reaches the
                // previous-points label.
                if (r != null) r.setText(text != null ? text : "");
                break;
            }
            case 3: {
                MarketInfoFragment self = (MarketInfoFragment) target;
                Fragment frag = (Fragment) payload;
                // Nothing happens if the fragment's view does not exist yet, if the container is
                // not bound, or if the requested fragment is already active, so a repeated request
                // does not rebuild the tab.
                if (self.createdView == null) break;
                FrameLayout container = (FrameLayout) self.views39.worker;
                if (container == null || self.activeFragment == frag) break;
                FragmentManager fm = self.getAppChildFragmentManager();
                List<Fragment> all = fm.getFragments();
                AppFragmentTransaction tx = new AppFragmentTransaction(fm);
                Iterator<Fragment> it = all.iterator();
                // Every current child fragment is queued for removal. Any WorkspaceFragment among
                // them has its navigator cleared, so it no longer points at this fragment.
                while (it.hasNext()) {
                    Fragment f = it.next();
                    if (f instanceof WorkspaceFragment) {
                        ((WorkspaceFragment) f).navigator = null;
                    }
                    tx.remove(f);
                }
                // activeFragment is updated even when frag is null. In that case the transaction
                // only removes fragments, leaving the container empty.
                self.activeFragment = (androidx.fragment.app.AppFragment) frag;
                if (frag != null) {
                    if (frag instanceof WorkspaceFragment) {
                        ((WorkspaceFragment) frag).navigator = self;
                    }
                    // An incoming WorkspaceFragment gets this fragment as its navigator before it
                    // is placed in the container.
                    tx.replace(container.getId(), self.activeFragment);
                }
                tx.commit(false);
                // The shown tab refreshes once the swap has run, as a selected TC page does.
                if (frag instanceof WorkspaceFragment) container.post(((WorkspaceFragment) frag)::onRefresh2);
                break;
            }
            case 4: {
                WelcomeFragment self = (WelcomeFragment) target;
                String text = (String) payload;
                Button r = (Button) self.views.actionButton;
                if (r != null) r.setText(text);
                break;
            }
            case 5: {
                UCChartMiniView self = (UCChartMiniView) target;
                ArrayList items = (ArrayList) payload;
                UCTextSelectView r = (UCTextSelectView) self.views.leftPanel;
                if (r != null) r.setSelections(items);
                break;
            }
            case 6: {
                BrowserFragment self = (BrowserFragment) target;
                String url = (String) payload;
                RowViews r = self.rowViews;
                // The web view is made visible before the URL is loaded; kind 9 follows the same
                // order.
                if ((WebView) r.divider != null) {
                    ((WebView) r.divider).setVisibility(View.VISIBLE);
                    ((WebView) r.divider).loadUrl(url);
                }
                break;
            }
            case 7: {
                StockRowViewHolder self = (StockRowViewHolder) target;
                Spannable text = (Spannable) payload;
                TextView r = (TextView) self.views.nameLabel;
                if (r != null) r.setText(text);
                break;
            }
            case 8: {
                UCTicketEquityInputView self = (UCTicketEquityInputView) target;
                ArrayList items = (ArrayList) payload;
                UCTextSelectView r = self.views.selectView;
                if (r != null) r.setSelections(items);
                break;
            }
            case 9: {
                EServiceFragment self = (EServiceFragment) target;
                String url = (String) payload;
                PanelWidgets v = self.views55;
                if (v.webView != null) {
                    v.webView.setVisibility(View.VISIBLE);
                    v.webView.loadUrl(url);
                }
                break;
            }
            case 10: {
                QuoteRowHolder self = (QuoteRowHolder) target;
                String text = (String) payload;
                TextView r = self.views.skipButton;
                if (r != null) r.setText(text);
                break;
            }
            case 11: {
                ChartFragment self = (ChartFragment) target;
                String url = (String) payload;
                CustWebView r = (CustWebView) self.views.webView;
                if (r != null) r.loadUrl(url);
                break;
            }
            case 12: {
                IndexFragment self = (IndexFragment) target;
                String text = (String) payload;
                TextView r = (TextView) self.views.noticeLabel;
                if (r != null) {
                    // Only the notice label's visibility changes here, becoming GONE when
                    // g_2.n(text) is true; its text is not set.
                    r.setVisibility(g_2.n(text) ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case 13: {
                NewsHeadlineItem self = (NewsHeadlineItem) target;
                String text = (String) payload;
                TextView r = (TextView) self.views.otherLabel;
                if (r != null) r.setText(text);
                break;
            }
            case 14: {
                SettingsFragment self = (SettingsFragment) target;
                String label = (String) payload;
                TextView header = self.contentHeader;
                // The header text is set on its own first. The page swap needs
                // childFragmentManager and puts currentPage into the settings container, with
                // reordering allowed, committed with false.
                if (header != null) header.setText(label);
                if (self.childFragmentManager != null) {
                    AppFragmentTransaction tx = new AppFragmentTransaction(self.childFragmentManager);
                    tx.replace(ViewIds.view_SettingContentContainer, self.currentPage);
                    tx.allowReordering();
                    tx.commit(false);
                }
                break;
            }
            case 15: {
                MelbeLioFragment self = (MelbeLioFragment) target;
                String text = (String) payload;
                PanelViews v = self.viewHolder;
                if (v.label3 != null) {
                    v.label3.setText(text);
                    // The text is set before the visibility, and when g_2.n(text) is true the
                    // label is made INVISIBLE, keeping its space.
                    v.label3.setVisibility(g_2.n(text) ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            }
            // Case 17 has its own label, so it does not fall into the default branch that serves
            // 16.
            case 17: {
                FuturesFragment self = (FuturesFragment) target;
                TextView r = self.viewHolder.valueView;
                if (r != null) r.setText((String) payload);
                break;
            }
            default: { /* case 16 */
                ExecutionListAdapter self = (ExecutionListAdapter) target;
                ArrayList rows = (ArrayList) payload;
                // A null payload becomes an empty list, so the adapter ends up with no rows. The
                // clear and refill happen under the rows lock, and refresh runs after the lock is
                // released.
                if (rows == null) rows = new ArrayList<>();
                synchronized (self.rows) {
                    self.rows.clear();
                    self.rows.addAll(rows);
                }
                self.refresh();
                break;
            }
        }
    }
}
