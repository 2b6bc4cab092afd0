/*
 * Shows the details of one RightSubscription in a data view found in the inflated layout.
 * onExtraData stores the subscription, uses its stock code as the pending subtitle and passes it
 * to the view. Each resume hands the stored subscription back to the view through setSuspended,
 * and each pause clears the view's copy through resetFlags, while the dataContext field itself is
 * kept. Language and theme changes are forwarded to the view. Every view call checks the holder
 * first, because it stays empty until onViewCreated fills it.
 */
package app.rightsub;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.InvalidatingHolder;

import app.types.FlowAction;
import app.types.Theme;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.language.Language;
import app.trade3.RightSubscription;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.workspace.trade.rightsubscription.RightSubscriptionDetailsDataView;

public class RightSubscriptionDetailsFragment extends WorkspaceFragment {

    /**
     * Starts with no view and is filled only in onViewCreated, so updates that arrive earlier
     * reach just the field, not the screen.
     */
    public final InvalidatingHolder dataViewHolder = new InvalidatingHolder((androidx.activity.TransactionAndEnumHelpers) null);
    /**
     * Set only by onExtraData. It survives pause, so the next resume can restore it to the view.
     */
    public RightSubscription dataContext = null;


    public RightSubscriptionDetailsFragment() {
        mainType = FlowAction.RightSubscriptionDetails;
    }

    @Override
    public final void onDataChanged(Language lang) {
        updateTitle();

        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView)dataViewHolder.value;
         if (view != null) {
             view.setMode(lang);
         }
    }

    @Override
    public final void setSuspended() {
        isSuspended = true;
        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView) dataViewHolder.value;
        if (view != null) {
            view.setDataContext(dataContext);
        }
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView) dataViewHolder.value;
        if (view != null) {
            view.applyColors(theme);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes.rightsubscriptiondetails_view_ctrl, container, false);
    }

    @Override
    public final void N1() {
        E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void K1() {
        E = true;
    }

    @Override
    public final void onRefresh2() {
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
        // Sends dataContext back to the view. This undoes the null that onPause's resetFlags gave
        // it.
        setSuspended();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the view's context while paused but leaves dataContext untouched for the next
        // onResume.
        resetFlags(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Until this runs, every method that reads dataViewHolder.value skips its view update.
        dataViewHolder.value = (RightSubscriptionDetailsDataView) view.findViewById(ViewIds.pairView_RightSubscriptionItem);
    }

    @Override
    public final void onExtraData(Object extra) {
        // The previous context and subtitle are cleared first. An extra that is not a RightSubscription
        // then leaves no context and an empty subtitle rather than the earlier stock.
        if (dataContext != null)    {
            pendingSubtitle = "";

            dataContext = null;
        }
        if (extra instanceof RightSubscription) {
            dataContext = (RightSubscription) extra;
            pendingSubtitle = dataContext.stockCode;
        }

        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView) dataViewHolder.value;
        if (view != null) {
            // Passes the new context, or null when the extra was not a RightSubscription.
            view.setDataContext(dataContext);
        }
    }

    @Override
    public final void resetFlags(boolean clearData) {
        super.resetFlags(clearData);

        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView)dataViewHolder.value;
        if (view == null) {
            return;
        }

        // Clears only the view's context. The fragment's dataContext and subtitle stay as they
        // were.
        view.setDataContext(null);
    }

}
