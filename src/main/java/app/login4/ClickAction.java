/*
 * Routes a click to one of fifteen screen actions chosen by the action id fixed at construction.
 * onClick casts the held fragment to the type that branch expects, then calls into it or edits its
 * fields directly. The branches share no state beyond that fragment and the clicked view. Three
 * branches open a list dialog only when the fragment's list and dialog both exist and the list has
 * items. They size the dialog from the anchor's width or a fallback before filling it and showing
 * it.
 */
package app.login4;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.auth.screens.ChangePasswordFragment;
import app.auth.screens.OneTimePasswordFragment;
import app.auth.screens.OtpCallback;
import app.brokerlist.OrderHistoryFragment;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.milavan.view.ContentHost;
import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferFormFragment;
import app.torlazo.CancelOrderFragment;
import app.torlazo.OrderBookFragment;
import app.order.OrderDetailsFragment;
import app.settings.ui.AccountSelectFragment;
import app.settings.ui.DemoModeFragment;
import app.settings.ui.DemoModeViews;
import app.settings.ui.OrderTypeSettingFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.ui2.NestedFragment;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import melbelio.MelbeLioFragment;
import app.types.ColumnType;

import java.util.ArrayList;

/**
 * Click listener shared by several fragments; the action id selects which fragment
 * the target is and what the click does.
 */
