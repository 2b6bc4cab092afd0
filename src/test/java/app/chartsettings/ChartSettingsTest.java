package app.chartsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import java.io.File;
import android.widget.EditText;
import app.api.MarketUtils;
import app.config2.ChartSettings;
import app.ui.actions.ChartSettingHolder;
import app.util.NumberUtils;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.TcRun;

/**
 * TC, logged in: the chart's settings button opens the settings panel with a row a period of the
 * main indicator (SMA); a period typed there is saved to ChartSettingConfig.xml in the user's
 * folder when the panel's back button closes it, the chart's SMA takes it, and after a new start
 * (the settings' defaults) the next chart reads it back and its panel shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsTest extends AppTest {

    private static ChartSettingHolder row(MxChartSettingView panel, int index) {
        UICollectionView rows = panel.settingsPanel.collectionView;
        assertTrue("the rows", AppRun.until(() -> rows.getChildCount() == 5, 5000));
        return (ChartSettingHolder) rows.getChildViewHolder(rows.getChildAt(index));
    }

    private static MxChartSettingView openSettings(ChartFragment chart) {
        Taps.finger(chart.viewHolder.settingButton);
        MxChartSettingView panel = (MxChartSettingView) chart.viewHolder.settingView;
        assertTrue(panel.isShown());
        return panel;
    }

    @Test
    public void aChangedPeriodIsSavedForTheUserAndReadBackAfterANewStart() {
        AppRun.backEnd();
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        Screens.holdUpright(root);
        assertTrue("logged in", TcRun.equityLogin(root, "demo1", "pass1234"));
        File file = new File(MarketUtils.getUserPath("demo1") + "ChartSettingConfig.xml");
        try {
            ChartFragment chart = ChartTest.openChart(root, Screens.tcQuote(root, "939"));
            MxChartSettingView panel = openSettings(chart);
            EditText shortPeriod = (EditText) row(panel, 0).views.d;
            assertEquals("5", shortPeriod.getText().toString());
            Taps.type(shortPeriod, "7");
            shortPeriod.onEditorAction(EditorInfo.IME_ACTION_DONE);
            Taps.finger(panel.views.backButton);

            assertTrue(!panel.isShown());
            assertEquals(7, chart.viewHolder.chartView.smaIndicators.sma10.period);
            String saved = NumberUtils.toText(NumberUtils.readFile(file.getPath()), 0, 0);
            assertTrue(saved, saved.contains("<paramPeriod id=\"PERIOD_1\">7</paramPeriod>"));

            // A new start: a new process has the settings' defaults; the next chart reads the file.
            ChartSettings.getInstance().resetDefaults();
            Taps.finger(chart.viewHolder.backButton);
            chart = ChartTest.openChart(root, Screens.tcQuote(root, "5"));
            assertEquals(7, chart.viewHolder.chartView.smaIndicators.sma10.period);
            assertEquals("7", ((EditText) row(openSettings(chart), 0).views.d).getText().toString());
        } finally {
            file.delete();
            TcRun.stop();
        }
    }
}
