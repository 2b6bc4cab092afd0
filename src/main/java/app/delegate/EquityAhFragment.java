/*
 * A nested fragment that inflates the equity_ah_view_ctrl layout without attaching it and keeps
 * the DisplaySettings instance fetched when it is constructed. Its lifecycle overrides forward
 * only to the superclass, and onViewCreated has an empty body, so no data is bound to the view
 * here.
 */
package app.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.DisplaySettings;
import app.ui2.NestedFragment;

public class EquityAhFragment extends NestedFragment {

    /**
     * Set once in the constructor from DisplaySettings.getInstance(); nothing in this class
     * assigns it again.
     */
    public DisplaySettings model;

    public EquityAhFragment()
    {
        super();
        // reads the shared runtime instance before loading the display settings
        AppBaseDelegate appRuntime = (AppBaseDelegate) AppBaseDelegate.appContext;
        model = DisplaySettings.getInstance();
    }

    @Override
    public final void onAttach(Context paramContext)
    {
        super.onAttach(paramContext);
    }

    @Override
    public final void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup container)
    {
        // Passing false leaves attaching to the caller, so container only supplies layout
        // parameters for the inflated root.
        View localView = paramLayoutInflater.inflate(LayoutRes.equity_ah_view_ctrl, container, false);
        return localView;
    }

    @Override
    public final void onViewCreated(View paramView, Bundle paramBundle)
    {
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
    }

    /**
     * H1, G1, onLowMemory, L1, N1 and O1 each only set E to true and call no superclass method.
     */
    @Override
    public final void H1()
    {
        this.E = true;
    }

    @Override
    public final void G1()
    {
        this.E = true;
    }

    @Override
    public final void onLowMemory()
    {
        this.E = true;
    }

    @Override
    public final void L1()
    {
        this.E = true;
    }

    @Override
    public final void N1()
    {
        this.E = true;
    }

    @Override
    public final void O1()
    {
        this.E = true;
    }
}
