/*
 * Logs in to the equity trade session, returns to Main and opens the profile with a finger tap on
 * the title button. The test first checks that the title sits to the right of the back button and
 * in line with it. It then taps the biometric row twice, with ShadowBiometricManager reporting no
 * enrolled biometrics and then enrolled ones. The first tap must bring up a MessageDialog with the
 * not-registered text and leave needBiometric off. The second turns it on, stores the logged-in
 * user as biometricToken and saves "IsNeedBioMetric" to the preferences. The finally block
 * disconnects the trade session whether or not an assertion failed.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import app.config2.SettingsStore;
import app.delegate.StringRes;
import app.ui2.MessageDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import app.types.ProfileRow;
import app.types.ScreenType;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;

/** The TC profile once logged in: the biometric login row. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInProfileTest extends AppTest {

    @Test
    public void biometricRowNeedsEnrolledBiometricsThenTurnsOnForTheAccount() {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        try {
            // The login is made from the EquityTrade screen, so the test navigates there first.
            root.navigate(ScreenType.EquityTrade, null);
            AppRun.idle(500);
            // The user name given here is the one the biometricToken assertion expects later.
            Shells.tcEquityLogin(root, "demo1", "pass1234");
            root.navigate(ScreenType.Main, null);
            AppRun.idle(500);
            Taps.finger(root.equityController.views.titleButton);
            AppRun.idle(500);
            UserProfileFragment profile = Shells.shown(root, UserProfileFragment.class);
            // Its title bar: the title in a line with back, to its right.
            int[] back = new int[2], title = new int[2];
            profile.viewHolder.view3.getLocationInWindow(back);
            profile.viewHolder.labelView.getLocationInWindow(title);
            // For example, with back at x=0 and 48 px wide, the title must start at x≥48, and its
            // top must lie above back's bottom edge.
            assertTrue("the title right of back", title[0] >= back[0] + profile.viewHolder.view3.getWidth() && title[1] < back[1] + profile.viewHolder.view3.getHeight());
            // Looked up once and reused for both taps.
            int row = profile.sectionRows.indexOf(ProfileRow.Biometric);
            // No biometrics enrolled: the code's message, and the setting stays off.
            ShadowBiometricManager biometrics = Shadow.extract(root.getSystemService(BiometricManager.class));
            // This makes the shadowed BiometricManager report that authentication is unavailable.
            biometrics.setCanAuthenticate(false);
            Taps.tableRow((UITableView) profile.viewHolder.view4, 1, row);
            AppRun.idle(300);
            // The cast fails with a ClassCastException if the latest dialog is of another type.
            MessageDialog refused = (MessageDialog) ShadowDialog.getLatestDialog();
            assertEquals(root.getString(StringRes.LBL_BIOMETRIC_NOT_REG), refused.messageView.getText().toString());
            assertFalse(profile.connectionState.needBiometric);
            // Dismisses the refusal before the enrolled attempt.
            refused.positiveButton.performClick();
            // Enrolled: the setting goes on for the logged-in account and is saved.
            biometrics.setCanAuthenticate(true);
            Taps.tableRow((UITableView) profile.viewHolder.view4, 1, row);
            AppRun.idle(300);
            assertTrue(profile.connectionState.needBiometric);
            assertEquals("demo1", profile.connectionState.biometricToken);
            // The default of false makes a missing key fail the check.
            assertTrue(SettingsStore.prefs.getBoolean("IsNeedBioMetric", false));
        } finally {
            root.controller.networkManager.disconnectTrade();
        }
    }
}
