/*
 * Click listener for ChartFragment that passes the clicked view to onChartTypeClicked when action
 * is 0 and to onPeriodClicked for any other action.
 */
package app.chart;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final ChartFragment fragment;

    public ClickHandler(ChartFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ChartFragment h = this.fragment;
        switch (action) {
            case 0:
                ChartFragment.onChartTypeClicked(h, view);
                return;
            default:
                ChartFragment.onPeriodClicked(h, view);
                return;
        }
    }
}
