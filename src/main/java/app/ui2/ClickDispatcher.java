/*
 * One click listener shared by many screens. The constructor stores an integer kind and a target
 * object, and onClick switches on kind, casts target to the type that branch expects and runs that
 * screen's action. Kind and target must be paired correctly: each branch casts without checking,
 * so a mismatch throws ClassCastException only when the view is clicked. Any kind other than 0–28
 * falls into the default branch, which treats target as a CashTransferFragment. Some branches read
 * the clicked view (its id, tag, type or identity), while others ignore it. Kinds 1 and 16 do not
 * act at once; they post a follow-up step that carries this listener.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.auth.screens.OneTimePasswordFragment;
import app.auth.screens.OtpCallback;
import app.brokers.BrokerRowHolder;
import app.cashtransfer.CashTransferFragment;
import app.chart.ChartFragment;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.fundamental.FundamentalFragment;
import app.index2.IndexFragment;
import app.velnotor.VelnoTorFragment;
import app.login4.LoginFragment;
import app.login4.TradeLoginHkFragment;
import app.model6.ModelBase;
import app.types.AccountType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.news.NewsHeadlineFragment;
import app.order.click.PortfolioDerivativesFragment;
import app.portfolio.row.PortfolioEquityFragment;
import app.quote.QuoteFragment;
import app.quote.hk.QuoteHKFragment;
import app.quote.view.WatchlistFragment;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.bratalia.ChartSettingSelectView;
import app.bratalia.ChartStyle;
import app.ticket.selector.TLogFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.trading.ui.StockOptionsFragment;
import app.widget.CalendarView;
import app.widget.PositionListener;
import app.widget.ValueListener;
import app.workspace.LoginListener;
import app.workspace.WorkspaceFragment;
import melbelio.MelbeLioFragment;
import ui.chart.UiUpdateTask;

import java.util.Calendar;
import java.util.Date;

public final class ClickDispatcher implements View.OnClickListener {
    // Selects which kind of target this listener serves
    public final int kind;
    /**
     * The object the click acts on. Its runtime type must match the cast in the branch chosen by
     * kind.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Clears the field first, then reports the finished edit with the field's owner.
                // With no listener the text is still cleared.
                CustEditText editText = (CustEditText) this.target;
                editText.setText("");
                EditTextListener editTextListener = editText.listener;
                if (editTextListener != null) {
                    editTextListener.onEditFinished(editText.owner);
                    return;
                }
                return;
            // Posting to the list view defers the step with code 2 until after the current click
            // has been handled on the UI thread.
            case 1:
                ((CustListView) ((CustTableBaseView) this.target).viewHolder.listView).post(new RunnableDispatcher(2, this));
                return;
            case 2:
                // Opens the update URL through the activity's static helper, then starts the
                // activity's OTP timer.
                SplashBaseActivity splashActivity = (SplashBaseActivity) this.target;
                SplashBaseActivity.openUpdateUrl(splashActivity);
                splashActivity.startOtpTimer();
                return;
            case 3:
                StockOptionsFragment derivativesFragment = (StockOptionsFragment) this.target;
                // Flips edit mode to the opposite of the current drawerOpen value. The second
                // argument is always false here.
                derivativesFragment.updateEditMode(!derivativesFragment.drawerOpen, false);
                return;
            case 4:
                // The variable is typed as WorkspaceFragment, but the cast requires the target to
                // be a NewsHeadlineFragment. Navigation passes no model.
                WorkspaceFragment newsFragment = (NewsHeadlineFragment) this.target;
                newsFragment.navigateTo(ScreenType.News, null);
                return;
            case 5:
                WorkspaceFragment quoteFragment = (QuoteFragment) this.target;
                quoteFragment.closeOverlay();
                return;
            case 6:
                PortfolioDerivativesFragment portfolioDerivativesFragment = (PortfolioDerivativesFragment) this.target;
                // The pager can be absent, so the jump to the first page happens only when it
                // exists.
                if (portfolioDerivativesFragment.views.pager != null) {
                    portfolioDerivativesFragment.views.pager.setCurrentItem(0);
                    return;
                }
                return;
            case 7:
                // Clears the ticket's quote and, when an input view exists, its order draft,
                // before closing the overlay.
                DerivativesTicketFragment ticketFragment = (DerivativesTicketFragment) this.target;
                ticketFragment.setQuote(null);
                UCTicketEquityInputView equityInputView = ticketFragment.equityInputView;
                if (equityInputView != null) {
                    equityInputView.applyOrderDraft(null);
                }
                ticketFragment.closeOverlay();
                return;
            case 8:
                WorkspaceFragment portfolioFragment = (PortfolioEquityFragment) this.target;
                // Builds a fresh model marked as an equity stock search, so the search screen
                // opens for equities.
                ModelBase model = new ModelBase();
                model.type = FlowAction.StockSearch;
                model.category = AccountType.Equity;
                portfolioFragment.navigateTo(ScreenType.StockSearch, model);
                return;
            case 9:
                CalendarView calendarView = (CalendarView) this.target;
                // The calendar is rebuilt from the displayed month on every click, so its previous
                // state plays no part. For example, a display of March becomes April.
                Date date = calendarView.displayedMonth;
                calendarView.calendar.clear();
                calendarView.calendar.setTime(date);
                // This moves forward one month; a day past the new month's end is clamped to its
                // last day.
                calendarView.calendar.add(Calendar.MONTH, 1);
                // The displayed month is stored before redraw so the redraw shows the new month.
                calendarView.displayedMonth = calendarView.calendar.getTime();
                calendarView.redraw();
                return;
            case 10:
                NumPadView.onKeyTap((NumPadView) this.target, view);
                return;
            case 11:
                int currentId = view.getId();
                // A key without a tag yields "", so pressing it appends nothing.
                String tagValue = view.getTag() != null ? view.getTag().toString() : "";
                PricePadView pricePadView = (PricePadView) this.target;
                int length = pricePadView.inputText.length();
                // Input is capped at 9 characters. Every branch that adds text needs
                // remainingChars > 0, so at length 9 only backspace has an effect.
                int remainingChars = 9 - length;
                boolean containsDot = pricePadView.inputText.contains(".");
                if (currentId == ViewIds.keypad_btn_back) {
                    if (length > 0) {
                        // "0." was entered as one unit by the point key, so backspace removes both
                        // characters: "0." becomes "". Any other input loses one character, e.g.
                        // "12.5" becomes "12.".
                        int cut = pricePadView.inputText.equals("0.") ? 2 : 1;
                        pricePadView.inputText = pricePadView.inputText.substring(0, length - cut);
                    }
                } else if (currentId == ViewIds.keypad_btn_pt) {
                    if (remainingChars > 0 && !containsDot) {
                        // A point is added only once. On empty input it becomes "0.", so the text
                        // never starts with ".".
                        pricePadView.inputText += (length == 0) ? "0." : ".";
                    }
                } else if (currentId == ViewIds.keypad_btn0) {
                    // Zero is rejected on empty input, which keeps zero from being typed as the
                    // leading digit.
                    if (remainingChars > 0 && length > 0) {
                        pricePadView.inputText += tagValue;
                    }
                } else if (remainingChars > 0) {
                    // A lone "0" gets a point before the next digit, e.g. "0" then 5 gives "0.5".
                    if (length == 1 && pricePadView.inputText.startsWith("0")) {
                        pricePadView.inputText += ".";
                    }
                    pricePadView.inputText += tagValue;
                }
                // The callback gets the current text after every key, including keys that changed
                // nothing. It is cast to ValueListener.
                WorkspaceFragment priceCallback = pricePadView.callback;
                if (priceCallback != null) {
                    ((ValueListener) priceCallback).onText(pricePadView.inputText);
                    return;
                }
                return;
            case 12:
                StockPadView.dispatchSubmit((StockPadView) this.target, view);
                return;
            case 13:
                UCFlexiblePadView flexiblePadView = (UCFlexiblePadView) this.target;
                // Only views tagged with an Integer are handled. The tag is an index into
                // buttonList, and an index of size or above is ignored.
                if (view != null && (view.getTag() instanceof Integer)) {
                    int index = (Integer) view.getTag();
                    if (index < flexiblePadView.buttonList.size()) {
                        // The value stored at that index, not the index itself, goes to
                        // onIndexChanged. For example, tag 1 with buttonList [5, 10] reports 10.
                        int selectedValue = (Integer) flexiblePadView.buttonList.get(index);
                        WorkspaceFragment padCallback = flexiblePadView.callback;
                        if (padCallback != null) {
                            ((PositionListener) padCallback).onIndexChanged(selectedValue);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 14:
                ChartSettingSelectView selectView = (ChartSettingSelectView) this.target;
                if (view == null) {
                    return;
                }
                ChartStyle localChartType = selectView.chartType;
                ChartStyle newChartType;
                // The new type comes from which of the three type buttons was clicked. Any other
                // view keeps the current type.
                if (view == selectView.views.typeBar) {
                    newChartType = ChartStyle.Bar;
                } else if (view == selectView.views.typeLine) {
                    newChartType = ChartStyle.Line;
                } else if (view == selectView.views.typeStick) {
                    newChartType = ChartStyle.Stick;
                } else {
                    newChartType = localChartType;
                }
                // The new type is stored and pushed to the chart only when it changed. The chart
                // reloads only if its own type also differs.
                if (!localChartType.equals(newChartType)) {
                    selectView.chartType = newChartType;
                    ChartFragment chartFragment = selectView.listener;
                    if (chartFragment != null && !chartFragment.chartType.equals(newChartType)) {
                        chartFragment.chartType = newChartType;
                        chartFragment.reloadChart();
                        chartFragment.updateTypeButtons();
                    }
                }
                // The buttons are refreshed even when nothing changed.
                selectView.updateChartTypeButtons();
                return;
            case 15:
                WorkspaceFragment workspaceFragment = (WorkspaceFragment) this.target;
                // Only the fragment's own nav button is handled; other views do nothing.
                if ((view instanceof ImageButton) && view == ((ImageButton) workspaceFragment.views.navButton)) {
                    if (workspaceFragment.navigator != null) {
                        // With a navigator: ordinals 1, 2 and 7 reach onTradeStart, 3 does
                        // nothing, and every other ordinal calls onBackPressed2. For example,
                        // ordinal 7 passes both inner checks and starts trading.
                        int ordinal = workspaceFragment.displayMode.ordinal();
                        if (ordinal != 1 && ordinal != 2) {
                            if (ordinal == 3) {
                                return;
                            }
                            if (ordinal != 7) {
                                workspaceFragment.navigator.onBackPressed2();
                                return;
                            }
                        }
                        workspaceFragment.navigator.onTradeStart();
                        return;
                    }
                    // Without a navigator, back handling goes to appConfig.
                    workspaceFragment.appConfig.onBackPressed();
                    return;
                }
                return;
            // Same deferral as kind 1, but for a TableBaseView target and with step 11 of
            // DeferredUiStep.
            case 16:
                ((CustListView) ((TableBaseView) this.target).viewHolder.listView).post(new androidx.activity.DeferredUiStep(11, this));
                return;
            case 17:
                ChartFragment.onPeriodClicked((ChartFragment) this.target, view);
                return;
            case 18:
                FundamentalFragment fundamentalFragment = (FundamentalFragment) this.target;
                // Only Button clicks count. The underlying symbol, null when there is no quote,
                // must pass isValidNumber before it is stored as pendingSymbol and sent with mode
                // 2.
                if (view instanceof Button) {
                    Quote2 stockData = fundamentalFragment.stockData;
                    String orderCode = stockData != null ? stockData.udrlySymbol : null;
                    if (MarketUtils.isValidNumber(orderCode)) {
                        fundamentalFragment.pendingSymbol = orderCode;
                        fundamentalFragment.sendTextWith(orderCode, 2);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                IndexFragment.handleButtonClick((IndexFragment) this.target, view);
                return;
            case 20:
                VelnoTorFragment.toggleDrawer((VelnoTorFragment) this.target, view);
                return;
            case 21:
                QuoteHKFragment.toggleBrokerMode((QuoteHKFragment) this.target, view);
                return;
            case 22:
                TLogFragment logFragment = (TLogFragment) this.target;
                // Same flow as kind 18, but the symbol is stored in pendingSubtitle.
                if (view instanceof Button) {
                    Quote2 symbolQuote = logFragment.symbolQuote;
                    String orderCode2 = symbolQuote != null ? symbolQuote.udrlySymbol : null;
                    if (MarketUtils.isValidNumber(orderCode2)) {
                        logFragment.pendingSubtitle = orderCode2;
                        logFragment.sendTextWith(orderCode2, 2);
                        return;
                    }
                    return;
                }
                return;
            case 23:
                WatchlistFragment watchlistFragment = (WatchlistFragment) this.target;
                SymbolList list = watchlistFragment.currentWatchlist;
                // With no current watchlist nothing happens. Otherwise the list is synced into
                // editing, all checks are cleared, and the view refreshes with mode 2.
                if (list != null) {
                    list.syncEditing(true);
                    watchlistFragment.checkedSymbols.clear();
                    watchlistFragment.refreshView(2);
                    return;
                }
                return;
            case 24:
                BrokerRowHolder.handleRowClick((BrokerRowHolder) this.target, view, 0);
                return;
            case 25:
                LoginFragment loginFragment = (LoginFragment) this.target;
                // The new remember flag is the opposite of the switch's current activated state.
                loginFragment.rememberLogin = !loginFragment.switchButton.isActivated();
                Activity activity = loginFragment.activity;
                // Without an activity the flag still flips, but the UI update with code 4 is not
                // run.
                if (activity != null) {
                    activity.runOnUiThread(new UiUpdateTask(loginFragment, loginFragment.rememberLogin, 4));
                    return;
                }
                return;
            case 26:
                // The variable is typed as app.workspace.LoginFragment, but the target must be a
                // TradeLoginHkFragment.
                app.workspace.LoginFragment tradeLoginFragment = (TradeLoginHkFragment) this.target;
                LoginListener listener = tradeLoginFragment.loginListener;
                if (listener != null) {
                    listener.clearScreen();
                    return;
                }
                return;
            case 27:
                OneTimePasswordFragment otpFragment = (OneTimePasswordFragment) this.target;
                // The code is cleared before the listener is told the result was false, so the
                // listener sees an empty code.
                otpFragment.clearAuthCode();
                NestedFragment nestedFragment = otpFragment.listener3;
                if (nestedFragment != null) {
                    ((OtpCallback) nestedFragment).onResult(otpFragment, null, Boolean.FALSE);
                    return;
                }
                return;
            case 28:
                MelbeLioFragment.onPriceClickSet((MelbeLioFragment) this.target, view);
                return;
            default:
                CashTransferFragment cashTransferFragment = (CashTransferFragment) this.target;
                cashTransferFragment.notifyUpdate();
                return;
        }
    }

    /**
     * Nothing is validated here; a wrong kind/target pair fails only when clicked.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
