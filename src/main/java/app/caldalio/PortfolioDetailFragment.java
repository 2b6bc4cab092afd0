/*
 * Shows the details of one Position in a CaldaLioDetailsDataView and keeps that view in step with
 * the fragment's lifecycle. onExtraData stores the Position and uses its exchange code as the
 * pending subtitle, onViewCreated looks up the view, onResume pushes the stored Position into it
 * through setSuspended, and onPause clears it through resetFlags(true). Language and theme changes
 * are forwarded to the view only once it exists.
 */
package app.caldalio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.trade.caldalio.CaldaLioDetailsDataView;

import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dialog.ViewHelper;
import app.language.Language;
import app.trade3.Position;
import app.workspace.WorkspaceFragment;

import app.types.FlowAction;
import app.types.Theme;

/**
 * Shows one Position in an CaldaLioDetailsDataView. dataView.target stays null until
 * onViewCreated, so every push to the view checks it first.
 */
public class PortfolioDetailFragment extends WorkspaceFragment {

    /**
     * Wraps the details view; target is filled in onViewCreated and read by every method that
     * pushes data, mode or colours.
     */
    public final ViewHelper dataView = new ViewHelper(null);
    /**
     * The Position being shown; null until onExtraData receives one, and cleared again when data
     * that is not a Position arrives.
     */
    public Position portfolioItem = null;

    @Override
    public final void onDataChanged(Language language) {
        updateTitle();
        if(dataView.target != null) {
            ((CaldaLioDetailsDataView) dataView.target).setMode(language);
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        // The base class handles the theme first; the details view then gets the same theme's
        // colours.
        super.onTitleUpdate(theme);
        if(dataView.target != null) {
            ((CaldaLioDetailsDataView) dataView.target).applyColors(theme);
        }
    }

    @Override
    public final void setSuspended() {
        // Besides marking the fragment suspended, this re-sends the current Position, so a view
        // created after onExtraData still gets its data; onResume relies on this.
        isSuspended = true;
        if(dataView.target != null) {
            ((CaldaLioDetailsDataView) dataView.target).setDataContext(portfolioItem);
        }
    }

    @Override
    public final void onRefresh2() {
    }

    @Override
    public final void resetFlags(boolean flag) {
        super.resetFlags(flag);

        // Clearing the data context here pairs with setSuspended re-sending it, so the view holds
        // no Position between onPause and the next onResume.
        if(dataView.target != null) {
            ((CaldaLioDetailsDataView) dataView.target).setDataContext(null);
        }
    }

    public PortfolioDetailFragment() {
        mainType = FlowAction.CaldaLioDetail;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(LayoutRes.autoportfoliodetails_view_ctrl, container, false);
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        setSuspended();
    }

    @Override
    public final void onPause() {
        super.onPause();
        resetFlags(true);
    }

    @Override
    public final void onExtraData(Object data) {
        // The old item and subtitle are dropped first, so data that is not a Position leaves the
        // fragment showing nothing; if no item was held, pendingSubtitle keeps its value.
        if(portfolioItem != null) {
            pendingSubtitle = "";
            portfolioItem = null;
        }

        if(data instanceof Position) {
            Position item = (Position)data;
            portfolioItem = item;
            pendingSubtitle = portfolioItem.exchangeCode;
        }

        // Pushing now covers data that arrives while the view exists; before onViewCreated the
        // push is skipped and onResume sends the item later.
        if(dataView.target != null) {
            ((CaldaLioDetailsDataView) dataView.target).setDataContext(portfolioItem);
        }
    }

    @Override
    public final void onViewCreated(View view2, Bundle b) {
        super.onViewCreated(view2, b);
        dataView.target = (CaldaLioDetailsDataView)view2.findViewById(ViewIds.pairView_CaldaLioItem);
    }
}
