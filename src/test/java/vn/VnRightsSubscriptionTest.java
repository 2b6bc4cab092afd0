package vn;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import app.api.MarketUtils;
import app.delegate.RootActivity;
import app.rightsub.RightSubscriptionFragment;
import app.rightsub2.RightSubExerciseFragment;
import app.rightsub2.RightSubTicketFragment;
import app.rightsub2.RightSubTicketRootFragment;
import app.types.Market2;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.VnRun;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.Views;
import testsupport.WsOrders;

/**
 * VN: a right listed on the rights subscription page opens its exercise ticket (its ratio and the
 * account's buying power shown), whose Back leaves the confirm page, and 100 shares of it subscribed
 * are taken off the offer; more than is left is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VnRightsSubscriptionTest extends AppTest {

    @Test
    public void exerciseTicketSubscribesTheRight() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        RightSubscriptionFragment page = Accounts.wsPage(root, RightSubscriptionFragment.class);
        ViewGroup list = (ViewGroup) page.tableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> Views.withText(list, "00005") != null, 10000));
        View row = Views.withText(list, "00005");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Its entitlement and subscription rate (10 held for 1 offered).
        assertTrue(Views.texts(row).toString(), Views.texts(row).containsAll(List.of("R00005", "10:1")));
        // The row's first button shows the details: rows a finger's height each, the period's dates and
        // the name as the broker wrote it.
        Taps.finger(Views.imageButtons(row).get(0));
        AppRun.idle(1000);
        View details = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.pairView_RightSubscriptionItem);
        List<String> rows = Views.texts(details);
        assertTrue(rows.toString(), Views.withText(details, "HSBC Holdings rights issue 1 for 10").getHeight() > 0
                && rows.get(rows.indexOf("From") + 1).matches("\\d\\d/\\d\\d/\\d{4}") && rows.get(rows.indexOf("To") + 1).matches("\\d\\d/\\d\\d/\\d{4}"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        AppRun.idle(500);
        // Its second button exercises the right.
        Views.imageButtons(row).get(1).performClick();
        AppRun.idle(1000);
        RightSubExerciseFragment ticket = Shells.shown(root, RightSubExerciseFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(ticket.getView()).contains("R00005"), 5000));
        // Its subscription ratio (10 held for 1 offered), and the account's buying power and available cash; no amount yet, and
        // the max withdrawable balance under its caption.
        assertTrue(AppRun.until(() -> Views.texts(ticket.getView()).contains("10:1")
                && "500,000".contentEquals(ticket.views.askLabel.getText()) && "500,000".contentEquals(ticket.views.timeLabel.getText())
                && "0".contentEquals(ticket.views.qtyLabel.getText()) && "Max withdrawable balance".contentEquals(ticket.views.totalLabel.getText()), 5000));

        // 100 of the 400 offered shares typed and confirmed; the confirm ticket shows them and its
        // Confirm subscribes.
        RightSubTicketRootFragment host = ticket.orderFragment;
        // Its add-to-my-quote button keeps the right's stock, a listed one, in the quote list.
        String code = MarketUtils.normalizeSymbol(host.indexData.code, Market2.None, 2);
        Taps.finger((View) host.views36.buttonView);
        assertTrue(String.valueOf(TcRun.dialogText()), AppRun.until(() -> host.symbolSubscription.containsSymbol(code), 5000));
        RightSubTicketFragment first = host.subscriptionFragment;
        Taps.finger(ticket.views.input);
        WsOrders.type(ticket.views.numPad, "100");
        Taps.finger(ticket.views.numPad.findViewById(ViewIds.btn_keypad_Confirm));
        Taps.finger(ticket.views.addButton);
        assertTrue(AppRun.until(() -> first.isResumed()
                && Views.texts(first.getView()).containsAll(List.of("R00005", "C1001", "00005", "100", "400")), 10000));
        // The ticket's Back brings the exercise page back in place of the confirm page; confirmed again.
        Taps.finger((View) host.views36.footerView);
        assertTrue("the exercise page", AppRun.until(() -> ticket.isResumed() && !first.isResumed(), 5000));
        Taps.finger(ticket.views.addButton);
        RightSubTicketFragment confirm = host.subscriptionFragment;
        assertTrue(AppRun.until(() -> confirm.isResumed() && Views.texts(confirm.getView()).contains("100"), 10000));
        Taps.finger((View) confirm.viewHolder.addButton);
        // The subscription taken closes the ticket, as a placed order's does.
        assertTrue("the ticket closes", AppRun.until(() -> !confirm.isResumed(), 10000));

        // The rights page queried again offers the 300 left.
        RightSubscriptionFragment again = Accounts.wsPage(root, RightSubscriptionFragment.class);
        ImageButton query = (ImageButton) again.getView().findViewById(ViewIds.btn_Query_Icon);
        assertTrue(AppRun.until(() -> {
            query.performClick();
            AppRun.idle(500);
            View right = Views.withText(list, "00005");
            while (right != null && right.getParent() != list) {
                right = (View) right.getParent();
            }
            return right != null && Views.texts(right).contains("300");
        }, 10000));

        // 400 of the 300 left are refused, with the desk's message.
        View left = Views.withText(list, "00005");
        while (left.getParent() != list) {
            left = (View) left.getParent();
        }
        Taps.finger(Views.imageButtons(left).get(1));
        AppRun.idle(1000);
        RightSubExerciseFragment more = Shells.shown(root, RightSubExerciseFragment.class);
        RightSubTicketFragment moreConfirm = more.orderFragment.subscriptionFragment;
        Taps.finger(more.views.input);
        WsOrders.type(more.views.numPad, "400");
        Taps.finger(more.views.numPad.findViewById(ViewIds.btn_keypad_Confirm));
        Taps.finger(more.views.addButton);
        assertTrue(AppRun.until(() -> moreConfirm.isResumed() && Views.texts(moreConfirm.getView()).contains("400"), 10000));
        Taps.finger((View) moreConfirm.viewHolder.addButton);
        assertTrue(AppRun.until(() -> String.valueOf(TcRun.dialogText()).contains("Invalid or unavailable quantity"), 10000));
    }
}
