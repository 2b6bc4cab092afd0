/*
 * Builds the launcher activity on the application Robolectric made from the manifest, then checks
 * that the activity took that same application as its delegate, inflated its progress text, has
 * status keys to watch, and has started its progress timer.
 */
package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.taltelin.mobilecore.AppCoreDelegate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import resources.ViewIds;
import testsupport.AppTest;

/** The program's start: the manifest's Application and its launcher, as a device runs them. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest extends AppTest {

    @Test
    public void launcherStartsOnTheApplicationAndWatchesTheConfigDownloads() {
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        try {
            assertSame(app, splash.delegate);
            assertNotNull(splash.findViewById(ViewIds.txt_PctProcess));
            assertFalse(splash.statusKeys.isEmpty());
            assertNotNull("the progress timer runs", splash.otpTimer);
        } finally {
            // Stopping the timer in finally keeps it running past the test only if this line never
            // runs, whichever assertion fails.
            splash.stopOtpTimer();
        }
    }
}
