package galratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.profile.UserProfileFragment;
import app.types.ProfileRow;
import app.types.ScreenType;
import backend.data.User;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;
import testsupport.Taps;

/**
 * TC quote meter: a user on a snapshot info package (the stand-in's viewer) gets an HK quote, finds
 * the quote meter row in the profile, and the meter shows the stand-in's monthly limit of that user
 * with that one quote used, with no request to confirm; its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteMeterTest extends AppTest {

    private static UserProfileFragment profile(RootTCViewCtrl root, String loginId, String password) {
        root.navigate(ScreenType.EquityTrade, null);
        AppRun.idle(500);
        Shells.tcEquityLogin(root, loginId, password);
        AppRun.idle(1000);
        // a real-time quote, counted by the meter
        Screens.waitForTexts(Screens.tcQuote(root, "941").getView(), "83.95");
        root.navigate(ScreenType.Main, null);
        AppRun.idle(500);
        root.equityController.views.titleButton.performClick();
        AppRun.idle(500);
        return Shells.shown(root, UserProfileFragment.class);
    }

    @Test
    public void theMeterShowsTheUsersMonthlyLimit() {
        User viewer = AppRun.backEnd().users.find("viewer");
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        try {
            UserProfileFragment profile = profile(root, "viewer", "view1234");
            int row = profile.sectionRows.indexOf(ProfileRow.GalraTix);
            assertTrue(row >= 0);
            Taps.tableRow((UITableView) profile.viewHolder.view4, 1, row);
            AppRun.idle(1000);
            GalraTixFragment meter = Shells.shown(root, GalraTixFragment.class);
            String limit = String.valueOf(viewer.quoteLimit);
            List<String> shown = Screens.texts(meter.getView());
            assertEquals(limit, meter.viewHolder.lblValFreeMax.getText().toString());
            assertEquals(String.valueOf(viewer.quoteLimit - 1), meter.viewHolder.lblValFreeLeft.getText().toString());
            assertEquals("1", meter.viewHolder.lblValAccum.getText().toString());
            assertTrue(shown.toString(), shown.contains("Quote meter") && !shown.contains("Confirm"));
            assertTrue("the figures show", meter.viewHolder.lblValFreeMax.getHeight() > 0 && meter.viewHolder.lblValAccum.getHeight() > 0);
            Taps.finger(meter.viewHolder.btnBack);
            assertTrue("the meter closes", AppRun.until(() -> !meter.isAdded(), 5000));
        } finally {
            root.controller.networkManager.disconnectTrade();
        }
    }
}
