package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cell.CellViewCtrl;
import app.delegate.RootActivity;
import app.layout.cells.PhoneFragment;
import app.model6.MarketRecord;
import app.quote.hk.QuoteHKFragment;
import app.ticket.OrderTicketRootFragment;
import app.types.FlowAction;
import app.workspace.WorkspaceFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.WsRun;

/**
 * WS root navigation: after the login the phone workspace shows its cell pages and the bottom
 * area; a page's action on one of its views (a tap on the quote's bid queue, a watchlist or
 * holdings row: sendAction) opens that action's page, here the order ticket for the stock, in the
 * root's popover, and the page's closeOverlay closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WsNavigationTest extends AppTest {

    @Test
    public void aPageActionOpensItsPageInThePopover() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        assertTrue(root.getSupportFragmentManager().findFragmentById(ViewIds.frame_Main) instanceof PhoneFragment);
        assertTrue(root.homeFragment.isAdded());
        CellViewCtrl cell = root.layoutPhoneView.getCell(0);
        QuoteHKFragment quote = null;
        for (Object page : cell.visibleCellList) {
            if (page instanceof QuoteHKFragment) {
                quote = (QuoteHKFragment) page;
            }
        }

        // What the quote page sends when its bid queue is tapped (the rows' data is other jobs').
        MarketRecord order = new MarketRecord("C1001");
        quote.sendAction(quote.viewHolder.orderBidQ, FlowAction.Ticket, "00005.HK", "C1001", order);
        assertTrue(AppRun.until(() -> root.rightPopover.content instanceof OrderTicketRootFragment, 5000));
        WorkspaceFragment opened = (WorkspaceFragment) root.rightPopover.content;
        assertTrue(opened instanceof OrderTicketRootFragment);
        assertTrue(opened.isResumed());
        assertEquals("00005.HK", opened.defaultText);

        opened.closeOverlay();
        AppRun.idle(300);
        assertNull(root.rightPopover);
        assertTrue(opened.isRemoving() || !opened.isAdded());
    }
}
