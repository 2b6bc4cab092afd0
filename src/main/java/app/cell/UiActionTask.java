/*
 * Bundles a target, a payload and an integer kind into a Runnable. On run it casts the target and
 * payload to the types that kind expects and applies one update, most of them to a view held by
 * the target. Each kind pairs one target type with one payload type, so a caller must build the
 * task with matching objects or run fails with a ClassCastException. Most view references are
 * null-checked, so a view that is not bound is skipped rather than written to.
 */
package app.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade3.AccountSummary;
import app.ui.actions.ActionClickListener;
import app.ui.actions.ChartSettingHolder;
import app.caldalio.SectionedPortfolioAdapter;
import app.cache.SessionState;
import app.quote.list.RowViews;
import app.chart.ChartWebViewClient;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.trade.ticket.DerivativesTicketFragment;
import app.types.Market2;
import app.request.Request;
import app.login3.LoginViews;
import app.login3.OtpFragment;
import app.model7.BaseRecord;
import app.model6.ModelBase;
import app.news2.NewsHeadlineItem;
import options.OptionsFragment;
import app.orderqueue.OrderQueueRowView;
import app.ui.tasks.PortfolioFragment;
import app.quote2.QuoteFragment;
import app.push.OutboundPushRequest;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.select.ModeItemClickListener;
import app.select.RowClickListener;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.equity.hk.ViewRefs;
import app.login.LoginFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.ui.ViewActionListener;
import app.ui.WelcomeView;
import app.quote.view.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import java.util.ArrayList;

public final class UiActionTask implements Runnable {

    public final Object target;
    public final Object payload;
    /**
     * Selects the branch in run; target and payload must be of the types that branch casts them
     * to.
     */
    public final int kind;

