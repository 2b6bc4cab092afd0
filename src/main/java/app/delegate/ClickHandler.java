/*
 * Dispatches a view click to one of many screens and widgets, chosen by the integer kind fixed at
 * construction. The target field holds the object the chosen branch acts on, and that branch casts
 * it to the type it expects, so a kind paired with a target of another type fails with a
 * ClassCastException at click time. Branches forward to screens through forwardToRoot or menu
 * listeners, edit keypad input buffers and report the result to a listener, relay row clicks to a
 * table's event listener, toggle display formats, or open web pages. The class keeps no state
 * beyond its two final fields.
 */
package app.delegate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.Locale;

import melbelio.MelbeLioFragment;
import app.api.MarketUtils;
import app.api.QuoteField;
import app.caldalio.CaldaLioFragment;
import app.caldalio.PortfolioRow;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import androidx.core.content.ContextCompat;
import app.config2.MobileUrls;
import app.portfolio.row.PortfolioEquityFragment;
import app.brokerlist.OrderHistoryFragment;
import app.trade3.Security;
import app.language.Language;
import app.browser.BaseFragment;
import app.login4.LoginFormFragment;
import app.login.LoginDialog;
import app.login4.TradeLoginHkFragment;
import app.quote3.Listing;
import app.quote3.SymbolList;
import app.model6.ModelBase;
import app.ui2.NestedFragment;
import app.news2.NewsFragment;
import app.news2.TableRefreshTask;
import app.bratalia.OrderBookSettingView;
import app.auth.screens.OneTimePasswordFragment;
import app.auth.screens.PopoverShowRunnable;
import app.login3.ForgotPwdFragment;
import app.popover.Alignment;
import app.order.click.PortfolioDerivativesFragment;
import app.quote4.QuoteVnFragment;
import app.stocksearch.ResultRow;
import app.settings.ui.GenericSettingFragment;
import app.settings.ui.PinPeriodSettingFragment;
import app.settings.ui.TradeUserInfoFragment;
import stocksearch.StockSearchFragment;
import stocksearch.StockSearchRowHolder;
import table.scroll.CellLayout;
import app.table.TableAdapter;
import table.scroll.TableEventListener;
import app.text.LocalizedText;
import app.trade.ticket.DerivativesTicketFragment;
import app.trading.ui.DerivativesFragment;
import app.trading.ui.MainFragment;
import app.types.AccountType;
import app.types.ColumnType;
import market.NewsChannel;
import app.types.FlowAction;
import app.types.ScreenType;
import app.ui5.BaseActivity;
import app.util.NumberUtils;
import app.quote.view.WatchlistFragment;
import app.widget.NumPadListener;
import app.widget.OrderListener;
import app.widget.ResultListener;
import app.widget.WebPageView;
import app.workspace.BottomAreaFragment;
import app.workspace.LoginFragment;
import app.workspace.LoginListener;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import app.workspace.WorkspaceFragment;
import resources.ViewIds;

