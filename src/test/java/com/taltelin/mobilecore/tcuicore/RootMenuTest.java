/*
 * Drives the launcher through to the root screen and checks the menu and status bars. The splash
 * activity is built, the activity starts it queued during setup are drained, and an empty
 * permission result lets it go on. The next started activity's intent is then caught and used to
 * build the root. Once laid out, the root must show one button for each visible menu item, a sized
 * and titled Main button, and a status bar filling the gap from the main frame's bottom to the
 * menu's top.
 */
package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import app.api.MarketUtils;
import app.delegate.StringRes;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;

/** The TC root, opened by the launcher, shows its menu bar with a titled button per item and the status bar above it. */
@RunWith(RobolectricTestRunner.class)
public class RootMenuTest extends AppTest {

    @Test
    public void rootShowsItsMenuAndStatusBar() {
        AppRun.start();
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The empty loop drains every start queued at setup, so the poll below sees only the start
        // that follows the permission result.
        while (app.getNextStartedActivity() != null) {
            // the permission prompt
        }
        // Empty permission and grant arrays answer the prompt with no grants, which is enough for
        // the splash to carry on.
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        // A one-element array lets the lambda, which can capture only effectively final locals,
        // hand back the intent it polls for.
        Intent[] started = new Intent[1];
        try {
            // Polls for up to 30 seconds; the assignment inside the condition keeps the first
            // non-null intent.
            assertTrue(AppRun.until(() -> (started[0] = app.getNextStartedActivity()) != null, 30000));
        } finally {
            // Stopping the timer in finally keeps it from outliving the test when the wait fails.
            splash.get().stopOtpTimer();
        }
        // Building the root from the caught intent gives it whatever extras the splash put in.
        RootTCViewCtrl root = Robolectric.buildActivity(RootTCViewCtrl.class, started[0]).setup().get();
        // Idling lets layout run, so the width and height checks below see real sizes.
        AppRun.idle(1000);

        UCMenuView menu = root.findViewById(ViewIds.choiceView);
        assertTrue(menu.isShown());
        // Equal sizes mean one button per visible item, with none left over.
        assertEquals(menu.visibleItems.size(), menu.buttonsByItem.size());
        Button main = (Button) menu.buttonsByItem.get(ScreenType.Main);
        assertEquals(MarketUtils.getStringRes(StringRes.TT_MENU_MAIN), main.getText().toString());
        assertTrue(main.isShown() && main.getWidth() > 0 && main.getHeight() > 0);

        UCStatusView status = root.findViewById(ViewIds.statusView);
        assertTrue(status.isShown() && status.getHeight() > 0);
        // With the next check this pins the status bar's top to the main frame and its bottom to
        // the menu, leaving no gap on either side.
        assertEquals("the status bar sits on the menu", menu.getTop(), status.getBottom());
        assertEquals(root.findViewById(ViewIds.frame_Main).getBottom(), status.getTop());
    }
}
