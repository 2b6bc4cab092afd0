package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.login3.CancelOrderViews;
import app.portfolio.row.PortfolioEquityFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import com.taltelin.mobilecore.AppCoreDelegate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;

/**
 * The TC start against the stand-in back end: the equity login page of the root logs in, the
 * trade push stream connects by itself, and the equity trade page that asked for the login then
 * shows the portfolio.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest extends AppTest {

    @Test
    public void equityLoginFromTheStartReachesTheTradePage() {
        AppRun.start();
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission prompt
        }
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        try {
            Intent[] started = new Intent[1];
            assertTrue(AppRun.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 30000));
            RootTCViewCtrl root = Robolectric.buildActivity(RootTCViewCtrl.class, started[0]).setup().get();
            root.navigate(ScreenType.EquityTrade, null);
            assertTrue(AppRun.until(() -> root.equityConnection != null
                    && root.equityConnection == root.fragmentStack.get(root.fragmentStack.size() - 1), 5000));
            CancelOrderViews views = root.equityConnection.views;
            views.loginIdEdit.setText("demo1");
            views.passwordEdit.setText("pass1234");
            // The show-password button beside the field shows the password by finger.
            Taps.finger(views.togglePasswordButton);
            assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                    views.passwordEdit.getInputType() & android.text.InputType.TYPE_MASK_VARIATION);
            Taps.finger(views.loginButton);

            assertTrue("logged in, and the push stream connected", AppRun.until(
                    () -> app.sessionState.tradeReqStatus == ConnectionState.Connected
                            && app.sessionState.tradeConnStatus == ConnectionState.Connected, 15000));
            // The login asked for by Equity Trade leads to the equity trade page.
            assertTrue(AppRun.until(() -> root.fragmentStack.get(root.fragmentStack.size() - 1) instanceof PortfolioEquityFragment, 5000));
        } finally {
            app.networkManager.disconnectTrade();
            splash.get().stopOtpTimer();
        }
    }
}
