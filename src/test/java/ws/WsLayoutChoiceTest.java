package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.layout.cells.FourViewFragment;
import android.view.MotionEvent;

import app.cell.CellViewCtrl;
import app.config2.DialogUtils;
import app.delegate.RootActivity;
import app.layout.cells.PhoneFragment;
import app.types.FlowAction;
import app.workspace.WorkspaceOptionsDialog;
import app.workspace.LayoutChoiceDialog;
import app.workspace.SettingsItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.WsRun;

/**
 * WS workspace layout: a cell's menu puts the picked widget in the cell; the bottom area's layout
 * button offers the layouts, and the chosen one fills the workspace, at the next login too.
 */
@RunWith(RobolectricTestRunner.class)
public class WsLayoutChoiceTest extends AppTest {

    private static void tap(android.view.View view, long time) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cellMenuPicksAWidgetAndTheChosenLayoutFillsTheWorkspaceAtTheNextLogin() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        // On the phone layout a double tap on a cell opens its menu; a widget picked there shows in the cell.
        PhoneFragment phone = (PhoneFragment) root.getSupportFragmentManager().findFragmentById(ViewIds.frame_Main);
        CellViewCtrl cell = phone.getCell(0);
        long now = android.os.SystemClock.uptimeMillis();
        tap(cell.cellPager, now);
        tap(cell.cellPager, now + 150);
        AppRun.idle(500);
        WorkspaceOptionsDialog menu = root.sideSheet;
        assertTrue("the cell menu", menu != null && menu.h0 != null && menu.h0.isShowing());
        Taps.finger(menu.h0.getWindow().getDecorView(), "News");
        AppRun.idle(500);
        assertEquals(FlowAction.News, cell.getCurrentCell().mainType);
        assertTrue(cell.getCurrentCell().getView().isShown());

        Taps.finger(root.homeFragment.layoutButton);
        AppRun.idle(500);
        LayoutChoiceDialog choice = Shells.shown(root, LayoutChoiceDialog.class);
        assertTrue(choice.h0.isShowing());
        Taps.finger(choice.h0.findViewById(ViewIds.btn_LayoutFour));
        AppRun.idle(500);
        assertTrue(root.getSupportFragmentManager().findFragmentById(ViewIds.frame_Main) instanceof FourViewFragment);
        assertTrue(root.layoutFourView.isResumed());
        // Four's first cell opens on the trade log: its symbol box takes a finger (the chart strip
        // lay over it), and the code typed on its pad shows its trades as rows of the list.
        app.ticket.selector.TLogFragment tlog = (app.ticket.selector.TLogFragment) root.layoutFourView.getCell(0).getCurrentCell();
        Taps.finger(tlog.viewHolder.txtSymbol);
        for (String digit : new String[] {"7", "0", "0"}) {
            Taps.finger(tlog.stockPad, digit);
        }
        Taps.finger(tlog.stockPad.views.goButton);
        android.widget.ListView trades = (android.widget.ListView) tlog.tlogTable.viewHolder.listView;
        assertTrue(AppRun.until(() -> trades.getChildCount() > 0 && trades.getChildAt(0).getHeight() > 0
                && trades.getChildAt(0).isShown(), 10000));
        // The quarter's symbol bar leaves the name its own room between the box and the market (shown
        // for a market that has a name), else the loading view.
        android.view.View next = tlog.viewHolder.lblValMarket.isShown() ? tlog.viewHolder.lblValMarket : tlog.viewHolder.loadingView;
        assertTrue(tlog.viewHolder.lblSymbolName.getWidth() > 0 && tlog.viewHolder.lblSymbolName.getRight() <= next.getLeft());
        // Each of Four's cells has its quarter and takes a finger: the bottom right one's menu puts News in it.
        CellViewCtrl last = root.layoutFourView.getCell(3);
        android.view.View bid = last.getCurrentCell().getView().findViewById(ViewIds.view_bg_Bid);
        assertTrue(bid.isShown() && bid.getHeight() > 0 && last.getView().getHeight() > 150);
        now = android.os.SystemClock.uptimeMillis();
        tap(bid, now);
        tap(bid, now + 150);
        AppRun.idle(500);
        assertTrue("the bottom right cell's menu", root.sideSheet.h0.isShowing());
        Taps.finger(root.sideSheet.h0.getWindow().getDecorView(), "News");
        AppRun.idle(500);
        assertEquals(FlowAction.News, last.getCurrentCell().mainType);

        // Log out, then the launcher again: the next login shows the chosen layout.
        Taps.finger(root.homeFragment.settingsButton);
        AppRun.idle(500);
        WsRun.settingsEntry(root.settingFragment, SettingsItem.Logout);
        Taps.finger(DialogUtils.confirmDialog.positiveButton);
        assertTrue(AppRun.until(() -> !root.loggedIn && root.contentFragment.isResumed(), 10000));
        RootActivity again = WsRun.start();
        assertTrue(WsRun.logIn(again, "demo1", "pass1234"));
        assertTrue(again.getSupportFragmentManager().findFragmentById(ViewIds.frame_Main) instanceof FourViewFragment);

        // A cell of a layout of unknown type goes with it: the next layout's cell of unknown type
        // does not bring it back into that layout.
        app.config.LayoutParser parser = new app.config.LayoutParser();
        assertTrue(parser.parse(("<layouts><layout id=\"0\" type=\"Grid\"><cell id=\"0\" type=\"Full\"><wstype>NEWSFULL</wstype></cell></layout>"
                + "<layout id=\"1\" type=\"Full\"><cell id=\"0\" type=\"Grid\"><wstype>QUOTEFULL</wstype></cell></layout></layouts>").getBytes()));
        assertEquals(1, parser.layouts.size());
        assertTrue(((app.model3.ViewState) parser.layouts.get(0)).cache.isEmpty());
    }
}
