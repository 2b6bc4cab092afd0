/*
 * Robolectric test that logs in to the equity channel and turns off the order confirmation row on
 * the user profile. It checks that the setting is stored and that a ticket's Buy then puts the
 * order in the book without a confirmation step. The equity controller's title button opens the
 * profile. The quote page's Trade menu item opens the ticket, where price and quantity are keyed
 * on its number pad. The finally block disconnects the trade channel whether or not an assertion
 * fails.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Trading.enter;
import static testsupport.Trading.menu;
import static testsupport.Trading.top;

import app.cache.BrokerDataCache;
import app.config2.SettingsStore;
import app.model6.ModelBase;
import app.quote.QuoteFragment;
import app.ticket.ui.EquityTicketFragment;
import app.trade3.Order;
import app.types.ProfileRow;
import app.types.ScreenType;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.Views;

/** The TC profile's order confirmation row: turned off, it reads so and the ticket sends its order without the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderSettingTest extends AppTest {

    @Test
    public void confirmationRowOffSendsTheTicketsOrderAtOnce() {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        try {
            assertTrue("logged in", TcRun.equityLogin(root, "demo1", "pass1234"));
            root.navigate(ScreenType.Main, null);
            AppRun.idle(500);
            Taps.finger(root.equityController.views.titleButton);
            AppRun.idle(500);
            UserProfileFragment profile = Shells.shown(root, UserProfileFragment.class);
            // Confirmation starts on, so the single tap below turns it off.
            assertTrue(profile.connectionState.confirmOrder);
            assertTrue(profile.sectionRows.contains(ProfileRow.ConfirmOrder));
            // The row, scrolled to as a finger does, tapped: it reads Turn off at once.
            UITableView table = (UITableView) profile.viewHolder.view4;
            // Scrolls 40 pixels at a time, at most 20 times, until a view with the row's text
            // exists in the table.
            for (int i = 0; i < 20 && Views.withText(table, "Order confirmation") == null; i++) {
                table.scrollBy(0, 40);
                AppRun.idle(100);
            }
            Taps.swipeTo(table, Views.withText(table, "Order confirmation"));
            Taps.finger(table, "Order confirmation");
            // indexOfSubList needs the label followed directly by Turn off among the table's
            // texts.
            assertTrue("the row reads Turn off", AppRun.until(() -> Collections.indexOfSubList(Views.texts(table),
                    Arrays.asList("Order confirmation", "Turn off")) >= 0, 3000));
            assertFalse(profile.connectionState.confirmOrder);
            // The off state is saved under NeedConfirmOrder; the default of true makes a missing
            // key fail this check.
            assertFalse(SettingsStore.prefs.getBoolean("NeedConfirmOrder", true));

            // The quote's Trade button, price and quantity, Buy: no confirmation, the order is in the book.
            ModelBase pick = new ModelBase();
            // The quote page receives its symbol through the ModelBase's tag.
            pick.tag = "700.HK";
            root.navigate(ScreenType.QuoteL1, pick);
            QuoteFragment quote = top(root, QuoteFragment.class);
            assertTrue("the quote shows", AppRun.until(() -> quote.quote != null, 10000));
            Taps.finger(menu((UCMenuView) quote.viewHolder.brokerAskView, ScreenType.Trade));
            EquityTicketFragment ticket = top(root, EquityTicketFragment.class);
            assertTrue("the ticket holds the quote", AppRun.until(() -> ticket.ticketView.instrument != null, 5000));
            // The first number pad entry follows the price button, and the second is what the book
            // check reads back as quantity 300.
            ticket.ticketView.views.price1Button.performClick();
            enter(ticket.ticketView.numPad, "412");
            enter(ticket.ticketView.numPad, "300");
            ticket.ticketView.views.buyButton.performClick();
            // Searches every order reference in the cache for quantity 300 at price 412.
            assertTrue("the order reached the book", AppRun.until(() -> {
                BrokerDataCache cache = BrokerDataCache.getInstance();
                for (String ref : cache.getOrders(false, false)) {
                    Order o = cache.getOrCreateOrder(ref, false, false, false);
                    if (o != null && o.qty == 300 && o.orderPrice == 412) {
                        return true;
                    }
                }
                return false;
            }, 10000));
            // A null order on the presenter is read as nothing left waiting for confirmation.
            assertNull(ticket.ticketPresenter.order);
        } finally {
            root.controller.networkManager.disconnectTrade();
        }
    }
}
