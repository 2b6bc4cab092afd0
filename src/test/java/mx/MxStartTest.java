package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.navigation.NavigationActivity;
import app.ui3.WelcomeFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppTest;
import testsupport.TcRun;

/**
 * The MX start: the splash shows the onboarding (the server's welcome version is new to the
 * device); paging through to its end, or Skip, opens the MX root, and the next start goes
 * straight there.
 */
@RunWith(RobolectricTestRunner.class)
public class MxStartTest extends AppTest {

    @After
    public void stop() {
        TcRun.stop();
    }

    @Test
    public void onboardingSeenToItsEndOpensTheRootAndIsNotShownAgain() {
        TcRun.launch();
        WelcomeFragment welcome = TcRun.welcome(30000);
        assertNotNull("the onboarding", welcome);
        assertNull(TcRun.nextStarted(100));
        Intent started = null;
        for (int page = 0; started == null && page < 5; page++) {
            welcome.views44.nextButton.performClick();
            started = TcRun.nextStarted(3000);
        }
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());

        TcRun.stop();
        TcRun.launch();
        started = TcRun.nextStarted(30000);
        assertTrue(started != null && started.getComponent().getClassName().equals(NavigationActivity.class.getName()));
    }

    @Test
    public void skipEndsTheOnboardingAndOpensTheRoot() {
        app.cache.SessionState.getInstance().welcomeVersion = null; // a device that has not seen it
        TcRun.launch();
        WelcomeFragment welcome = TcRun.welcome(30000);
        assertNotNull("the onboarding", welcome);
        welcome.views44.skipButton.performClick();
        Intent started = TcRun.nextStarted(5000);
        assertTrue(started != null && started.getComponent().getClassName().equals(NavigationActivity.class.getName()));
    }
}
