/*
 * Runnable holding an untyped target and a kind code; run casts the target to the class that its
 * kind expects and applies one UI update to it. Kinds 0 to 9 each address a different screen or
 * widget, and every other value treats the target as a stock transfer form. A target of the wrong
 * type for its kind therefore fails with ClassCastException. The task keeps no state beyond its
 * two fields, so the same instance can be run repeatedly.
 */
package app.orders.ui;

import android.support.v4.media.session.g_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.brokerlist.OrderHistoryFragment;
import app.cashtransfer.CashTransferConfirmFragment;
import app.cashtransfer.DetailViewHolder;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.types.AccountType;
import app.futures2.LayoutHolder;
import options.BidAskHolder;
import app.order.OrderDetailsFragment;
import app.order.OrderRowViews;
import stocksearch.StockSearchFragment;
import app.stocktransfer.StockTransferRootFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.table2.ThemedTextHolder;
import app.ticket.selector.TLogFragment;

public final class UiUpdateTask implements Runnable {
    public final Object target;
    public final int kind;

    public UiUpdateTask(int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TradeHistoryFragment dlg = ((TradeHistoryFragment) target);
                // index and backgound both read setting index 35, and the down-arrow drawable id
                // comes from the current theme; both labels get the same color and drawable before
                // their default captions are set.
                int index = MarketUtils.getSettingIndex(35);
                int backgound =  MarketUtils.getSettingIndex(35);
                int drawable = MarketUtils.getThemeResourceId(ColorKey.IMG_ARROW_DOWN_N);
                int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
                HistoryViews views = dlg.controls;
                if (views.lblSelectMenu != null) {
                    views.lblSelectMenu.setTextColor(color);
                    g_2.setSideDrawables(views.lblSelectMenu, index, backgound, 0, drawable);
                }
                if (views.lblSelectDate != null) {
                    views.lblSelectDate.setTextColor(color);
                    g_2.setSideDrawables(views.lblSelectDate, index, backgound, 0, drawable);
                }
                if (views.lblSelectMenu != null)
                    views.lblSelectMenu.setText(MarketUtils.getStringRes(StringRes.LBL_ALL_ORDERS));
                if (views.lblSelectDate != null)
                    views.lblSelectDate.setText(MarketUtils.getStringRes(StringRes.LBL_DATE_PICKER));
                break;
            case 1:
                // The cast to BidAskHolder limits this kind to that holder type, even though only
                // the inherited useAnimation flag is set.
                ThemedTextHolder holder = (BidAskHolder) target;
                holder.useAnimation = true;
                break;
            case 2:
                ((TextView) target).setMaxLines(3);
                ((TextView) target).setSingleLine(false);
                ((TextView) target).setLines(2);
                ((TextView) target).setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 3:
                // Starts editing the search box and, when search text already exists, places the
                // caret after it; with "abc", for example, the selection is set to 3.
                CustEditText e = ((StockSearchFragment) target).views7.searchInput;
                if (e != null) {
                    e.beginEdit();
                    if (((StockSearchFragment) target).searchText.length() > 0)
                        e.getEditText().setSelection(((StockSearchFragment) target).searchText.length());
                }
                break;
            case 4:
                final UICollectionView c = (((UCBrokerCodeView) target)).viewHolder.collectionView;
                // A transposed view always gets one column; otherwise its colCount is used.
                if (c != null)
                    c.setColumnCount((!((UCBrokerCodeView) target).transposed) ?
                            ((UCBrokerCodeView) target).colCount : 1);
                break;
            case 5:
                // The today view is shown only for dayIndex 0 and is removed from layout with GONE
                // for any other day.
                boolean bx = (((TLogFragment) target).dayIndex != 0);
                View viewx = ((TLogFragment) target).viewHolder.todayView;
                if (viewx != null)
                    viewx.setVisibility(bx ? View.GONE : View.VISIBLE);
                break;
            case 6:
                CashTransferConfirmFragment fragment = (CashTransferConfirmFragment) target;
                DetailViewHolder views20 = fragment.views15;
                // All three views follow secKeyRequested together; INVISIBLE keeps their space in
                // the layout, so hiding them does not shift the rest of the screen.
                if (views20.hintText != null)
                    views20.hintText.setVisibility(fragment.secKeyRequested
                            ? View.VISIBLE : View.INVISIBLE);
                if (views20.amountEditText != null)
                    views20.amountEditText.setVisibility(fragment.secKeyRequested?
                            View.VISIBLE : View.INVISIBLE);
                if (views20.confirmButton != null)
                    views20.confirmButton.setVisibility(fragment.secKeyRequested?
                            View.VISIBLE : View.INVISIBLE);
                break;
            case 7:
                final OrderHistoryFragment fragment15 = (OrderHistoryFragment) target;
                // Dismisses the buy/sell dropdown only when it exists and is showing.
                if (fragment15.bsTypeDropdown != null &&
                        fragment15.bsTypeDropdown.isShowing())
                    fragment15.bsTypeDropdown.dismiss();
                break;
            case 8:
                final OrderDetailsFragment q = (OrderDetailsFragment) target;
                OrderRowViews views31 = q.views31;
                // cell3Title is disabled only in view mode 1 and cell4Title only in view mode 2.
                // The action and image buttons share one rule: hidden for futures, otherwise shown
                // in view mode 2 or for Historical accounts; a non-futures Historical order in
                // view mode 1, for example, shows them.
                if (views31.cell3Title != null)
                    views31.cell3Title.setEnabled(q.viewMode != 1);
                if (views31.cell4Title != null)
                    views31.cell4Title.setEnabled(q.viewMode != 2);
                if (views31.actionButton != null)
                    views31.actionButton.setVisibility(!q.isFutures &&
                            (q.viewMode == 2 || q.subType == AccountType.Historical) ? View.VISIBLE : View.GONE);
                if (views31.imageButton != null)
                    views31.imageButton.setVisibility(!q.isFutures &&
                            (q.viewMode == 2 || q.subType == AccountType.Historical) ? View.VISIBLE : View.GONE);
                break;
            case 9:
                final StockTransferRootFragment orc = (StockTransferRootFragment) target;
                LayoutHolder sdfv = orc.views45;
                Button btnEnterPwd = (Button) sdfv.btnEnterPwd;
                // needsRefresh shows only the password button; otherwise the input form and lock
                // icon are shown and the button is removed, so the two states never appear
                // together.
                if (btnEnterPwd != null) {
                    btnEnterPwd.setVisibility(orc.needsRefresh ? View.VISIBLE : View.GONE);
                }
                View viewInputForm = sdfv.viewInputForm;
                if (viewInputForm != null) {
                    viewInputForm.setVisibility(orc.needsRefresh ? View.GONE : View.VISIBLE);
                }
                ImageView btnLockSm = (ImageView) sdfv.btnLockSm;
                if (btnLockSm != null) {
                    btnLockSm.setVisibility(orc.needsRefresh ? View.GONE : View.VISIBLE);
                }
                break;
            default:
                // Any kind outside 0 to 9 lands here: the form's qty is formatted as a quantity
                // and written into its qty edit field.
                final StockTransferFormFragment f3 = (StockTransferFormFragment) target;
                String formattedPrice = PriceFormatter.
                        format(QuoteField.FormatQty, f3.qty);
                f3.setTextOf(f3.views.qtyEdit, formattedPrice);
                break;
        }
    }
}