/**
 * One instance serves one listener slot: the caller picks the branch once through kind, and every
 * click replays that branch against the same target.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Branch selector read on each click; it cannot change after construction.
     */
    public final int kind;
    /**
     * Receiver of the click's action; its required type depends on kind, e.g. kind 8 needs a
     * NumPadView and kind 13 a StockSearchFragment.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {

        // Any kind outside 0 to 28 falls to the default branch, which expects an
        // CaldaLioFragment.
        switch (kind) {
            case 0: {
                ((RootActivity) target).getClass();
                throw null;
            }

            // Kind 1 lets the splash screen continue through navigateAfterDelay with false as its
            // flag.
            case 1: {
                SplashBaseActivity splashActivity = (SplashBaseActivity) target;
                final int IDENTIFIER_FLAG = SplashBaseActivity.DEFAULT_FLAG;

                splashActivity.navigateAfterDelay(false);
                break;
            }

            // Kind 2 opens stock search from the derivatives screen, passing a ModelBase whose
            // type is StockSearch and whose category is Derivatives.
            case 2: {
                BaseFragment fragment = (DerivativesFragment) target;
                final int INVALID_POSITION = DerivativesFragment.defaultIndex;
                fragment.getClass();

                ModelBase modelBase = new ModelBase();
                FlowAction flowAction = FlowAction.StockSearch;
                modelBase.type = flowAction;
                AccountType accountType = AccountType.Derivatives;
                modelBase.category = accountType;
                fragment.forwardToRoot(ScreenType.StockSearch, modelBase);
                break;
            }

            // Kind 3 opens the same StockSearch screen from the main screen but with a null model,
            // so no flow type or account category is passed along.
            case 3: {
                BaseFragment fragment_2 = (MainFragment) target;
                final int RESIZE_ATTACHED = MainFragment.DEFAULT_ID;
                ModelBase modelBase_2 = null;

                fragment_2.forwardToRoot(ScreenType.StockSearch, modelBase_2);
                break;
            }

            // Kind 4 only hides the keyboard on the forgot-password screen, using its root view.
            case 4: {
                WorkspaceFragment forgotPwdFragment = (ForgotPwdFragment) target;
                final int POST_ATTACH_FLAG = ForgotPwdFragment.defaultMode;
                forgotPwdFragment.hideKeyboard(forgotPwdFragment.views.root);
                break;
            }

            case 5: {
                // toggle between full and abbreviated (KMBT) number formats
                PortfolioDerivativesFragment fragment_4 = (PortfolioDerivativesFragment) target;
                // Each format flips on its own: FormatCashAmount becomes FormatCashAmtKMBT and any
                // other value, including null, becomes FormatCashAmount; profitFormat follows the
                // same rule with FormatProfit and FormatProfitKMBT.
                QuoteField quoteField = fragment_4.cashAmtFormat;
                if (quoteField == QuoteField.FormatCashAmount) {
                    quoteField = QuoteField.FormatCashAmtKMBT;
                } else {
                    quoteField = QuoteField.FormatCashAmount;
                }
                fragment_4.cashAmtFormat = quoteField;
                QuoteField quoteField_2 = fragment_4.profitFormat;
                if (quoteField_2 == QuoteField.FormatProfit) {
                    quoteField_2 = QuoteField.FormatProfitKMBT;
                } else {
                    quoteField_2 = QuoteField.FormatProfit;
                }
                fragment_4.profitFormat = quoteField_2;
                // Both tables are redrawn only after both fields have changed, so the stock and
                // currency accounts show the new formats together.
                fragment_4.refreshStockAccount();
                fragment_4.refreshCurrencyAccount();
                break;
            }

            // Kind 6 switches the derivatives ticket to page mode 1 with false as the second
            // argument.
            case 6: {
                DerivativesTicketFragment derivTicketFragment = (DerivativesTicketFragment) target;
                final Boolean DEFAULT_FLAG = DerivativesTicketFragment.DEFAULT_FLAG;
                boolean totalL = false;

                derivTicketFragment.setPageMode(1, totalL);
                break;
            }

            // Kind 7 applies the drawer layout through the host's BaseActivity; when the host has
            // no activity, the click does nothing.
            case 7: {
                PortfolioEquityFragment fragment_6 = (PortfolioEquityFragment) target;
                BaseActivity baseActivity = fragment_6.host.baseActivity;

                if (baseActivity != null) {
                    baseActivity.applyLayout(fragment_6.viewHolder.drawerView, true);
                }
                break;
            }

            case 8: {
                // NumPadView - delete last character (backspace)
                NumPadView padView = (NumPadView) target;
                StringBuilder textBuffer = padView.inputBuffer;
                int length = textBuffer.length();
                String textStr = textBuffer.toString();

                // The two-character removal needs the buffer to be exactly "0." (case ignored);
                // e.g. "12.5" loses one character to become "12.", while "0." becomes empty.
                boolean hasDot = textStr.contains(".");
                // On an empty buffer nothing is deleted and the listener is not called.
                if (length > 0) {
                    // "0." is removed as a whole
                    textBuffer.delete(length - (!hasDot || !textStr.equalsIgnoreCase("0.") ? 1 : 2), length);
                    // The new text is reported through onSubmit after each deletion, so the
                    // listener sees every intermediate value; the listener field must hold a
                    // NumPadListener or the cast fails.
                    WorkspaceFragment wsListener = padView.listener;
                    if (wsListener != null) {
                        NumPadListener padListener = (NumPadListener) wsListener;
                        padListener.onSubmit(textBuffer.toString());
                    }
                }
                break;
            }

            // Kind 9 edits the quantity keypad text according to the pressed key's id and the
            // digit in its tag, then reports the resulting number.
            case 9: {
                int viewId = view.getId();
                String tagStr;
                // A key without a tag contributes an empty string, so pressing it appends nothing.
                if (view.getTag() != null) {
                    tagStr = view.getTag().toString();
                } else {
                    tagStr = "";
                }
                QtyPadView padView_2 = (QtyPadView) target;
                int length = padView_2.inputText.length();
                // the quantity holds at most 12 digits
                int remaining = 12 - length;

                // parsed is the value before this edit; the zero keys use it so that zeros are
                // only added after a positive number.
                long parsed = NumberUtils.parseLong(padView_2.inputText);
                // The back key drops the last character; on empty text it changes nothing but the
                // listener is still told the current value.
                if (viewId == ViewIds.keypad_btn_back) {
                    if (length > 0) {
                        String text = padView_2.inputText;
                        length--;
                        padView_2.inputText = text.substring(0, length);
                    }
                } else if (viewId == ViewIds.keypad_btn_zero) {
                    // The triple-zero key needs remaining minus 2 to stay positive, so with 9
                    // digits (remaining 3) it appends "000" to reach 12, while with 10 digits
                    // (remaining 2) it is ignored; a current value of 0 or less also blocks it.
                    if (remaining > 0) {
                        remaining -= 2;
                        if (remaining > 0 && parsed > 0) {
                            padView_2.inputText = padView_2.inputText + "000";
                        }
                    }
                } else {
                    StringBuilder sb;
                    if (viewId == ViewIds.keypad_btn0) {
                        // A single zero is appended only after some text whose value is positive,
                        // so a zero cannot start the quantity.
                        if (remaining > 0 && length > 0 && parsed > 0) {
                            sb = new StringBuilder();
                            sb.append(padView_2.inputText);
                            sb.append(tagStr);
                            padView_2.inputText = sb.toString();
                        }
                    } else if (remaining > 0) {
                        sb = new StringBuilder();
                        sb.append(padView_2.inputText);
                        sb.append(tagStr);
                        padView_2.inputText = sb.toString();
                    }
                }
                NumberUtils.parseLong(padView_2.inputText);
                // The reported string is the parsed number printed again: a value of 0 or less is
                // sent as "", a positive one as its plain decimal form.
                long data = NumberUtils.parseLong(padView_2.inputText);
                String converted = "";
                if (data > 0) {
                    converted = Long.toString(data);
                }
                // callback must be a ResultListener; when none is set, the text still changes but
                // no one is told.
                WorkspaceFragment wsListener = padView_2.callback;
                if (wsListener != null) {
                    ResultListener padListener = (ResultListener) wsListener;
                    padListener.onSelect(converted);
                }
                break;
            }

            case 10: {
                // StockPadView - delete last character (backspace)
                StockPadView padView_3 = (StockPadView) target;
                int[] buttonIds = StockPadView.keypadIds;
                padView_3.getClass();

                // Only clicks from a Button view delete; other view types are ignored.
                if (view instanceof Button) {
                    StringBuilder charBuffer = padView_3.stockCodeBuffer;
                    int lengths_2 = charBuffer.length();
                    // When a character is removed, the input is redrawn before the listener's
                    // onClose2 is called; an empty buffer triggers neither.
                    if (charBuffer.length() > 0) {
                        charBuffer.deleteCharAt(lengths_2 - 1);
                        padView_3.refreshInput();
                        androidx.fragment.app.AppFragment wsListener_3 = padView_3.listener;
                        if (wsListener_3 != null) {
                            OrderListener orderListener = (OrderListener) wsListener_3;
                            orderListener.onClose2();
                        }
                    }
                }
                break;
            }

            // Kind 11 turns a click on a search result row into the table listener's
            // onCellLongClick, with 0 as the first index and the row position as the second; a
            // missing adapter, table view or nested fragment drops the click without error.
            case 11: {
                ResultRow resultRow = (ResultRow) target;
                TableAdapter adapter = resultRow.adapter;
                if (adapter != null) {
                    int position = resultRow.position;
                    TableBaseView tableView = adapter.tableView;
                    if (tableView != null) {
                        NestedFragment fragmentListener = tableView.nestedFragment;
                        if (fragmentListener != null) {
                            TableEventListener eventListener = (TableEventListener) fragmentListener;
                            eventListener.onCellLongClick(view, 0, position);
                        }
                    }
                }
                break;
            }

            // Kind 12 does the same for a stock search row, but passes its position and
            // subPosition as the two indices.
            case 12: {
                StockSearchRowHolder searchRowHolder = (StockSearchRowHolder) target;
                TableAdapter adapter_3 = searchRowHolder.adapter;
                if (adapter_3 != null) {
                    int position = searchRowHolder.position;
                    int subPosition = searchRowHolder.subPosition;
                    TableBaseView tableView_3 = adapter_3.tableView;
                    if (tableView_3 != null) {
                        NestedFragment fragmentListener_3 = tableView_3.nestedFragment;
                        if (fragmentListener_3 != null) {
                            TableEventListener eventListener_3 = (TableEventListener) fragmentListener_3;
                            eventListener_3.onCellLongClick(view, position, subPosition);
                        }
                    }
                }
                break;
            }

            // Kind 13 sets the search filter mode to 0, then refreshes the filter button colours
            // and runs the search again.
            case 13: {
                StockSearchFragment searchFragment = (StockSearchFragment) target;

                searchFragment.filterMode = 0;
                searchFragment.updateButtonColors();
                searchFragment.commitSearch();
                break;
            }

            // Kind 14 opens the from-date picker of the order history screen that owns this
            // settings view, starting at its current from date; with no listener nothing happens.
            case 14: {
                OrderHistoryFragment historyFragment = ((OrderBookSettingView) target).listener;
                if (historyFragment != null) {
                    historyFragment.showDatePicker(view, historyFragment.fromDatePicker, historyFragment.dateFrom);
                }
                break;
            }

            // Kind 15 resets the toolbar of the bottom area's host activity, if it has one.
            case 15: {
                BottomAreaFragment fragment_13 = (BottomAreaFragment) target;
                RootActivity rootActivity = fragment_13.host;
                if (rootActivity != null) {
                    rootActivity.resetToolbar();
                }
                break;
            }

            // Kind 16 handles a tapped TextView whose tag is a Listing: it posts refresh task 0,
            // and unless the listing's exchange is NewsChannel.None it also posts task 1, loads
            // that market with the pending subtitle and marks the fragment busy.
            case 16: {
                NewsFragment fragment_14 = (NewsFragment) target;
                int DEFAULT_VALUE = NewsFragment.NO_FLAG;
                fragment_14.getClass();

                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    Object tag_2 = textView.getTag();
                    // A tag of another type makes this cast fail; a null tag skips the branch.
                    Listing listing = (Listing) tag_2;
                    if (listing != null) {
                        Runnable refreshTask = new TableRefreshTask(fragment_14, 0);
                        MarketUtils.postToActivity(refreshTask, fragment_14.activity);

                        NewsChannel exchange = NewsChannel.None;
                        NewsChannel exchange2 = listing.exchange;
                        if (exchange2 != exchange) {
                            refreshTask = new TableRefreshTask(fragment_14, 1);
                            MarketUtils.postToActivity(refreshTask, fragment_14.activity);

                            fragment_14.loadMarket(exchange2, fragment_14.pendingSubtitle);
                            fragment_14.setBusy(true);
                        }
                    }
                }
                break;
            }

            // Kind 17 switches the quote screen to layout mode 5 and applies it.
            case 17: {
                QuoteVnFragment quoteFragment = (QuoteVnFragment) target;

                quoteFragment.layoutMode = 5;
                quoteFragment.updateLayoutMode();
                break;
            }

            // Kind 18 puts the current watchlist into editing and refreshes the view with argument
            // 1; with no current watchlist the tap is ignored.
            case 18: {
                WatchlistFragment wlFragment = (WatchlistFragment) target;
                SymbolList watchlist = wlFragment.currentWatchlist;
                if (watchlist != null) {
                    watchlist.syncEditing(true);
                    wlFragment.refreshView(1);
                }
                break;
            }

            // Kind 19 turns off the loading state of the dialog's login form; a missing form or
            // listener is tolerated.
            case 19: {
                LoginFragment loginFragment_3 = ((LoginDialog) target).loginFragment;
                if (loginFragment_3 != null) {
                    LoginListener loginListener = loginFragment_3.loginListener;
                    if (loginListener != null) {
                        boolean on = false;
                        loginListener.setLoading(on);
                    }
                }
                break;
            }

            // Kind 20 opens a web page whose URL comes from the market data's buildNewsCacheUrl,
            // passing the clicked view along.
            case 20: {
                LoginFragment loginFrag4 = (LoginFragment) target;
                final int ACCOUNT_POPUP = app.login4.LoginFragment.DEFAULT_ACTION;
                loginFrag4.openWebPage(loginFrag4.marketData.buildNewsCacheUrl(), view);
                break;
            }

            // Kind 21 flips remember-me: the new value is the opposite of the switch icon's
            // current activated state, stored on the fragment and then applied to the views by a
            // ViewStateTask with code 3 on the UI thread.
            case 21: {
                LoginFormFragment loginFrag2 = (LoginFormFragment) target;
                boolean isChecked = !loginFrag2.views.switchIcon.isActivated();
                loginFrag2.rememberMe = isChecked;
                Activity activity_20 = loginFrag2.activity;
                // Without an activity the flag is still stored, but the views are not updated.
                if (activity_20 != null) {
                    activity_20.runOnUiThread(new ViewStateTask(loginFrag2, isChecked, 3));
                }
                break;
            }

            // Kind 22 opens the settings through the appConfig root activity of the
            // TradeLoginHkFragment; a null view or a missing activity does nothing.
            case 22: {
                LoginFragment hkFrag = (TradeLoginHkFragment) target;
                final int FIELD_NONE = TradeLoginHkFragment.MODE_NONE;

                if (view == null) {
                    hkFrag.getClass();
                } else {
                    RootActivity rootActivity_2 = hkFrag.appConfig;
                    if (rootActivity_2 != null) {
                        rootActivity_2.openSetting(view);
                    }
                }
                break;
            }

            // Kind 23 applies a tapped PIN period: the TextView's tag must hold a Long; a changed
            // value is stored in the shared session and TradePINPeriod listeners are notified,
            // while an unchanged value skips the notification.
            case 23: {
                PinPeriodSettingFragment settingsFragment_2 = (PinPeriodSettingFragment) target;
                final int INITIAL_POSITION = PinPeriodSettingFragment.DEFAULT_INDEX;
                settingsFragment_2.getClass();

                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    long periodValue = (Long) textView.getTag();
                    SessionState session = settingsFragment_2.sharedState;
                    if (session.tradePinPeriod != periodValue) {
                        session.tradePinPeriod = periodValue;
                        session.notifyListeners(ColumnType.TradePINPeriod);
                    }
                    // The period list is reloaded and TradeInfo is selected whether or not the
                    // value changed.
                    settingsFragment_2.loadPeriods();
                    View header = settingsFragment_2.headerViews.nominalView;
                    MenuListener menuListener = settingsFragment_2.menuListener;
                    if (menuListener != null) {
                        menuListener.onMenuItemSelected(MenuAction.TradeInfo);
                    }
                }
                break;
            }

            case 24: {
                // open the setting item's page in the browser, or the change password screen
                GenericSettingFragment settingsFragment = (GenericSettingFragment) target;
                int defaultValue = GenericSettingFragment.DEFAULT_VALUE;
                settingsFragment.getClass();

                if (view != null) {
                    Object settingItem = view.getTag();
                    if (settingItem instanceof Security) {
                        Security security = (Security) settingItem;
                        if (security != null) {
                            String nameStr2 = security.remarks.getText(Language.English);
                            // The item is recognised by its English remark text being "Change
                            // Password", so the match does not depend on the display language; any
                            // other item goes to its web page.
                            if (!g_2.n(nameStr2) && nameStr2.equals("Change Password")) {
                                MenuListener wsListener = settingsFragment.menuListener;
                                if (wsListener != null) {
                                    wsListener.onMenuItemSelected(MenuAction.ChangePW);
                                }
                            } else {
                                String category = security.code;

                                String baseUrl = settingsFragment.appDelegate.mobileUrls.symbolUrl;
                                // The host part is symbolUrl with its URI path removed, keeping
                                // only what comes before the path.
                                String hostUrl = baseUrl.replace(Uri.parse(baseUrl).getPath(), "");
                                String url;
                                if (!g_2.n(hostUrl) && !g_2.n(category)) {
                                    Locale locale = Locale.US;
                                    Object[] formatParams = new Object[3];
                                    formatParams[0] = hostUrl;
                                    formatParams[1] = category;
                                    String mobileUrl = MobileUrls.displaySettings.label;
                                    String scheme;
                                    if (!g_2.n(mobileUrl)) {
                                        scheme = NumberUtils.urlEncode(String.format(locale, "%s://", mobileUrl));
                                    } else {
                                        scheme = null;
                                    }
                                    formatParams[2] = scheme == null ? "" : scheme;
                                    url = String.format(locale, "%s%s&mobileapp=%s", formatParams);
                                } else {
                                    url = null;
                                }
                                String link = "";
                                if (url != null) {
                                    link = url;
                                }
                                if (!g_2.n(link) && !g_2.n(link)) {
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    if (Uri.parse(link) != null) {
                                        intent.setData(Uri.parse(link));
                                        androidx.fragment.app.AppFragmentHost activity_2 = settingsFragment.fragmentHost;
                                        // A fragment without a host throws IllegalStateException
                                        // here instead of starting the browser.
                                        if (activity_2 == null) {
                                            throw new IllegalStateException("Fragment " + settingsFragment + " not attached to Activity");
                                        }
                                        Object lock = ContextCompat.class;
                                        ContextCompat.startActivity(activity_2.context, intent, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }

            // Kind 25 sends the ChangePW menu action from the trade user info screen; a null view
            // or a missing menu listener does nothing.
            case 25: {
                BaseFragment fragment_7 = (TradeUserInfoFragment) target;
                final int DEFAULT_OVERLAY_ALPHA = TradeUserInfoFragment.DEFAULT_INDEX;

                if (view == null) {
                    fragment_7.getClass();
                } else {
                    MenuListener wsListener_2 = fragment_7.menuListener;
                    if (wsListener_2 != null) {
                        MenuAction item = MenuAction.ChangePW;
                        wsListener_2.onMenuItemSelected(item);
                    }
                }
                break;
            }

            case 26: {
                // show the help page in a popover; on tablets it is sized to 80% of the screen
                OneTimePasswordFragment fragment_9 = (OneTimePasswordFragment) target;
                final int KEYCODE_INPUT_SCROLLUP = OneTimePasswordFragment.DEFAULT_MODE;
                LocalizedText helpText = fragment_9.marketData.quoteCache;
                DisplaySettings settings_3 = fragment_9.appSettings;
                String helpUrl = helpText.getText(settings_3.language);
                if (!g_2.n(helpUrl)) {
                    // A deviceType of 3 is taken as a tablet.
                    boolean isTablet = (settings_3.deviceType == 3);

                    Alignment alignment_3 = Alignment.None;
                    // Example: a 1280x800 dp tablet gets a 1024x640 popover with no anchor; other
                    // devices get a fixed 840x560 anchored to the tapped view.
                    int displayWidth = isTablet ? (int) (settings_3.screenWidthDp * 0.8) : 840;
                    int displayHeight = isTablet ? (int) (settings_3.screenHeightDp * 0.8) : 560;
                    View anchorView = isTablet ? null : view;

                    // The web view is created and starts loading before the popover is posted, and
                    // it is kept in _webContainer; without an activity nothing is shown.
                    if (fragment_9.activity2 != null) {
                        WebPageView webPageView_3 = new WebPageView(fragment_9.activity2);
                        fragment_9._webContainer = webPageView_3;
                        webPageView_3.loadPage(helpUrl);
                        Runnable runnable_2 = new PopoverShowRunnable(fragment_9, anchorView, displayWidth, displayHeight, alignment_3);
                        MarketUtils.postToActivity(runnable_2, fragment_9.activity2);
                    }
                }
                break;
            }

            // Kind 27 hands the click and its view straight to
            // MelbeLioFragment.onPriceClickIfValid.
            case 27:
                MelbeLioFragment.onPriceClickIfValid((MelbeLioFragment) target, view);
                break;

            // Kind 28 reports a detail-button tap to the adapter as a BtnDetail cell action at the
            // row's rowIndex and sectionIndex, with Integer.MIN_VALUE as the last argument; taps
            // on other view types, or on rows without stock data, are ignored.
            case 28: {
                PortfolioRow row_2 = (PortfolioRow) target;
                row_2.getClass();

                if (view instanceof ImageButton && row_2.stockData != null) {
                    TableAdapter adapter_10 = row_2.adapter;
                    if (adapter_10 != null) {
                        int row = row_2.rowIndex;
                        int col = row_2.sectionIndex;
                        ColumnType columnType = ColumnType.BtnDetail;
                        adapter_10.onCellAction(view, row, col, columnType, Integer.MIN_VALUE);
                    }
                }
                break;
            }

            default: {
                WorkspaceFragment caldaLioFragment = (CaldaLioFragment) target;
                CellLayout cellLayout = CaldaLioFragment.mainTableLayout;

                // The fragment is set busy only while its overlay is not showing.
                if (!caldaLioFragment.overlayVisible) {
                    caldaLioFragment.setBusy(true);
                }
                break;
            }
        }

    }

    /**
     * Binds the branch and its receiver; there is no check that target matches what kind expects,
     * so a mismatch only shows up when the view is clicked.
     */
    public ClickHandler(int i, Object object) {
        super();
        this.kind = i;
        this.target = object;
    }

}
