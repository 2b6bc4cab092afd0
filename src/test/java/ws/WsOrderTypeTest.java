/*
 * Checks that the order type picked in the logged-in settings is the one a new order ticket starts
 * with. The test opens the order type page, taps the entry for code "05", and checks that its mark
 * replaces the mark on "04". It then finds the quote page among cell 0's visible pages and opens a
 * ticket from the quote's bid queue. The ticket form must start on "05".
 */
package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.cell.CellViewCtrl;
import app.delegate.RootActivity;
import app.model6.MarketRecord;
import app.quote.hk.QuoteHKFragment;
import app.settings.ui.OrderTypeSettingFragment;
import app.settings.ui.SettingsFragment;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.types.FlowAction;
import app.workspace.SettingsItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.WsRun;

/** WS settings after a login: the order type entry sets the order type the ticket starts with. */
@RunWith(RobolectricTestRunner.class)
public class WsOrderTypeTest extends AppTest {

    @Test
    public void orderTypeEntryPreselectsTheTicketsOrderType() {
        RootActivity root = WsRun.start();
        SettingsFragment settings = WsRun.loggedInSettings(root);
        WsRun.settingsEntry(settings, SettingsItem.OrderType);
        OrderTypeSettingFragment page = Shells.shown(root, OrderTypeSettingFragment.class);
        // The stand-in's order types for the account, the first one preselected at the login.
        assertEquals("04", settings.sharedState.currOrderType);
        // titleViews and notationViews are indexed by a code's position in items, so the title and
        // the mark for "05" sit at the same index as "05" in that list.
        TextView special = page.titleViews.get(page.items.indexOf("05"));
        assertEquals("Special Limit", special.getText().toString());
        special.performClick();
        AppRun.idle(300);
        assertEquals(View.VISIBLE, page.notationViews.get(page.items.indexOf("05")).getVisibility());
        assertEquals(View.INVISIBLE, page.notationViews.get(page.items.indexOf("04")).getVisibility());

        // The ticket the quote's queue opens starts with it.
        CellViewCtrl cell = root.layoutPhoneView.getCell(0);
        QuoteHKFragment quote = null;
        // The loop keeps the last matching page; if none matches, quote stays null and the
        // sendAction below throws.
        for (Object p : cell.visibleCellList) {
            if (p instanceof QuoteHKFragment) {
                quote = (QuoteHKFragment) p;
            }
        }
        quote.sendAction(quote.viewHolder.orderBidQ, FlowAction.Ticket, "00700.HK", "C1001", new MarketRecord("C1001"));
        AppRun.idle(300);
        // The Ticket action opens the ticket in the root's right popover, whose content is cast to
        // the ticket root.
        OrderTicketRootFragment ticket = (OrderTicketRootFragment) root.rightPopover.content;
        OrderTicketFragment form = ticket.orderPanel;
        assertTrue("the quote", AppRun.until(() -> ticket.stockInfo != null, 10000));
        // The extra idle after the quote loads gives the form time before its order code and type
        // label are read.
        AppRun.idle(300);
        assertEquals("05", form.orderCode);
        assertEquals("Special Limit", form.views.orderTypeValue.getText().toString());
    }
}
