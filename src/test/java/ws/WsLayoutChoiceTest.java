package ws;

import static org.junit.Assert.assertTrue;

import app.layout.cells.FourViewFragment;
import app.delegate.RootActivity;
import app.workspace.LayoutChoiceDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.Shells;
import testsupport.WsRun;

/** WS workspace layout: the bottom area's layout button offers the layouts, and the chosen one fills the workspace. */
@RunWith(RobolectricTestRunner.class)
public class WsLayoutChoiceTest {

    @Test
    public void layoutButtonSwitchesTheWorkspaceToTheChosenLayout() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        root.homeFragment.layoutButton.performClick();
        AppRun.idle(500);
        LayoutChoiceDialog choice = Shells.shown(root, LayoutChoiceDialog.class);
        assertTrue(choice.h0.isShowing());
        choice.h0.findViewById(ViewIds.btn_LayoutFour).performClick();
        AppRun.idle(500);
        assertTrue(root.getSupportFragmentManager().findFragmentById(ViewIds.frame_Main) instanceof FourViewFragment);
        assertTrue(root.layoutFourView.isResumed());
    }
}
