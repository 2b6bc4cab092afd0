/*
 * A Runnable that holds a kind, a target and a payload and applies one update to the target when
 * run. The update may set text on a time or message label, push selections to a filter view,
 * reverse a news title transition, hand a language to a login fragment, color a story time view,
 * swap a holding list's position data, start editing a PIN field, or scan a TimeoutMonitor. Target
 * and payload are cast according to kind, so each constructor call must pair them correctly.
 */
package app.delegate;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

import app.cache.DisplaySettings;
import app.milavan.view.MilaVanRowHolder;
import app.milavan.view.HoldingListAdapter;
import app.cell.CellViewCtrl;
import app.util.NumberUtils;
import app.monitor.MonitoredItem;
import app.monitor.TimeoutMonitor;
import app.torlazo.TorlaZoOrderFragment;
import app.news2.NewsStoryFragment;
import app.orders.ui.TradeHistoryFragment;
import app.ticket.OrderTicketRootFragment;
import app.trade3.CurrencyPosition;
import app.workspace.LoginFragment;

public final class UiTaskRunnable
        implements Runnable
{
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Kind 10 has no case of its own, so run takes the default scan branch, reusing this ArrayList
     * as scratch space on every run.
     */
    public UiTaskRunnable(TimeoutMonitor monitor)
    {
        super();
        kind = 10;
        target = monitor;
        payload = new ArrayList();
    }
    @Override
    public void run()
    {
        switch(kind)
        {
            case 0:
                ((RootActivity)target).getClass();
                throw null;
            case 1:
                // Each label case checks its view for null and otherwise does nothing.
                TextView localTextView = ((CellViewCtrl)target).queryTimeValue;
                if (localTextView != null) {
                    String time = (String)payload;
                    localTextView.setText(time);
                }
                break;
            case 2:
                UCTextSelectView localUCTextSelectView = ((TradeHistoryFragment)target).views.filterSelectView;
                if (localUCTextSelectView != null) {
                    ArrayList<String> selects = (ArrayList<String>)payload;
                    localUCTextSelectView.setSelections(selects);
                }
                break;
            case 3:
                TransitionDrawable currentNewsTitleBackground = (TransitionDrawable)payload;
                if (currentNewsTitleBackground != null) {
                    // Runs the drawable's transition backwards over 1000 ms.
                    currentNewsTitleBackground.reverseTransition(1000);
                }
                break;
            case 4:
                 ((LoginFragment)target).onDataChanged(
                         ((DisplaySettings)payload).language);
                break;
            case 5:
                TextView pubTimeView = ((NewsStoryFragment)target).views.tvStoryTime;
                if (pubTimeView != null) {
                    String colorStr = (String)payload;
                    pubTimeView.setBackgroundColor(NumberUtils.parseColor(colorStr, -3355444));
                }
                break;
            case 6:
                HoldingListAdapter holdingListAdapter = (HoldingListAdapter)target;
                // The position is stored before notifyDataSetChanged, so the rebinding rows read
                // the new data.
                holdingListAdapter.primaryStore = (CurrencyPosition)payload;
                holdingListAdapter.notifyDataSetChanged();
                break;
            case 7:
                TextView timeLabel = ((MilaVanRowHolder)target).rowViews.titleView;
                if (timeLabel != null) {
                    String timeStr = (String)payload;
                    timeLabel.setText(timeStr);
                }
                break;
            case 8:
                 CustEditText pinCustEditText = (CustEditText)payload;
                if (pinCustEditText != null)
                {
                    // The field is assigned first, so setHighlight and beginEdit act on the
                    // fragment's current PIN field.
                    TorlaZoOrderFragment torlaZoOrderFragment = (TorlaZoOrderFragment)target;
                    (torlaZoOrderFragment).pinField = pinCustEditText;
                    (torlaZoOrderFragment).pinField.setHighlight(true);
                    (torlaZoOrderFragment).pinField.beginEdit();
                }
                break;
            case 9:
                OrderTicketRootFragment ticketFrag = (OrderTicketRootFragment)target;
                TextView priceLabel = ticketFrag.views50.messageLabel;
                if (priceLabel != null) {
                    String message = (String)this.payload;
                    priceLabel.setText(message);
                    // The result of g_2.n on the message chooses INVISIBLE, which keeps the
                    // label's layout space, or VISIBLE.
                    ticketFrag.views50.messageLabel.setVisibility(android.support.v4.media.session.g_2.n(message) ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            default:
                ((ArrayList)this.payload).clear();
                long limit;
                try
                {
                    ((ArrayList)this.payload).addAll(((TimeoutMonitor)this.target).getItems());
                    // threshold lies one and a half intervals before now
                    synchronized (((TimeoutMonitor)this.target).lock)
                    {
                        // Example: intervalNanos 2000000000 gives a limit of nanoTime minus
                        // 3000000000. The interval is read under the monitor's lock.
                        limit = (long)(System.nanoTime() - ((TimeoutMonitor)this.target).intervalNanos * 1.5D);
                    }
                    for (MonitoredItem row : (ArrayList<MonitoredItem>)this.payload)
                    {
                        // Every item is checked against the same limit, which is computed once
                        // before the loop.
                        TimeoutMonitor.checkItem((TimeoutMonitor)this.target, row, limit);
                    }
                }
                catch (Exception localException)
                {
                }
                ((ArrayList)this.payload).clear();
        }
    }

    /**
     * target comes first, then payload, then kind.
     */
    public UiTaskRunnable(Object target, Object payload, int kind)
    {
        super();
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
