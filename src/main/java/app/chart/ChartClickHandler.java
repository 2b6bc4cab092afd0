/*
 * Click listener for ChartFragment: action 0 toggles the panel of the clicked view, and any other
 * action loads the fragment's current chart settings into the keypad select view, then shows the
 * chart dialog.
 */
package app.chart;

import android.view.View;

import app.bratalia.ChartSettingSelectView;

public final class ChartClickHandler implements View.OnClickListener {
    public final int action;
    public final ChartFragment fragment;

    public ChartClickHandler(ChartFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ChartFragment h = this.fragment;
        switch (action) {
            case 0:
                int i = ChartFragment.ZERO;
                h.togglePanel(view);
                return;
            default:
                ChartSettingSelectView settingsView = h.keypad;
                // Nothing opens unless both the select view and the dialog exist. The values shift
                // by one slot: ma1Period feeds setRSI, and ma2Period to ma4Period fill the view's
                // ma1 to ma3.
                if (settingsView != null && h.chartDialog != null) {
                    settingsView.setType(h.chartType);
                    h.keypad.setDayRange(h.dayRange);
                    h.keypad.setRSI(h.ma1Period);
                    ChartSettingSelectView selectView = h.keypad;
                    selectView.ma1 = h.ma2Period;
                    selectView.ma2 = h.ma3Period;
                    selectView.ma3 = h.ma4Period;
                    selectView.updateViews();
                    h.keypad.updateViews();
                    h.chartDialog.show();
                    return;
                }
                return;
        }
    }
}
