/*
 * Workspace fragment that shows a warrant list view bound to a Quote2, with a title label. It
 * reuses the ChartLabelFormatter's view and displayMode fields to hold the title TextView and the
 * UCMxWntView found in onCreateView. The list's data context follows the lifecycle: onResume binds
 * the current quote2 and onPause clears it. onExtraDataWithFlag stores a new quote2 and rebinds at
 * once only when the flag is set and the fragment is resumed.
 */
package app.quote2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;

import app.api.MarketUtils;
import app.workspace.WorkspaceFragment;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.quote3.Quote2;
import app.language.Language;

import app.types.Theme;

public class WntWarrantFragment extends WorkspaceFragment {
    public WntWarrantFragment() {
        // Both formatter fields stay null until onCreateView, so each use null-checks them first.
        chartLabelFormatter = new ChartLabelFormatter();
        quote2 = null;
    }

    public final ChartLabelFormatter chartLabelFormatter;
    public Quote2 quote2;

    @Override
    public final void onDataChanged(Language language) {
        // A language change reloads the title text from LBL_TITLE_WNTLINK.
        updateTitle();
        if (chartLabelFormatter.view != null) {
            ((TextView) chartLabelFormatter.view).setText(
                    MarketUtils.getStringRes(
                            StringRes.LBL_TITLE_WNTLINK
                    )
            );
        }
    }

    @Override
    public final void onExtraDataWithFlag(Object obj, boolean flag) {
        // Anything other than a Quote2 clears the stored quote.
        this.quote2 = (obj instanceof Quote2) ? (Quote2) obj : null;
        // When the fragment is not resumed, the new quote is only stored, and the next onResume
        // binds it.
        if (flag && this.isResumed()) {
            if (chartLabelFormatter.displayMode != null) {
                ((UCMxWntView) chartLabelFormatter.displayMode).setDataContext(this.quote2);
            }
        }
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (chartLabelFormatter.displayMode != null) {
            ((UCMxWntView) chartLabelFormatter.displayMode).setDataContext(this.quote2);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (chartLabelFormatter.displayMode != null) {
            ((UCMxWntView) chartLabelFormatter.displayMode).setDataContext(null);
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        if (chartLabelFormatter.view != null) {
            ((TextView) chartLabelFormatter.view).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.mx_warrant_view_ctrl, container, false);
        // RootViewHolder.rootView is static shared state, set here and cleared in onDestroyView.
        RootViewHolder.rootView = rootView;

        // Initialize views
        TextView lblTitle = (TextView) rootView.findViewById(ViewIds.lblTitle);
        chartLabelFormatter.view = lblTitle;
        chartLabelFormatter.displayMode = (UCMxWntView) rootView.findViewById(ViewIds.viewBoxList);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (chartLabelFormatter.displayMode != null) {
            ((UCMxWntView) chartLabelFormatter.displayMode).dispatcher = this;
        }
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        RootViewHolder.rootView = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
