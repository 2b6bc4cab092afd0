package ws;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.cell.CellViewCtrl;
import app.delegate.RootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.WsRun;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "" + v.getId()) + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    @Test
    public void explore() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        CellViewCtrl cell = root.layoutPhoneView.getCell(0);
        System.out.println("CELLS " + cell.cellList);
        System.out.println("VISIBLE " + cell.visibleCellList);
        for (int i = 0; i < cell.visibleCellList.size(); i++) {
            cell.cellPager.setCurrentItem(i, false);
            AppRun.idle(1500);
            Object page = cell.visibleCellList.get(i);
            System.out.println("PAGE " + i + " " + page);
            View v = ((androidx.fragment.app.Fragment) page).getView();
            if (v != null && (page.toString().startsWith("StockHolding"))) {
                app.holding.StockHoldingFragment h = (app.holding.StockHoldingFragment) page;
                System.out.println("SH title=" + h.pendingTitle + " quotes=" + h.pendingQuotes + " filtered=" + h.filteredItems + " susp=" + h.isSuspended + " curr=" + app.cache.SessionState.getInstance().currClientId + " holdings=" + app.cache.BrokerDataCache.getInstance().stockHoldings.size());
                dump(v, "S ");
            }
        }
    }
}