public final class ClickAction implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. target must be of the class that branch casts to, or the
     * click throws ClassCastException. Any id outside 0 to 13 is treated as a
     * StockTransferFormFragment.
     */
    public final int actionId;
    /**
     * The fragment every branch acts on. A null target passes the cast but fails with
     * NullPointerException on first use.
     */
    public final NestedFragment target;

    /**
     * Both values are fixed for the listener's life, so one instance always performs the same
     * action.
     */
    public ClickAction(NestedFragment target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        int id = actionId;
        // Sentinel for a missing anchor width in case 9 and the default branch. It is not
        // positive, so the width test falls back to the default dp width.
        final int defValue = Integer.MIN_VALUE;
        switch (id) {
            case 0: {
                TradeLoginHkFragment f1 = (TradeLoginHkFragment) target;
                // The trade config's disclaimer page (ConfigLoader keeps it in newsCache).
                f1.openWebPage(f1.marketData.buildNewsCacheUrl(), view);
                break;
            }

            case 1: {
                DemoModeFragment f2 = (DemoModeFragment) target;
                DemoModeViews views = f2.views;
                if (views != null) {
                    SessionState state = f2.sharedState;
                    String mode2 = state.securityMode;

                    int defValue2 = 0;
                    // The toggle is allowed when securityMode passes the g_2.n test and equals
                    // "Safe", or when the fragment reports a safe demo. Otherwise the click does
                    // nothing.
                    boolean canToggle = !android.support.v4.media.session.g_2.n(mode2) && mode2.equals("Safe");
                    if (canToggle || f2.isSafeDemo()) {
                        defValue2 = 1;
                        // demoEnabled becomes the opposite of the switch's current activated
                        // state, so each permitted click flips it.
                        boolean isNotChecked = !views.alphaServerSwitch.isActivated();
                        defValue2 = 1;
                        f2.demoEnabled = isNotChecked;
                        boolean isDemo = f2.demoEnabled;
                        // Worked values: if the switch is activated, demoEnabled is false and the
                        // group is 1. If it is not activated, demoEnabled is true and the group is
                        // 2. The starting 0 never reaches sizeGroup, because this code runs only
                        // inside the permitted branch.
                        defValue2 = isDemo ? 2 : defValue2;
                        DisplaySettings settings = f2.appState;
                        // Listeners hear CurrConnMode only when the value really changes, but
                        // refreshDemoState runs every time.
                        if (defValue2 != settings.sizeGroup) {
                            settings.sizeGroup = defValue2;
                            settings.notifyListeners(ColumnType.CurrConnMode);
                        }
                        f2.refreshDemoState();
                    }
                }
                break;
            }

            case 2: {
                OrderTypeSettingFragment f3 = (OrderTypeSettingFragment) target;
                // Other view types are ignored. The tag must be a String or the cast throws
                // ClassCastException, and a tag for which g_2.n is true is ignored.
                if (view instanceof TextView) {
                    String tag = (String) ((TextView) view).getTag();
                    if (!android.support.v4.media.session.g_2.n(tag)) {
                        f3.sharedState.setCurrOrderType(tag);
                    }
                }
                break;
            }

            case 3: {
                AccountSelectFragment f4 = (AccountSelectFragment) target;
                MenuListener listener = f4.menuListener;
                // Without a menu listener the click is dropped silently.
                if (listener != null) {
                    MenuAction item2 = MenuAction.TradeInfo;
                    listener.onMenuItemSelected(item2);
                }
                break;
            }

            case 4: {
                ChangePasswordFragment f5 = (ChangePasswordFragment) target;
                f5.validateAndSubmit(view);
                break;
            }

            case 5: {
                OneTimePasswordFragment f6 = (OneTimePasswordFragment) target;
                // Clears the entered code and shows the overlay before reporting. The callback
                // receives an empty code and FALSE, and listener3 must implement OtpCallback or
                // the cast throws.
                f6.clearAuthCode();

                boolean isActive = true;
                f6.setOverlayVisible(isActive);

                NestedFragment fragment = f6.listener3;
                if (fragment != null) {
                    OtpCallback listener2 = (OtpCallback) fragment;
                    listener2.onResult(f6, "", Boolean.FALSE);
                }
                break;
            }

            case 6: {
                MelbeLioFragment f7 = (MelbeLioFragment) target;
                f7.submitAmend();
                break;
            }

            case 7: {
                ContentHost f8 = (ContentHost) target;
                if (f8.optionList != null && f8.optionPopup != null) {
                    ArrayList options = f8.options;
                    int count = options.size();
                    // A list of zero or one option opens no popup. Worked height: 3 options give 3
                    // × 40 + 5 + 8 = 133, with the width fixed at 105 for both the popup and its
                    // list.
                    if (count > 1) {
                        final int itemHeight = count * 40;
                        final int BASE_HEIGHT = 8;
                        final int PADDING = 5;
                        final int totalHeight = itemHeight + PADDING + BASE_HEIGHT;

                        final int maxWidth = 105;
                        f8.optionPopup.setSize(maxWidth, totalHeight);

                        int maxWidth2 = 105;
                        f8.optionList.setSize(maxWidth2, totalHeight);

                        // Items and selection are set after sizing and before show, so the popup
                        // opens with the current option marked.
                        f8.optionList.setItems(options);
                        f8.optionList.setSelectedItem(f8.selectedOption);

                        f8.optionPopup.show();
                    }
                }
                break;
            }

            case 8: {
                CashTransferFragment f9 = (CashTransferFragment) target;
                f9.refresh(false);
                break;
            }

            case 9: {
                CashTransferFormFragment f10 = (CashTransferFormFragment) target;
                if (f10.contentView2 != null && f10.dialog != null) {
                    ArrayList accounts = f10.accountList;
                    int count = accounts.size();
                    if (count > 0) {
                        // Errors are cleared only when the account list will actually open.
                        f10.clearErrors();

                        int width = defValue;
                        View a = f10.dialog.anchorView;
                        if (a != null) {
                            // The measured width is in pixels. It is divided by the pixel size of
                            // 1 dip to get the dp width passed to setSize.
                            int measured = a.getMeasuredWidth();
                            width = measured;
                        }

                        final float density = 1.0f;
                        final DisplayMetrics metrics = f10.appSettings.metrics;
                        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, density, metrics);
                        int widthDp = 850;
                        // Worked example: a measured 1275 px at density 3.0 gives px 3.0 and a
                        // width of 425. A missing anchor or a zero width leaves the sentinel,
                        // which picks 500 for a compact layout and 850 otherwise.
                        if (width > 0) {
                            final int wpps = width;
                            final float fpp = (float) wpps;
                            widthDp = (int) (fpp / px);
                        } else {
                            boolean compact = f10.compactLayout;
                            widthDp = compact ? 500 : 850;
                        }

                        final int min = 150;
                        final int max = 35;
                        final int itemHeight = accounts.size();
                        final int height = max * itemHeight;
                        final int margin = 10;
                        // The height is 35 per account with a floor of 150, plus 10. For example,
                        // 3 accounts give max(150, 105) + 10 = 160, and 6 accounts give 210 + 10 =
                        // 220.
                        final int totalHeight = Math.max(min, height) + margin;

                        f10.contentView2.setItems(accounts);
                        f10.contentView2.setSelectedItem(f10.selectedAccount);

                        f10.dialog.setSize(widthDp, totalHeight);
                        f10.dialog.show();
                    }
                }
                break;
            }

            case 10: {
                OrderHistoryFragment f11 = (OrderHistoryFragment) target;
                f11.showStatusMenu(view);
                break;
            }

            case 11: {
                CancelOrderFragment f12 = (CancelOrderFragment) target;
                final boolean autoClear = true;
                // The overlay is shown first and hidden again only in the branch that stops for a
                // PIN.
                f12.setOverlayVisible(autoClear);

                // When canEditPin() holds and g_2.n(pin) is true, nothing is sent and the overlay
                // is dropped. Otherwise the fragment's pin is stored in the shared connection
                // state before the order book confirms the cancel of this order.
                boolean needsPin = f12.canEditPin() && android.support.v4.media.session.g_2.n(f12.pin);
                if (needsPin) {
                    f12.setOverlayVisible(false);
                } else {
                    f12.connectionState.tradePin = f12.pin;

                    OrderBookFragment f23 = f12.orderBook;
                    if (f23 != null) {
                        f23.handleCancelConfirmation(true, f12.order);
                    }
                }

                // This runs on both paths. The clicked view must be a TextView or the cast throws
                // ClassCastException.
                int color = Color.parseColor("#FF555555");
                TextView textView = (TextView) view;
                textView.setTextColor(color);
                break;
            }

            case 12: {
                OrderBookFragment f13 = (OrderBookFragment) target;
                ArrayList ids = f13.selectedOrderIds;
                int count = ids.size();
                // Selected ids are emptied before the order book switches to display mode 2, so
                // that mode starts with nothing selected.
                if (count > 0) {
                    ids.clear();
                }
                final int displayMode = 2;
                f13.setMode(displayMode);
                break;
            }

            case 13: {
                OrderDetailsFragment f14 = (OrderDetailsFragment) target;
                boolean isHk = f14.isHongKong;
                // Each click inverts isHongKong, then the drawer layout is updated from the new
                // value.
                isHk = !isHk;
                f14.isHongKong = isHk;
                f14.updateDrawerLayout();
                break;
            }

            default: {
                StockTransferFormFragment f15 = (StockTransferFormFragment) target;
                if (f15.payeePanel != null && f15.payeeDialog != null) {
                    ArrayList names = f15.payeeOptions;
                    int count = names.size();
                    if (count > 0) {
                        final boolean hilite = false;
                        // Drops the quantity highlight before the payee list opens.
                        f15.updateQtyBackground(hilite);

                        int width = defValue;
                        View anchor = f15.payeeDialog.anchorView;
                        if (anchor != null) {
                            // Unlike case 9, this reads the laid-out width from getWidth, not the
                            // measured width.
                            int measured = anchor.getWidth();
                            width = measured;
                        }

                        final float scale = 1.0f;
                        final DisplayMetrics metrics = f15.appSettings.metrics;
                        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale, metrics);
                        final int defPayeeWidth = 450;
                        int widthDp = defPayeeWidth;
                        // Worked example: a 900 px anchor at density 2.0 gives 450 dp. No anchor
                        // or a zero width keeps the 450 default.
                        if (width > 0) {
                            final int wpps = width;
                            final float fpp = (float) wpps;
                            widthDp = (int) (fpp / px);
                        }

                        final int paddings = 10;
                        final int rowPx = 35;
                        final int rows = names.size();
                        // There is no floor here: 3 payees give 35 × 3 + 10 = 115.
                        final int totalHeight = rowPx * rows + paddings;

                        f15.payeePanel.setItems(names);
                        f15.payeePanel.setSelectedItem(f15.payeeName);

                        f15.payeeDialog.setSize(widthDp, totalHeight);
                        f15.payeeDialog.show();
                    }
                }
                break;
            }
        }
    }
}
