/*
 * Routes many screens' clicks through one View.OnClickListener. The constructor pairs an integer
 * kind with a target object, and onClick switches on kind, casts target to the screen or widget
 * that case expects, and runs that screen's action. Kinds 0 through 28 each have their own case,
 * and any other value falls to the default, which treats target as a cash transfer screen. Some
 * cases use the clicked view as a popover anchor, some read its id or tag, and some read and write
 * it as a toggle. A kind paired with a target of another type throws ClassCastException when
 * clicked.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import melbelio.MelbeLioFragment;
import app.anim.HeightUpdateListener;
import app.api.MarketUtils;
import app.auth.screens.OneTimePasswordFragment;
import app.brokerlist.OrderHistoryFragment;
import app.cache.DisplaySettings;
import app.milavan.view.ContentHost;
import app.milavan.view.ExpandAnimationListener;
import app.pelvavio.BrokerFragment;
import app.cashtransfer.CashTransferFragment;
import app.chart.ChartFragment;
import app.config2.DialogUtils;
import app.config2.MobileUrls;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.fundamental.FundamentalFragment;
import app.language.Language;
import app.login4.LoginFragment;
import app.login4.LoginFormFragment;
import app.login4.TradeLoginHkFragment;
import app.trade2.MarketConfig;
import app.model6.ModelBase;
import app.news.NewsHeadlineFragment;
import app.order.click.PortfolioDerivativesFragment;
import app.picker.DateTimePane;
import app.popover.Alignment;
import app.quote.QuoteFragment;
import app.quote.hk.QuoteHKFragment;
import app.quote.view.WatchlistAction;
import app.quote.view.WatchlistFragment;
import app.quote3.Quote2;
import app.bratalia.ChartSettingSelectView;
import app.bratalia.OrderBookSettingView;
import app.settings.ui.DemoModeFragment;
import app.settings.ui.ThemeFragment;
import app.settings.ui.TradeUserInfoFragment;
import app.stocklist.TopRankFragment;
import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;
import app.text.LocalizedText;
import app.ticket.selector.TLogFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.types.AccountType;
import app.types.Market2;
import app.types.ScreenType;
import app.types.FlowAction;
import app.types.Theme;
import app.widget.KeypadView;
import app.widget.OrderListener;
import app.widget.WebPageView;
import app.workspace.BottomAreaFragment;
import app.workspace.WorkspaceFragment;
import ui.viewpager.ViewPagerHolder;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Locale;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Fixed at construction; it picks the case that onClick runs. Values 0 to 28 have their own
     * cases, and anything else reaches the cash transfer default.
     */
    public final int kind;
    /**
     * Cast on every click to the type the chosen case expects, with no null check first, so a null
     * or mismatched target throws inside onClick.
     */
    public final Object target;

    public ClickDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Stays None; cases 18 and 27 pass it unchanged to MarketUtils.normalizeSymbol.
        Market2 type = Market2.None;
        // These locals are shared scratch slots: cases 7, 14, 16, 20 and 26 reuse value,
        // existingValue and pos for unrelated purposes.
        String value;
        String existingValue;
        int pos;
        switch (kind) {
            case 0:
                SearchView searchView = (SearchView) target;
                // The clicked view is matched against each child of the SearchView. A view that
                // matches none of them does nothing. AppCompat's SearchView handles these clicks
                // itself; its public entry points stand for the internals it uses. The voice button
                // and the text field have none, so they are left to the SearchView's own listener.
                if (view == searchView.findViewById(androidx.appcompat.R.id.search_button)) {
                    // Expands the field, focuses it, shows the keyboard and tells the search-click listener.
                    searchView.setIconified(false);
                } else if (view == searchView.findViewById(androidx.appcompat.R.id.search_close_btn)) {
                    // Takes the same path as the close button: a query that is present is cleared,
                    // and otherwise the view may collapse.
                    searchView.setIconified(true);
                } else if (view == searchView.findViewById(androidx.appcompat.R.id.search_go_btn)) {
                    // Sets the current query again with submit set to true, so the query text
                    // listener receives a submit for the text already typed.
                    searchView.setQuery(searchView.getQuery(), true);
                }
                break;
            case 1:
                Toolbar toolbarNavigationClickListener = (Toolbar) target;
                // A navigation click only collapses an expanded action view; with none expanded it
                // does nothing.
                if (toolbarNavigationClickListener.hasExpandedActionView()) {
                    toolbarNavigationClickListener.collapseActionView();
                }
                break;
            case 2:
                NewsHeadlineFragment stockListFragment = ((NewsHeadlineFragment) target);
                int searchMode = NewsHeadlineFragment.DEFAULT_VALUE;
                // Each click builds a fresh model describing an equity stock search, and its tag
                // holds this fragment itself before the model is passed to navigateTo.
                ModelBase searchModel = new ModelBase();
                searchModel.type = FlowAction.StockSearch;
                searchModel.category = AccountType.Equity;
                searchModel.tag = stockListFragment;
                stockListFragment.navigateTo(ScreenType.StockSearch, searchModel);
                break;
            case 3:
                QuoteFragment selectedFragment = ((QuoteFragment) target);
                Quote2 kotlin_Quote2 = selectedFragment.quote;
                // Without a loaded quote the click is ignored; otherwise the quote's underlying
                // symbol is loaded into the same fragment, with false as the second argument.
                if (kotlin_Quote2 != null) {
                    selectedFragment.loadSymbol(kotlin_Quote2.udrlySymbol, false);
                }
                break;

            case 4:
                PortfolioDerivativesFragment portfolioDerivativesFragment = (PortfolioDerivativesFragment) target;
                ViewPagerHolder orderControlPager = portfolioDerivativesFragment.views.pager;
                // Jumps to page index 2, the third page, when the pager exists.
                if (orderControlPager != null) {
                    orderControlPager.setCurrentItem(2);
                }
                break;
            case 5:
                DerivativesTicketFragment derivativesTicketPane = (DerivativesTicketFragment) target;
                // Toggles the current quote's code in the symbol list. The missing-symbol message
                // after this block is reached only when the list is null, no quote is loaded, or
                // g_2.n returns true for the code; every other path breaks before it.
                if (derivativesTicketPane.symbolList != null) {
                    Quote2 currentQuote = derivativesTicketPane.currentQuote;
                    if (currentQuote != null && !android.support.v4.media.session.g_2.n(currentQuote.code)) {
                        String symbol = derivativesTicketPane.currentQuote.code;

                        // A symbol already present is removed and listeners are notified;
                        // otherwise it is added unless the list has reached the panel limit.
                        if (derivativesTicketPane.symbolList.containsSymbol(symbol)) {
                            // remove symbol from symbolList
                            derivativesTicketPane.symbolList.removeSymbol(symbol, false);
                            derivativesTicketPane.sendNotice(derivativesTicketPane.symbolList);
                        } else {
                            if (derivativesTicketPane.symbolList != null && !android.support.v4.media.session.g_2.n(symbol)) {
                                int size1 = derivativesTicketPane.symbolList.symbols.size();
                                // Adding is refused once the size equals or exceeds the limit:
                                // with a limit of 20 and 20 symbols held, the full message shows
                                // and the list is unchanged. The message text depends on whether
                                // the ticket is for stock options.
                                if (size1 >= MarketConfig.getPanelLimit()) {
                                    DialogUtils.showSimpleMessage(MarketUtils.getStringRes(derivativesTicketPane.isStockOpts() ? StringRes.MSG_WL_STOCKOPTIONS_FULL : StringRes.MSG_WL_DERIVATIVES_FULL));
                                } else {
                                    derivativesTicketPane.symbolList.addSymbol(symbol);
                                    derivativesTicketPane.sendNotice(derivativesTicketPane.symbolList);
                                }
                            }
                        }
                        // Runs after every toggle attempt, including a refused add, so the icon is
                        // redrawn each time.
                        derivativesTicketPane.updateSearchIcon();
                        break;
                    }
                }
                DialogUtils.showMessage(MarketUtils.getStringRes(StringRes.MSG_MISSING_SYMBOL), null);
                break;

            case 6:
                StockPadView stockPadView = (StockPadView) target;
                if (stockPadView.listener != null) {
                    // The result is discarded; the call throws only if views is null, before the
                    // listener is reset.
                    stockPadView.views.getClass();
                    ((OrderListener) stockPadView.listener).onReset();
                }
                break;

            case 7:
                int id1 = view.getId();

                String idTag1 = "";
                Object tag1 = view.getTag();
                if (tag1 != null) {
                    idTag1 = tag1.toString();
                }

                KeypadView keypadView = (KeypadView) target;
                // The entry is capped at 9 characters. avail is the room left, so a 9-character
                // value makes every append branch below a no-op.
                int length = keypadView.value.length();
                int avail = 9 - length;
                boolean hasPt = keypadView.value.contains(".");

                String newValue;
                if (id1 == ViewIds.keypad_btn_back) {
                    // Deletes one character, or two when the value is exactly "0.", so the zero
                    // inserted by the point key goes with it: "0." becomes "", while "12.5"
                    // becomes "12.".
                    if (length > 0) {
                        pos = 1;
                        if (keypadView.value.equals("0.")) {
                            pos = 2;
                        }
                        newValue = keypadView.value.substring(0, length - pos);
                        keypadView.value = newValue;
                    }
                } else if (id1 == ViewIds.keypad_btn_pt) {
                    if (avail > 0) {
                        // Only one point is allowed. On an empty value it is written as "0.", so
                        // pressing the point first gives "0." and digits follow it.
                        if (!hasPt) {
                            newValue = keypadView.value;
                            newValue += (length == 0 ? "0." : ".");
                            keypadView.value = newValue;
                        }
                    }
                } else if (id1 == ViewIds.keypad_btn0) {
                    if (avail > 0) {
                        // This zero key appends its tag only after something has been typed, so
                        // the value never starts with a bare zero from this key.
                        if (length > 0) {
                            newValue = keypadView.value;
                            newValue += idTag1;
                            keypadView.value = newValue;
                        }
                    }
                } else if (id1 == ViewIds.keypad_btn_zero) {
                    if (avail > 0) {
                        // Appending "000" needs room for all three characters. back is positive
                        // only when avail is at least 3, so a value of length 6 becomes length 9,
                        // while length 7 (avail 2, back 0) leaves the value unchanged.
                        int back = avail - 2;
                        if (back > 0) {
                            newValue = keypadView.value;
                            newValue += "000";
                            keypadView.value = newValue;
                        }
                    }
                } else {
                    // Any other key appends its tag, which is the empty string when the view has
                    // no tag.
                    if (avail > 0) {
                        newValue = keypadView.value;
                        newValue += idTag1;
                        keypadView.value = newValue;
                    }
                }
                // Redraws for every key, even when the value did not change.
                keypadView.updateDisplay();
                break;
            case 8:
                StockSearchFragment searchFragment = (StockSearchFragment) target;
                if (searchFragment.listener2 != null) {
                    ((SearchListener) searchFragment.listener2).onSearchCleared();
                }
                break;
            case 9:
                ChartSettingSelectView settingSelectView = (ChartSettingSelectView) target;
                ChartFragment listener1 = settingSelectView.listener;
                if (listener1 != null) {
                    // The keypad is created once, with the chart fragment as its listener, and
                    // kept on the fragment for later clicks.
                    if (listener1.numPad == null) {
                        listener1.numPad = new KeypadView(listener1.activity);
                        listener1.numPad.listener = listener1;
                    }

                    // The clicked view's tag becomes the hint; it must be a String or null, or the
                    // cast throws. The value is reset to 0 with precision 1 before the popover
                    // opens to the right of the view.
                    String defaultValue = (String) view.getTag();
                    listener1.numPad.setValue(0);
                    KeypadView numPad = listener1.numPad;
                    numPad.precision = 1;
                    numPad.hint = defaultValue;
                    numPad.updateDisplay();
                    listener1.showPopoverInGroup(360, 350, listener1.numPad, view, Alignment.Right);
                }
                break;
            case 10:
                OrderBookSettingView orderBookSettingView = (OrderBookSettingView) target;
                OrderHistoryFragment listener2 = orderBookSettingView.listener;
                if (listener2 != null) {
                    // The menu is anchored to the clicked view; nothing happens while no listener
                    // is set.
                    listener2.showBsTypeMenu(view);
                }
                break;
            case 11:
                BottomAreaFragment bottomAreaFragment = (BottomAreaFragment) target;
                if (bottomAreaFragment.host != null) {
                    bottomAreaFragment.host.getClass();
                    // The order book opens in the common popover above the button, on 80% of the
                    // screen, as the settings do; once shown the page is activated (it takes the
                    // client's orders), as the stock holdings button does.
                    DisplaySettings hostSettings = bottomAreaFragment.host.settings;
                    bottomAreaFragment.host.showPopover((int) (hostSettings.screenWidthDp * 0.8), (int) (hostSettings.screenHeightDp * 0.8), view, bottomAreaFragment.host.splitterView, Alignment.Up, true);
                    // Posting to the main looper delays the refresh step until the current click
                    // handling has returned, so it runs after showPopover.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new androidx.emoji2.text.DeferredRefreshStep(3, bottomAreaFragment.host.splitterView));
                }
                break;
            case 12:
                BrokerFragment orderToolbar = (BrokerFragment) target;
                int buyPrice = BrokerFragment.DEFAULT_FLAG;
                // Busy state is turned on only when the overlay is not already visible; otherwise
                // the click does nothing.
                if (!orderToolbar.overlayVisible) {
                    orderToolbar.setBusy(true);
                }
                break;
            case 13:
                // Period selection is handled by a static method given the fragment and the
                // clicked view.
                ChartFragment.onPeriodClicked((ChartFragment) target, view);
                break;
            case 14:
                FundamentalFragment fundamentalFragment = (FundamentalFragment) target;
                int personalCompliance = FundamentalFragment.DEFAULT_INDEX;
                Language language = fundamentalFragment.appSettings.language;
                LocalizedText localizedText = fundamentalFragment.connectionState.disclaimers;
                // The disclaimer is read in the app's current language. With no text, value is the
                // empty string before the g_2.n check.
                if (localizedText.hasText()) {
                    value = localizedText.getText(language);
                } else {
                    value = "";
                }
                if (!android.support.v4.media.session.g_2.n(value)) {
                    // A new WebPageView is built on every click and replaces listHelper, then
                    // opens below the clicked view; without an activity nothing is shown.
                    if (fundamentalFragment.activity != null) {
                        fundamentalFragment.listHelper = new WebPageView(fundamentalFragment.activity);
                        fundamentalFragment.listHelper.loadPage(value);
                        fundamentalFragment.showPopoverInGroup(840, 560, fundamentalFragment.listHelper, view, Alignment.Down);
                    }
                }
                break;
            case 15:
                DateTimePane dateTimePane = (DateTimePane) target;
                int pickerIndex = DateTimePane.DEFAULT_INDEX;
                dateTimePane.getClass();
                break;
            case 16:
                QuoteHKFragment quoteHKFragment = (QuoteHKFragment) target;
                int hkIndex = QuoteHKFragment.NO_VALUE;
                // Only Button views act. The underlying symbol is requested only when
                // MarketUtils.isValidNumber accepts it; with no quote, null is what gets checked.
                if (view instanceof Button) {
                    existingValue = null;
                    if (quoteHKFragment.quote != null) {
                        existingValue = quoteHKFragment.quote.udrlySymbol;
                    }
                    if (MarketUtils.isValidNumber(existingValue)) {
                        quoteHKFragment.requestSymbol(existingValue, false);
                    }
                }
                break;
            case 17:
                // Quick order placement is done by a static method of the fragment, given the
                // clicked view.
                TLogFragment.placeQuickOrder((TLogFragment) target, view);
                break;
            case 18:
                TopRankFragment topListPane = (TopRankFragment) target;
                // Both the popup and the type picker dialog must exist. The fragment's default
                // text is normalized with the None market and 2, then marked as selected before
                // the dialog is shown.
                if (topListPane.rankPopup != null && topListPane.typePickerDialog != null) {
                    String selectedSymbol = MarketUtils.normalizeSymbol(topListPane.defaultText, type, 2);
                    topListPane.rankPopup.setSelectedItems(selectedSymbol);
                    topListPane.typePickerDialog.show();
                }
                break;
            case 19:
                WatchlistFragment watchlistPane = (WatchlistFragment) target;
                ArrayList list = WatchlistFragment.defaultColumns;
                // Confirmation is asked only when the animations flag is on and the checked count
                // equals the watchlist size. With 5 of 5 checked, the clear alert shows with a
                // WatchlistAction built with 0, while 4 of 5 submits at once. Only sizes are
                // compared, not the symbols.
                if (WorkspaceFragment.sAnimationsEnabled && watchlistPane.checkedSymbols.size() == watchlistPane.currentWatchlist.symbols.size()) {
                    WatchlistAction clearAction = new WatchlistAction(watchlistPane, 0);
                    DisplaySettings settings = DialogUtils.appConfig;
                    DialogUtils.showAlert("", MarketUtils.getStringRes(StringRes.MSG_CLEAR_MYQUOTE), clearAction);
                } else {
                    watchlistPane.onSubmitClick();
                }
                break;
            case 20:
                LoginFragment loginFragment = (LoginFragment) target;
                int type1 = LoginFragment.DEFAULT_ACTION;
                StringBuilder stringBuilder = new StringBuilder();
                // When g_2.n is false for mappingHost, the URL is built from it. Otherwise the
                // builder stays empty and openWebPage receives an empty string.
                String str = loginFragment.marketData.mappingHost;
                if (!android.support.v4.media.session.g_2.n(str)) {
                    int id4 = 0;
                    // Language ordinal 1 maps to lang 1, ordinal 2 to lang 2, and every other
                    // ordinal to lang 0.
                    pos = MobileUrls.displaySettings.language.ordinal();
                    if (pos != 1) {
                        if (pos == 2) {
                            id4 = 2;
                        }
                    } else {
                        id4 = 1;
                    }

                    stringBuilder.append(String.format(Locale.US, "%s://%s/%s?", "http", str, "iphone/LogonInfo.asp"));
                    stringBuilder.append(String.format(Locale.US, "lang=%d", id4));

                    DisplaySettings beginLanguage = MobileUrls.displaySettings;
                    String carrier1 = beginLanguage.carrier;
                    String bundleno;
                    // The carrier name is mapped in two steps: the string switch picks an index
                    // from 0 to 5, and the second switch turns that index into a bundle digit. An
                    // unknown carrier leaves the index at -1 and gives an empty bundleType, as the
                    // g_2.n branch does, so ordinal 2 with an unknown carrier ends the URL with
                    // lang=2&bundleType=.
                    if (android.support.v4.media.session.g_2.n(carrier1)) {
                        bundleno = "";
                    } else {
                        carrier1.getClass();
                        pos = -1;
                        switch (carrier1) {
                            case "AFETrade":
                                pos = 4;
                                break;
                            case "AFETradePro":
                                pos = 0;
                                break;
                            case "AFEBasic":
                                pos = 3;
                                break;
                            case "HKSMN":
                                pos = 1;
                                break;
                            case "HKSMNPro":
                                pos = 2;
                                break;
                            case "AFEInfoPro":
                                pos = 5;
                                break;
                        }
                        switch (pos) {
                            case 0:
                                bundleno = "5";
                                break;
                            case 1:
                                bundleno = "1";
                                break;
                            case 2:
                                bundleno = "3";
                                break;
                            case 3:
                                bundleno = "0";
                                break;
                            case 4:
                                bundleno = "4";
                                break;
                            case 5:
                                bundleno = "2";
                                break;
                            default:
                                bundleno = "";
                        }
                    }
                    stringBuilder.append(String.format(Locale.US, "&bundleType=%s", bundleno));
                }
                // Runs on every click, with either the built URL or the empty string, and passes
                // the clicked view along.
                loginFragment.openWebPage(stringBuilder.toString(), view);
                break;
            case 21:
                ((LoginFormFragment) target).onLoginClick(view);
                break;
            case 22:
                TradeLoginHkFragment tradeLoginHkFragment = (TradeLoginHkFragment) target;
                int type_tc = TradeLoginHkFragment.MODE_NONE;
                // The trade config's contact page (ConfigLoader keeps it in marketCache).
                tradeLoginHkFragment.openWebPage(tradeLoginHkFragment.marketData.buildMarketCacheUrl(), view);
                break;
            case 23:
                DemoModeFragment demoModePane = (DemoModeFragment) target;
                // Returning here ends onClick just as break would; without views nothing changes.
                if (demoModePane.views == null) {
                    return;
                }
                if (demoModePane.isSafeDemo()) {
                    // The switch's activated state is copied into appState.useStockPad, written
                    // only when it differs. The demo state refresh runs either way, but only when
                    // isSafeDemo is true.
                    boolean isDemoMode = demoModePane.views.disableNumPadSwitch.isActivated();

                    if (isDemoMode != demoModePane.appState.useStockPad) {
                        demoModePane.appState.useStockPad = isDemoMode;
                    }


                    demoModePane.refreshDemoState();
                }
                break;
            case 24:
                Theme theme_res = Theme.None;
                ThemeFragment themePane = (ThemeFragment) target;
                // The theme comes from matching the clicked view's id against the two label ids; a
                // view matching neither leaves None, and the click does nothing.
                if (view.getId() == themePane.blackThemeLabel.getId()) {
                    theme_res = Theme.Black;
                } else if (view.getId() == themePane.whiteThemeLabel.getId()) {
                    theme_res = Theme.White;
                }

                if (theme_res != Theme.None) {
                    MarketUtils.setTheme(theme_res, false);
                    // Saved, as the TC/MX theme page does, so that it survives a restart.
                    app.config2.SettingsStore.saveLoginState();

                    // appState.theme is read after setTheme and saveLoginState have run, and it is
                    // handed with the fragment to a step posted to the activity.
                    Theme curTheme = themePane.appState.theme;

                    MarketUtils.postToActivity(new androidx.biometric.DeferredUiStep(themePane, curTheme, 10), themePane.activity);
                }
                break;
            case 25:
                TradeUserInfoFragment tradeUserInfoDialogPane = (TradeUserInfoFragment) target;

                int id = TradeUserInfoFragment.DEFAULT_INDEX;
                // A null view returns before anything is written.
                if (view == null) {
                    return;
                }

                // The new setting is the opposite of the view's activated state: an activated view
                // turns clearTradePinOnLock off, and an inactive one turns it on. The view must be
                // an ImageView for the cast below.
                boolean isEnabled = !view.isActivated();

                tradeUserInfoDialogPane.sharedState.clearTradePinOnLock = isEnabled;

                ImageView imageView = (ImageView) view;
                tradeUserInfoDialogPane.bindToggleImage(imageView, isEnabled);
                break;
            case 26:
                OneTimePasswordFragment oneTimePasswordFragment = (OneTimePasswordFragment) target;
                int type2 = OneTimePasswordFragment.DEFAULT_MODE;
                AppBaseDelegate webRootPane = oneTimePasswordFragment.host;
                if (webRootPane != null) {
                    // The scheme depends on whether otpMethod, upper-cased, equals "Z"; a null
                    // method counts as empty and picks the other scheme. The URL opened is just
                    // the scheme followed by ://, and nothing opens without a host.
                    String str1 = oneTimePasswordFragment.connectionState.otpMethod;
                    value = "";
                    if (str1 != null) {
                        value = str1.toUpperCase();
                    }
                    existingValue = value.equals("Z") ? "sampletokenapp" : "samplealertapp";
                    webRootPane.openUrl(existingValue + "://");
                }
                break;
            case 27:
                MelbeLioFragment fragment = (MelbeLioFragment) target;
                if (fragment.quoteWatcher != null) {
                    Quote2 quote = fragment.quote;
                    if (quote != null) {
                        String symbol1 = MarketUtils.normalizeSymbol(quote.code, type, 2);
                        // Checks run in a fixed order and the first match wins: an existing
                        // symbol, then a symbol for which isBlockedSymbol is false, then a full
                        // watcher. Only a symbol that passes all three is added, after which
                        // listeners are notified.
                        if (fragment.quoteWatcher.containsSymbol(symbol1)) {
                            DialogUtils.showQuoteExists(symbol1);
                        } else if (!MarketUtils.isBlockedSymbol(symbol1)) {
                            DialogUtils.showInvalidSymbol(symbol1);
                        } else if (fragment.quoteWatcher.isFull()) {
                            DialogUtils.showQuoteFull();
                        } else {
                            fragment.quoteWatcher.addSymbol(symbol1);
                            fragment.sendNotice(fragment.quoteWatcher);
                            // The saved confirmation shows only while the animations flag is on;
                            // the symbol is added either way.
                            if (WorkspaceFragment.sAnimationsEnabled) {
                                DialogUtils.showQuoteSaved(symbol1);
                            }
                        }
                    }
                }
                break;

            case 28:
                ContentHost contentHost = (ContentHost) target;
                int stateNumber = ContentHost.DEFAULT_INDEX;

                // The view's tag must be a Boolean. It holds the current state, and its negation
                // is the new one. With the tag false, the height animates from 0 to the setting
                // value and the right-expand drawable is used; with the tag true, the reverse
                // happens.
                boolean isWarrantInfoShown = !(Boolean) view.getTag();
                int height = MarketUtils.getSettingIndex(520);

                int startValue = isWarrantInfoShown ? 0 : height;
                int endValue = isWarrantInfoShown ? height : 0;
                int drawableRes = isWarrantInfoShown ? ColorKey.DRAW_BTN_EXPAND_RIGHT : ColorKey.DRAW_BTN_EXPAND_LEFT;

                // Animates over 100 ms. HeightUpdateListener receives each animated value for the
                // host, and ExpandAnimationListener is given the drawable resource.
                ValueAnimator va = ValueAnimator.ofInt(startValue,  endValue);
                va.addUpdateListener(new HeightUpdateListener(1, contentHost));
                va.addListener(new ExpandAnimationListener(contentHost, drawableRes));
                va.setDuration(100);
                va.start();
                // The new state is stored on the row's expand button tag, not necessarily on the
                // clicked view, and it is read back on the next click when that button is the
                // clicked view.
                contentHost.rowViews.expandButton.setTag(isWarrantInfoShown);

                break;
            default:
                // Every kind outside 0 to 28 lands here, so target must be a CashTransferFragment.
                CashTransferFragment cashTransferFragment = (CashTransferFragment) target;
                int showTeleLine = CashTransferFragment.NO_FLAG;
                cashTransferFragment.onRefresh2();
                break;
        }
    }
}
