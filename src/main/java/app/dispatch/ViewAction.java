package app.dispatch;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import app.chartsettings.ChartFragment;
import app.login4.LoginFormFragment;
import app.pelvavio.BrokerFragment;
import app.quote.list.WatchlistFragment;
import app.trading.ui.DerivativesFragment;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * UI steps posted by several screens, chosen by kind and run on the object they were made for.
 * A kind with no case does nothing.
 */
public final class ViewAction implements Runnable {
    public final int kind;
    public final Object target;

    public ViewAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7: {
                // Posted when the drawer state changes, as EquityFragment and StockOptionsFragment
                // do: the watchlist page follows drawerShown, and exactly one of the two title
                // layouts is visible.
                DerivativesFragment fragment = (DerivativesFragment) this.target;
                if (fragment.watchlistPage != null) {
                    ((WatchlistFragment) fragment.watchlistPage).setEditMode(fragment.drawerShown);
                }
                if (fragment.views.selectAllButton != null) {
                    fragment.views.selectAllButton.setVisibility(fragment.drawerShown ? View.GONE : View.VISIBLE);
                }
                if (fragment.views.deleteButton != null) {
                    fragment.views.deleteButton.setVisibility(fragment.drawerShown ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 8:
                // Posted once per pending refresh: the chart is redrawn for the current period.
                ((ChartFragment) this.target).refreshChart();
                return;
            case 9:
                // StockPadView.refreshButtons posts this ahead of its label task; nothing names
                // the step.
                return;
            case 11:
                // Posted after a language change: every meter row is written again.
                ((UCGalraTixView) this.target).refreshAll();
                return;
            case 13: {
                // BrokerFragment posts this after the web view is torn down: a new one goes into
                // the web container for the next broker's page.
                BrokerFragment broker = (BrokerFragment) this.target;
                if (broker.views22.webContainer != null) {
                    broker.webView = new WebView(broker.views22.webContainer.getContext());
                    broker.views22.webContainer.addView(broker.webView);
                }
                return;
            }
            case 14:
                // QuoteVnFragment posts this for field 206; nothing names the step.
                return;
            case 15: {
                // The clear button (shown while the login id has text) empties the login id.
                EditText loginIdEdit = ((LoginFormFragment) this.target).views.loginIdEdit;
                if (loginIdEdit != null) {
                    loginIdEdit.setText("");
                }
                return;
            }
            case 16: {
                // RightSubExerciseFragment posts this after a confirm without an order fragment
                // and after buying power arrives: its loading bar goes.
                View bar = ((app.rightsub2.RightSubExerciseFragment) this.target).views.progress;
                if (bar != null) {
                    bar.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default:
                return;
        }
    }
}
