package app.dialog;

import android.view.View;
import android.widget.TextView;

import app.amend.MelbeLioFragment;
import app.api.RequestFactory;
import app.bratalia.ChartSettingSelectView;
import app.fundamental.FundamentalFragment;
import app.bratalia.PeriodUnit;
import app.brokers.BrokerRowHolder;
import app.chart.ChartFragment;
import app.index2.IndexFragment;
import app.news2.NewsFragment;
import app.order.click.PortfolioDerivativesFragment;
import app.pelvavio.BrokerFragment;
import app.quote.view.WatchlistFragment;
import app.quote4.QuoteVnFragment;
import app.ticket.selector.TLogFragment;
import app.model6.MarketRecord;
import app.model7.BaseRecord;
import app.trade3.Order;
import app.widget.ValueListener;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import resources.ViewIds;

/**
 * One click listener shared by many screens. Kind selects the branch and fixes the runtime type
 * the target must have; a kind with no case consumes the click without effect.
 */
public final class IndexClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // AlertDialogHelper keeps this as its button handler; nothing in the tree names
                // what a button press does.
                return;
            case 2:
                // "Later" on the new-version prompt: start-up goes on as when no update is found.
                ((SplashBaseActivity) this.target).showUpdateOrProceed();
                return;
            case 4:
                // NewsHeadlineFragment's back button closes the list, as the story's back button
                // closes the story (app.quote2.ClickHandler 11).
                ((app.news.NewsHeadlineFragment) this.target).closeOverlay();
                return;
            case 5: {
                // QuoteFragment's search button opens the stock search, which hands the picked code
                // back to the quote (as the trade history's search does).
                app.model6.ModelBase model = new app.model6.ModelBase();
                model.type = app.types.FlowAction.StockSearch;
                model.category = app.types.AccountType.Equity;
                model.tag = this.target;
                ((app.quote.QuoteFragment) this.target).navigateTo(app.types.ScreenType.StockSearch, model);
                return;
            }
            case 6: {
                // The order book button shows page 1 (pages: 0 positions, 1 order book, 2 trade
                // book).
                PortfolioDerivativesFragment fragment = (PortfolioDerivativesFragment) this.target;
                if (fragment.views.pager != null) {
                    fragment.views.pager.setCurrentItem(1);
                }
                return;
            }
            case 7:
                // DerivativesTicketFragment's search (add/remove) icon; nothing names the step.
                return;
            case 8: {
                // The amend confirmation's positive button (MelbeLioFragment): the order at its
                // new price and quantity, sent as CancelOrderFragment sends a cancel (derivatives
                // and stock options as a G2FF event, other orders as a trade request). The reply
                // reaches the page only for a MarketRecord (AccountPushHandler.handleMessage).
                MelbeLioFragment panel = (MelbeLioFragment) this.target;
                Order order = panel.order;
                if (order == null) {
                    return;
                }
                BaseRecord record = new MarketRecord(order.clientId);
                record.title = order.orderKey;
                record.description = order.orn;
                panel.setOverlayVisible(true);
                if (panel.isDerivatives() || panel.isStockOptions()) {
                    panel.dispatchEvent(android.support.v4.media.LogAndJsonUtils.amendOrderRequest(order.clientId, order.orn, panel.price, panel.qty, false, null), record);
                } else {
                    panel.openDialog(RequestFactory.buildMelbeLioRequest(order.clientId, order.orderKey, panel.price, panel.qty, false, null, null), record);
                }
                return;
            }
            case 9:
                // PortfolioEquityFragment's cash panel; nothing names the step.
                return;
            case 10:
                // The big zero key, read like the other keys.
                NumPadView.onKeyTap((NumPadView) this.target, view);
                return;
            case 11: {
                // Confirm hands the typed price to the callback; cancel clears it.
                PricePadView pad = (PricePadView) this.target;
                ValueListener callback = (ValueListener) pad.callback;
                if (callback == null) {
                    return;
                }
                if (view.getId() == ViewIds.btn_Confirm) {
                    callback.onPrice(pad.inputText.length() > 0 ? Double.parseDouble(pad.inputText) : 0.0);
                } else {
                    callback.onClear();
                }
                return;
            }
            case 12:
                // The SZ go key submits like the SH key; the market comes from the button's tag.
                StockPadView.dispatchSubmit((StockPadView) this.target, view);
                return;
            case 13: {
                // The range buttons, handled as the chart type buttons are: only a real change is
                // pushed to the chart fragment, and the buttons are refreshed in every case.
                ChartSettingSelectView selectView = (ChartSettingSelectView) this.target;
                if (view == null) {
                    return;
                }
                PeriodUnit current = selectView.dayRange;
                PeriodUnit range;
                if (view == selectView.views.oneMonth) {
                    range = PeriodUnit.OneMonth;
                } else if (view == selectView.views.twoMonth) {
                    range = PeriodUnit.TwoMonth;
                } else if (view == selectView.views.threeMonth) {
                    range = PeriodUnit.ThreeMonth;
                } else if (view == selectView.views.sixMonth) {
                    range = PeriodUnit.SixMonth;
                } else if (view == selectView.views.oneYear) {
                    range = PeriodUnit.OneYear;
                } else {
                    range = current;
                }
                if (!current.equals(range)) {
                    selectView.dayRange = range;
                    ChartFragment chartFragment = selectView.listener;
                    if (chartFragment != null && !chartFragment.dayRange.equals(range)) {
                        chartFragment.dayRange = range;
                        chartFragment.reloadChart();
                        chartFragment.updateRangeButtons();
                    }
                }
                selectView.updateDayRangeButtons();
                return;
            }
            case 14:
                // UCWntLinkView's grid buttons; nothing names the step.
                return;
            case 15:
                // WorkspaceFragment's separator view; nothing names the step.
                return;
            case 16:
                // The back button of the broker web page returns to the broker list.
                ((BrokerFragment) this.target).resetWebState();
                return;
            case 17:
                ChartFragment.onPeriodClicked((ChartFragment) this.target, view);
                return;
            case 18: {
                // FundamentalFragment's select-option container opens the tab list in its popup
                // when there is more than one tab to choose from.
                FundamentalFragment fragment = (FundamentalFragment) this.target;
                if (fragment.views30.optionList != null && fragment.views30.optionPopup != null
                        && fragment.filteredTabs.size() > 1) {
                    fragment.views30.optionList.refresh();
                    fragment.views30.optionPopup.show();
                }
                return;
            }
            case 19:
                // FuturesFragment's options container; nothing names the step.
                return;
            case 20:
                IndexFragment.handleButtonClick((IndexFragment) this.target, view);
                return;
            case 21:
                // InfoBarFragment's select-options button shows the bar's options, as a touch on
                // the bar does (ClickHandler 14).
                app.infobar.InfoBarFragment.positionPopup((app.infobar.InfoBarFragment) this.target, view);
                return;
            case 22: {
                // The cancel button beside the symbol field clears the search.
                NewsFragment fragment = (NewsFragment) this.target;
                com.taltelin.mobilecore.customctrl.CustEditText symbolInput = fragment.viewHolder.symbolInput;
                if (symbolInput != null) {
                    symbolInput.setText("");
                }
                fragment.onSearchCleared();
                return;
            }
            case 25:
                QuoteVnFragment.placeOrderFromButton((QuoteVnFragment) this.target, view);
                return;
            case 26:
                TLogFragment.placeQuickOrder((TLogFragment) this.target, view);
                return;
            case 27: {
                // Check all: with every shown symbol checked the button clears the checks (its
                // "check none" style), otherwise it checks every shown symbol.
                WatchlistFragment fragment = (WatchlistFragment) this.target;
                boolean allChecked = fragment.checkedSymbols.size() == fragment.displayedSymbols.size();
                fragment.checkedSymbols.clear();
                if (!allChecked) {
                    fragment.checkedSymbols.addAll(fragment.displayedSymbols);
                }
                if (fragment.tableAdapter != null) {
                    fragment.tableAdapter.setCheckedItems(fragment.checkedSymbols);
                    fragment.tableAdapter.refresh();
                }
                fragment.updateCheckAllButton();
                return;
            }
            case 28:
                // The right half of a broker row; the left half passes index 0.
                BrokerRowHolder.handleRowClick((BrokerRowHolder) this.target, view, 1);
                return;
            case 29: {
                // LoginFragment's settings button opens the settings, as the HK trade login's does.
                app.delegate.RootActivity root = ((app.login4.LoginFragment) this.target).appConfig;
                if (view != null && root != null) {
                    root.openSetting(view);
                }
                return;
            }
            default:
                return;
        }
    }
}
