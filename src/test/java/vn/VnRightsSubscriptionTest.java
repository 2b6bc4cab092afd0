package vn;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import app.delegate.RootActivity;
import app.rightsub.RightSubscriptionFragment;
import app.rightsub2.RightSubExerciseFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.Shells;
import testsupport.VnRun;
import testsupport.Views;

/** VN: a right listed on the rights subscription page opens its exercise ticket. */
@RunWith(RobolectricTestRunner.class)
public class VnRightsSubscriptionTest {

    @Test
    public void exerciseButtonOpensTheTicketOfTheRight() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        RightSubscriptionFragment page = Accounts.wsPage(root, RightSubscriptionFragment.class);
        ViewGroup list = (ViewGroup) page.tableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> Views.withText(list, "00005") != null, 10000));
        View row = Views.withText(list, "00005");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The row's first button shows the details, its second exercises the right.
        Views.imageButtons(row).get(1).performClick();
        AppRun.idle(1000);
        RightSubExerciseFragment ticket = Shells.shown(root, RightSubExerciseFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(ticket.getView()).contains("R00005"), 5000));
    }
}
