package app.chartsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import java.io.File;
import android.widget.EditText;
import app.api.MarketUtils;
import app.cache.SessionState;
import app.ui.actions.ChartSettingHolder;
import app.util.NumberUtils;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.Screens;
import testsupport.Shells;

/**
 * TC: the chart's settings button opens the settings panel with a row a period of the main
 * indicator (SMA); a period typed there is saved to ChartSettingConfig.xml when the panel's back
 * button closes it, the chart's SMA takes it, and the panel shows it again on the next chart.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsTest {

    private static ChartSettingHolder row(MxChartSettingView panel, int index) {
        UICollectionView rows = panel.settingsPanel.collectionView;
        assertTrue("the rows", AppRun.until(() -> rows.getChildCount() == 5, 5000));
        return (ChartSettingHolder) rows.getChildViewHolder(rows.getChildAt(index));
    }

    private static MxChartSettingView openSettings(ChartFragment chart) {
        chart.viewHolder.settingButton.performClick();
        AppRun.idle(300);
        MxChartSettingView panel = (MxChartSettingView) chart.viewHolder.settingView;
        assertTrue(panel.isShown());
        return panel;
    }

    @Test
    public void aChangedPeriodIsSavedAndShownOnTheNextChart() {
        AppRun.backEnd();
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        Screens.holdUpright(root);
        ChartFragment chart = ChartTest.openChart(root, Screens.tcQuote(root, "939"));
        MxChartSettingView panel = openSettings(chart);
        EditText shortPeriod = (EditText) row(panel, 0).views.d;
        assertEquals("5", shortPeriod.getText().toString());
        shortPeriod.setText("7");
        shortPeriod.onEditorAction(EditorInfo.IME_ACTION_DONE);
        panel.views.backButton.performClick();
        AppRun.idle(300);

        assertTrue(!panel.isShown());
        assertEquals(7, chart.viewHolder.chartView.smaIndicators.sma10.period);
        // The user folder needs the user id (SessionState.appVersion), which no login sets yet:
        // without it the file goes to the working folder, which the test then cleans.
        File file = new File(MarketUtils.getUserPath(SessionState.getInstance().appVersion) + "ChartSettingConfig.xml");
        try {
            String saved = NumberUtils.toText(NumberUtils.readFile(file.getPath()), 0, 0);
            assertTrue(saved, saved.contains("<paramPeriod id=\"PERIOD_1\">7</paramPeriod>"));
        } finally {
            file.delete();
        }

        chart.viewHolder.backButton.performClick();
        AppRun.idle(500);
        chart = ChartTest.openChart(root, Screens.tcQuote(root, "5"));
        assertEquals(7, chart.viewHolder.chartView.smaIndicators.sma10.period);
        assertEquals("7", ((EditText) row(openSettings(chart), 0).views.d).getText().toString());
    }
}
