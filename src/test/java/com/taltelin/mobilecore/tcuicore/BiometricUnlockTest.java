package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.cache.SessionState;
import app.types.ProfileRow;
import app.profile.UserProfileFragment;
import app.types.ScreenType;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Biometrics;
import testsupport.TcRun;

/**
 * TC biometric unlock: on a device with an enrolled finger, the profile's Biometric row (after a
 * login) turns the unlock on; the next start asks for the finger before the root opens, and the
 * accepted finger opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricUnlockTest extends AppTest {

    @After
    public void stop() {
        TcRun.stop();
    }

    @Test
    public void theNextStartAsksForTheFinger() throws Exception {
        Biometrics.enrolled(true);
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        assertTrue(TcRun.equityLogin(root, "demo1", "pass1234"));
        AppRun.idle(500);
        root.onAction(ScreenType.UserProfile);
        assertTrue(AppRun.until(() -> root.fragmentStack.get(root.fragmentStack.size() - 1) instanceof UserProfileFragment, 5000));
        UserProfileFragment profile = (UserProfileFragment) root.fragmentStack.get(root.fragmentStack.size() - 1);
        profile.onRangeChanged((UITableView) profile.viewHolder.view4, 1, profile.sectionRows.indexOf(ProfileRow.Biometric));
        assertTrue(SessionState.getInstance().needBiometric);

        TcRun.stop();
        TcRun.launch();
        assertNull("the finger first", TcRun.nextStarted(8000));
        Biometrics.touch(TcRun.splash.get());
        Intent started = TcRun.nextStarted(10000);
        assertEquals(RootTCViewCtrl.class.getName(), started.getComponent().getClassName());
    }
}
