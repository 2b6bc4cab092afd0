/*
 * Captures a target fragment, an action code, an int value and a serializable payload, and when
 * run casts the target and payload to the types that action expects and pushes them into that
 * fragment's selector or button views.
 */
package app.marketwatch;

import android.view.View;

import app.chart.ChartFragment;
import app.login3.LoginViewHolder;
import app.order.click.PortfolioViews;
import app.order.click.PortfolioDerivativesFragment;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.io.Serializable;
import java.util.ArrayList;

public final class UiUpdateTask implements Runnable {

    public final WorkspaceFragment target;
    public final int action, value;
    public final Serializable payload;

    /**
     * Arguments arrive as payload, value, action, unlike the field order, so callers must pass the
     * action last.
     */
    public UiUpdateTask(WorkspaceFragment target, Serializable payload, int value, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    // The action selects which fragment type the target is and how the payload is applied.
    @Override
    public void run() {
        int action = this.action;
        int value = this.value;
        Serializable payload = this.payload;
        WorkspaceFragment target = this.target;
        PortfolioViews chartState;
        // A target or payload of the wrong type for the action makes the cast throw
        // ClassCastException.
        switch (action) {
            case 0:
                MarketWatchFragment marketWatchFragment = (MarketWatchFragment) target;
                ArrayList currentList = (ArrayList) payload;
                UCTextSelectView selector = marketWatchFragment.viewHolder.selector;
                // A view holder whose selector is not set is skipped, so the task then does
                // nothing.
                if (selector != null) {
                    selector.updateItems(value, currentList);
                }
                return;
            case 1:
                PortfolioDerivativesFragment derivativesFragment = (PortfolioDerivativesFragment) target;
                ArrayList selections = (ArrayList) payload;
                chartState = derivativesFragment.views;
                UCTextSelectView selectView = chartState.currencySelect;
                // The same list and selected index go to both the currency and drawer selects,
                // each only when present.
                if (selectView != null) {
                    selectView.setSelections(selections);
                    chartState.currencySelect.setSelected(value);
                }
                selectView = chartState.drawerSelect;
                if (selectView != null) {
                    selectView.setSelections(selections);
                    chartState.drawerSelect.setSelected(value);
                }
                return;
            // Any action other than 0 or 1 lands here and value is used as a visibility constant;
            // for example action 2 with payload "x" and View.GONE tags the login button with "x"
            // and hides it.
            default:
                ChartFragment chartFragment = (ChartFragment) target;
                String tag = (String) payload;
                LoginViewHolder loginViewHolder = chartFragment.views27;
                View view = loginViewHolder.loginButton;
                if (view != null) {
                    view.setTag(tag);
                    loginViewHolder.loginButton.setVisibility(value);
                }
                return;
        }
    }
}