    public UiActionTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any kind outside 0 to 15, including a negative one, falls to the default branch and
        // treats target as a StockTransferFormFragment.
        switch (kind) {
            // Passes the model straight to the requester; nothing else is touched.
            case 0: {
                QuoteRequester sub = (QuoteRequester) target;
                ModelBase model = (ModelBase) payload;
                sub.submit(model);
                break;
            }
            case 1: {
                WelcomeView self = (WelcomeView) target;
                String text = (String) payload;
                // A null payload is turned into an empty string before it reaches the start-points
                // label.
                TextView r = (TextView) self.views.startPoints;
                if (r != null) r.setText(text != null ? text : "");
                break;
            }
            case 2: {
                ChartSettingHolder self = (ChartSettingHolder) target;
                String text = (String) payload;
                // Unlike kind 1, the payload goes to the edit field as given, with no null
                // substitution.
                EditText r = (EditText) self.views.d;
                if (r != null) r.setText(text);
                break;
            }
            case 3: {
                PortfolioFragment self = (PortfolioFragment) target;
                ArrayList args = (ArrayList) payload;
                // The whole list is handed over as one argument, and the fragment decides how its
                // subscriptions change.
                self.updateSubscriptions(args);
                break;
            }
            case 4: {
                QuoteFragment self = (QuoteFragment) target;
                OutboundPushRequest feed = (OutboundPushRequest) payload;
                // Nothing happens without a trade fragment. With one, it first receives the
                // fragment's own quoteData and then the pushed feed, both with the flag false.
                // Only then is it shown as an overlay, so it appears after both inputs have been
                // passed in.
                if (self.tradeFragment != null) {
                    self.tradeFragment.onExtraDataWithFlag(self.quoteData, false);
                    self.tradeFragment.onExtraDataWithFlag(feed, false);
                    self.showOverlay(self.tradeFragment);
                }
                break;
            }
            case 5: {
                UCStatusView self = (UCStatusView) target;
                SessionState state = (SessionState) payload;
                CustImageButton r = (CustImageButton) self.views.settingsButton;
                // Only re-enables clicks on the settings button. There is no null check, so the
                // button must be bound before this runs.
                r.setClickable(true);
                break;
            }
            case 6: {
                OtpFragment self = (OtpFragment) target;
                String text = (String) payload;
                // isSoftToken decides the layout. When it is true, the value label is disabled and
                // made INVISIBLE, keeping its space, and the tertiary button is shown. When it is
                // false, the label is enabled and visible and the tertiary button is hidden. The
                // text is set in both cases.
                LoginViews v = self.views26;
                TextView lbl = v.valueLabel;
                if (lbl != null) {
                    lbl.setText(text);
                    v.valueLabel.setEnabled(!self.isSoftToken());
                    v.valueLabel.setVisibility(self.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
                }
                View tertiary = v.tertiaryButton;
                if (tertiary != null) {
                    tertiary.setVisibility(self.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            case 7: {
                DerivativesTicketFragment self = (DerivativesTicketFragment) target;
                ArrayList batch = (ArrayList) payload;
                // A null batch is treated as empty, so the rest of the branch still runs and
                // clears the current items.
                if (batch == null) batch = new ArrayList<>();
                // Both filtered lists are computed while the previous items are still in place;
                // clearItems runs only afterward.
                ArrayList additions = self.filterNewItems(batch);
                ArrayList removals = self.filterMatchingItems(batch);
                self.clearItems();
                // When neither connection is up, the old items are cleared, the batch is not added
                // and no request is sent.
                if (self.isConnected() || self.isSecondaryConnected()) {
                    Request delta;
                    // Order matters here. The unsubscribe request for removals goes out before the
                    // batch is added and before the subscribe request for additions. Each request
                    // is sent only if its list is non-empty and the builder returns non-null. Each
                    // is paired with a BaseRecord titled pendingTitle that carries the same list.
                    if (removals.size() != 0 && (delta = android.support.v4.media.LogAndJsonUtils.unsubscribePriceRequest(removals)) != null) {
                        BaseRecord ev = new BaseRecord(self.pendingTitle);
                        ev.setValues(removals);
                        self.dispatchEvent(delta, ev);
                    }
                    self.addItems(batch, true);
                    if (additions.size() != 0 && (delta = android.support.v4.media.LogAndJsonUtils.subscribePriceRequest(additions)) != null) {
                        BaseRecord ev = new BaseRecord(self.pendingTitle);
                        ev.setValues(additions);
                        self.dispatchEvent(delta, ev);
                    }
                }
                break;
            }
            case 8: {
                OptionsFragment self = (OptionsFragment) target;
                Boolean flag = (Boolean) payload;
                View r = self.views.indicatorView;
                // A false flag hides the indicator with INVISIBLE, which keeps its place in the
                // layout.
                if (r != null) r.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            case 9: {
                OrderQueueRowView self = (OrderQueueRowView) target;
                RowViews v = self.columns;
                String text = (String) payload;
                // The label takes the text and is then recoloured with the theme's white
                // foreground color.
                TextView r = (TextView) v.modeButton;
                if (r != null) {
                    r.setText(text);
                    ((TextView) v.modeButton).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_WHITE));
                }
                break;
            }
            case 10: {
                SelectBaseView self = (SelectBaseView) target;
                SelectMode mode = (SelectMode) payload;
                // The view is rebuilt from scratch: old children are removed before the chosen
                // layout is inflated into it, so repeated runs do not stack layouts.
                self.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) self.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                int layoutRes;
                // For each mode, useDarkTheme takes priority and picks the mx layout; otherwise
                // pendingRefresh picks the tc layout; otherwise the plain one is used. Any mode
                // other than Single or Double leaves layoutRes at 0.
                if (mode == SelectMode.Single) {
                    layoutRes = SelectBaseView.useDarkTheme ? LayoutRes.mx_select_base_single_view : (SelectBaseView.pendingRefresh ? LayoutRes.tc_select_base_single_view : LayoutRes.select_base_single_view);
                } else if (mode == SelectMode.Double) {
                    layoutRes = SelectBaseView.useDarkTheme ? LayoutRes.mx_select_base_double_view : (SelectBaseView.pendingRefresh ? LayoutRes.tc_select_base_double_view : LayoutRes.select_base_double_view);
                } else {
                    layoutRes = 0;
                }
                inflater.inflate(layoutRes, self, true);
                // Every view reference is looked up again after inflation, because the old ones
                // belonged to the removed layout. An id absent from the chosen layout leaves its
                // field null, and the null checks below then skip that view.
                ViewRefs vrefs = self.views;
                vrefs.rootLayout = (RelativeLayout) self.findViewById(ViewIds.view_SelectBaseView);
                vrefs.container = (ViewGroup) self.findViewById(ViewIds.view_SelectViewContainer);
                vrefs.shadow = self.findViewById(ViewIds.view_Shadow);
                vrefs.separatorH = self.findViewById(ViewIds.view_SeperatorH);
                vrefs.separatorV = self.findViewById(ViewIds.view_SeperatorV);
                vrefs.cancelButton = (ImageButton) self.findViewById(ViewIds.btn_cancel);
                vrefs.confirmButton = (ImageButton) self.findViewById(ViewIds.btn_confirm);
                vrefs.leftList = (ListView) self.findViewById(ViewIds.listView_selectL);
                vrefs.rightList = (ListView) self.findViewById(ViewIds.listView_selectR);
                View r = vrefs.cancelButton;
                if (r != null) {
                    r.setOnClickListener(new ActionClickListener(16, self));
                }
                r = vrefs.confirmButton;
                if (r != null) {
                    r.setOnClickListener(new ViewActionListener(28, self));
                }
                // The two lists split the row by weight with zero width. For example, a ratio of
                // 0.3 gives the left list weight 0.3 and the right list 0.7. These weights are
                // applied only when pendingRefresh is false, so the tc layouts keep their own
                // sizing.
                float ratio = self.getLeftWidthRatio();
                r = vrefs.leftList;
                if (r != null) {
                    if (!SelectBaseView.pendingRefresh) {
                        r.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, ratio));
                    }
                    vrefs.leftList.setAdapter(self.leftAdapter);
                    // Left list clicks are given the mode along with the view; right list clicks
                    // further down get only the view.
                    vrefs.leftList.setOnItemClickListener(new ModeItemClickListener(self, mode));
                }
                r = vrefs.rightList;
                if (r != null) {
                    float inv = 1.0f - ratio;
                    if (!SelectBaseView.pendingRefresh) {
                        r.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, inv));
                    }
                    vrefs.rightList.setAdapter(self.rightAdapter);
                    vrefs.rightList.setOnItemClickListener(new RowClickListener(self));
                }
                break;
            }
            case 11: {
                ChartWebViewClient self = (ChartWebViewClient) target;
                String text = (String) payload;
                CustWebView r = (CustWebView) self.fragment.views.webView;
                // The payload is loaded as a URL into the web view of the client's fragment.
                if (r != null) r.loadUrl(text);
                break;
            }
            case 12: {
                NewsHeadlineItem self = (NewsHeadlineItem) target;
                String text = (String) payload;
                TextView r = (TextView) self.views.nameLabel;
                if (r != null) r.setText(text);
                break;
            }
            case 13: {
                WatchlistFragment self = (WatchlistFragment) target;
                String text = (String) payload;
                // The text is submitted with Market2.None as the market.
                self.onSubmit(text, Market2.None);
                break;
            }
            case 14: {
                LoginFragment self = (LoginFragment) target;
                Double value = (Double) payload;
                TextView r = self.nominalLabel;
                // The Double is formatted as an InfoPrice field before display. The label is not
                // null-checked, so it must already be bound.
                r.setText(PriceFormatter.format(QuoteField.InfoPrice, value));
                break;
            }
            case 15: {
                SectionedPortfolioAdapter self = (SectionedPortfolioAdapter) target;
                AccountSummary summary = (AccountSummary) payload;
                // The summary is stored before notifyDataSetChanged, so the redraw reads the new
                // value.
                self.portfolioContext = summary;
                self.notifyDataSetChanged();
                break;
            }
            default: { /* case 16 */
                StockTransferFormFragment self = (StockTransferFormFragment) target;
                CustEditText input = (CustEditText) payload;
                // A null input leaves qtyInput as it was. Otherwise it is replaced, highlighted
                // and put into edit mode, in that order.
                if (input != null) {
                    self.qtyInput = input;
                    self.qtyInput.setHighlight(true);
                    self.qtyInput.beginEdit();
                }
                break;
            }
        }
    }
}
