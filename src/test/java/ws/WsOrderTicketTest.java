package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.cache.BrokerDataCache;
import app.cell.CellViewCtrl;
import app.delegate.RootActivity;
import app.model6.MarketRecord;
import app.quote.hk.QuoteHKFragment;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketFragment2;
import android.widget.Button;
import app.trade3.Order;
import app.types.FlowAction;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.delegate.DrawableIds;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.WsRun;

/**
 * WS equity order: the quote's queue opens the ticket; its form refuses a missing quantity, then its
 * order is checked, confirmed and placed, and fills.
 */
@RunWith(RobolectricTestRunner.class)
public class WsOrderTicketTest {

    private static void type(NumPadView pad, String text) {
        for (char c : text.toCharArray()) {
            int id = c == '.' ? ViewIds.btn_keypad_Decimal : c == '0' ? ViewIds.btn_keypad_Zero : NumPadView.keypadButtonIds[c - '1'];
            pad.findViewById(id).performClick();
        }
    }

    @Test
    public void anOrderFromTheQuoteIsConfirmedAndPlaced() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        CellViewCtrl cell = root.layoutPhoneView.getCell(0);
        QuoteHKFragment quote = null;
        for (Object page : cell.visibleCellList) {
            if (page instanceof QuoteHKFragment) {
                quote = (QuoteHKFragment) page;
            }
        }
        quote.sendAction(quote.viewHolder.orderBidQ, FlowAction.Ticket, "00700.HK", "C1001", new MarketRecord("C1001"));
        AppRun.idle(300);
        OrderTicketFragment2 ticket = (OrderTicketFragment2) root.rightPopover.content;
        OrderTicketFragment form = ticket.orderPanel;
        assertTrue("quote and buying power", AppRun.until(() -> ticket.stockInfo != null && ticket.tradingAccount != null, 10000));
        // A tap on a field makes it the pad's field (the edit's focus callback).
        form.onFocusGained(form.views.priceInput);
        type(form.views.numPad, "418.6");
        // No quantity yet: the quantity field turns red and nothing is sent.
        form.views.confirmButton.performClick();
        AppRun.idle(300);
        assertEquals(DrawableIds.bg_edit_text_white_round_red,
                shadowOf(form.views.qtyInput.getBackground()).getCreatedFromResId());
        assertNull(ticket.confirmPanel);
        form.onFocusGained(form.views.qtyInput);
        type(form.views.numPad, "100");
        form.onFocusGained(form.views.priceInput);
        form.views.confirmButton.performClick();
        assertTrue("the check's confirmation", AppRun.until(() -> ticket.confirmPanel != null && ticket.confirmPanel.isResumed()
                && ticket.confirmPanel.order != null, 10000));
        ((Button) ticket.confirmPanel.confirmHolder.insetsRect).performClick();
        assertTrue("placed and filled", AppRun.until(() -> {
            BrokerDataCache cache = BrokerDataCache.getInstance();
            for (String ref : cache.getOrders(false, false)) {
                Order o = cache.getOrCreateOrder(ref, false, false, false);
                if (o != null && o.qty == 100 && o.orderPrice == 418.6 && o.execQty == 100) {
                    return true;
                }
            }
            return false;
        }, 10000));
        assertTrue("the ticket closes", AppRun.until(() -> root.rightPopover == null, 5000));
    }
}
