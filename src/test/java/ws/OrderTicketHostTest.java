package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.RootActivity;
import app.ticket.OrderTicketFragment2;
import app.types.AccountType;
import app.types.FlowAction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import ui.compat.PageFactory;

/** The WS order ticket: the host page holds the order form and follows its size and loading. */
@RunWith(RobolectricTestRunner.class)
public class OrderTicketHostTest {

    @Test
    public void theTicketHostsItsFormAndFollowsItsSize() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        OrderTicketFragment2 page = (OrderTicketFragment2) PageFactory.create(FlowAction.Ticket, AccountType.Equity, true);
        root.getSupportFragmentManager().beginTransaction().add(ViewIds.frame_Main, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, page.orderPanel.parent);
        assertTrue(page.orderPanel.isResumed());
        android.view.ViewGroup.LayoutParams size = page.views.container.getLayoutParams();
        assertEquals("a phone page takes the compact ticket width", MarketUtils.getSettingIndex(420), size.width);
        assertEquals(page.maxTime + MarketUtils.getSettingIndex(50), size.height);
        assertEquals(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY), page.stockViews.priceText.getCurrentTextColor());

        // The pull-to-refresh spinner is a snapshot package's: a streaming page shows none.
        page.setLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.stockViews.swipeRefresh.isRefreshing());
    }
}
