/*
 * Applies one UI change, chosen by the action code, to a target whose type that code fixes, and is
 * a Runnable so it can be run later. The target is cast per case, so a mismatched code and target
 * throws ClassCastException. The boolean takes a different meaning in each case: visibility, the
 * choice between two rows, scroll style, refresh state, activation, enabled state, or whether
 * typed quantity text overrides.
 */
package ui.chart;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.Locale;

import app.amend.MelbeLioFragment;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.velnotor.VelnoTorFragment;
import app.login4.LoginFragment;
import app.torlazo.OrderPanel;
import app.util.NumberUtils;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.ticket.OrderViews;

public final class UiUpdateTask
    implements Runnable
{
    public final int action;
    public final Object target;
    /**
     * Though named for visibility, several cases read it as activated, enabled, refreshing or
     * smooth-scroll instead.
     */
    public final boolean visible;

    @Override
    public final void run()
    {
        switch (action)
        {
        case 0:
            {
                View legendView = ((UCChartMiniView)target).views.root;
                if (legendView != null)
                {
                    // The root is hidden with GONE, so it also gives up its layout space.
                    legendView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                return;
            }
        case 1:
            {
                MelbeLioFragment fragment = (MelbeLioFragment)target;
                View primaryRow = fragment.views.primaryRow;
                if (primaryRow != null)
                {
                    primaryRow.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                View secondaryRow = fragment.views.secondaryRow;
                if (secondaryRow != null)
                {
                    // The secondary row always takes the opposite state, so exactly one of the two
                    // rows shows when both exist.
                    secondaryRow.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
                return;
            }
        case 2:
            {
                TableBaseView tableView = (TableBaseView)target;
                CustListView listView = (CustListView)tableView.viewHolder.listView;
                // true scrolls smoothly to the top; false jumps there at once, and only when the
                // list has items.
                if (visible)
                {
                    listView.smoothScrollToPosition(0);
                } else
                if (listView.getCount() > 0)
                {
                    ((CustListView)tableView.viewHolder.listView).setSelection(0);
                }
                return;
            }
        case 3:
            {
                VelnoTorFragment fragment = (VelnoTorFragment)target;
                fragment.tableView.refreshAdapter();
                // The adapter is refreshed first, then the flag shows or hides the refreshing
                // state.
                fragment.tableView.setRefreshing(visible);
                return;
            }
        case 4:
            {
                LoginFragment fragment = (LoginFragment)target;
                View switchButton = fragment.switchButton;
                if (switchButton != null)
                {
                    // Activation is set first so that the state list's current drawable reflects
                    // the new state; if that drawable is an AnimationDrawable, it starts playing.
                    // The drawable must be a StateListDrawable, or the cast fails.
                    switchButton.setActivated(visible);
                    Drawable drawable1 = ((StateListDrawable)fragment.switchButton.getDrawable()).getCurrent();
                    if (drawable1 instanceof AnimationDrawable)
                    {
                        ((AnimationDrawable)drawable1).start();
                    }
                }
                return;
            }
        case 5:
            {
                View cancelButton = ((OrderPanel)target).views.cancelButton;
                if (cancelButton != null)
                {
                    cancelButton.setEnabled(visible);
                }
                return;
            }
        case 6:
            {
                OrderTicketRootFragment fragment = (OrderTicketRootFragment)target;
                View buyRow = fragment.views50.buyRow;
                if (buyRow != null)
                {
                    // Buy and sell rows follow the same flag and are shown or hidden together.
                    buyRow.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                View sellRow = fragment.views50.sellRow;
                if (sellRow != null)
                {
                    sellRow.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                return;
            }
        // Any action outside 0 through 6 lands here and fills the quantity input and the lot value
        // label.
        default:
            {
                OrderTicketFragment fragment = (OrderTicketFragment)target;
                long quantity = fragment.quantity;
                String empty = "";
                String lotText;
                String quantityText;
                // Long.MIN_VALUE and non-positive quantities leave both texts empty.
                if (quantity != Long.MIN_VALUE && quantity > 0L)
                {
                    long lotSize = fragment.lotSize;
                    // The lot count uses integer division, so quantity 250 with lot size 100 shows
                    // "(2) ". A lot size that is Long.MIN_VALUE or not positive leaves the lot
                    // text empty.
                    lotText = lotSize != Long.MIN_VALUE && lotSize > 0L && quantity != Long.MIN_VALUE && quantity > 0L
                            ? String.format(Locale.US, "(%s) ", PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(quantity / lotSize)))
                            : "";
                    quantityText = PriceFormatter.format(QuoteField.FormatQty, fragment.quantity);
                } else
                {
                    lotText = "";
                    quantityText = "";
                }
                // With the flag set and input mode 4, the shown quantity comes from the typed
                // qtyText instead; text that parses to zero or less gives an empty field.
                if (visible && fragment.inputMode == 4)
                {
                    long parsed = NumberUtils.parseLong(0L, fragment.qtyText, false);
                    quantityText = parsed > 0L ? PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(parsed)) : empty;
                }
                OrderViews views = fragment.views;
                CustEditText qtyEditText = views.qtyInput;
                if (qtyEditText != null)
                {
                    // Null views are skipped, so each text is set only where its view exists.
                    qtyEditText.setText(quantityText);
                }
                TextView qtyLabel = views.lotValue;
                if (qtyLabel != null)
                {
                    qtyLabel.setText(lotText);
                }
                return;
            }
        }
    }

    public UiUpdateTask(Object obj, boolean flag, int i)
    {
        action = i;
        target = obj;
        visible = flag;
    }
}
