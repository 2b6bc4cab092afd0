/*
 * Applies the row visibility computed by DemoModeFragment.refreshDemoState. The alpha server row
 * uses visibility, the num-pad row uses secondVisibility, and the MT web row is always hidden.
 * Each view is null-checked, so rows missing from the layout are skipped.
 */
package app.settings.ui;

import android.view.View;
import android.widget.ImageView;

public final class VisibilityUpdater
  implements Runnable
{
  public final DemoModeFragment owner;
  public final int visibility;
  public final boolean activated;
  public final int secondVisibility;
  
  public VisibilityUpdater(DemoModeFragment paramDemoSettingFragment, int visibility, boolean activated, int secondVisibility)
  {
    owner = paramDemoSettingFragment;
    this.visibility = visibility;
    this.activated = activated;
    this.secondVisibility = secondVisibility;
  }
  
  @Override
  public final void run()
  {
    DemoModeViews views = owner.views;
    View view = views.alphaServerKey;
    if (view != null)
      view.setVisibility(visibility);
    view = views.alphaServerSeparator;
    if (view != null)
      view.setVisibility(visibility);
    // The alpha switch is always enabled; its activated state comes from the caller, and its
    // animation is started after the state is set.
    ImageView _view = views.alphaServerSwitch;
    if (_view != null)
    {
      ((View)_view).setEnabled(true);
      ((View)_view).setVisibility(visibility);
      ((View)_view).setActivated(activated);
      DemoModeFragment.startSwitchAnimation(owner, _view);
    }
    view = views.disableNumPadKey;
    if (view != null)
      view.setVisibility(secondVisibility);
    view = views.disableNumPadSeparator;
    if (view != null)
      view.setVisibility(secondVisibility);
    // The num-pad switch is enabled only in "SafeDemo" mode, and it shows activated when
    // appState.useStockPad is false.
    _view = views.disableNumPadSwitch;
    if (_view != null)
    {
      ((View)_view).setEnabled(owner.isSafeDemo());
      ((View)_view).setVisibility(secondVisibility);
      ((View)_view).setActivated(!owner.appState.useStockPad);
      DemoModeFragment.startSwitchAnimation(owner, _view);
    }
    // The MT web key, field and separator are hidden whatever the mode.
    view = views.mtWebKey;
    if (view != null)
      view.setVisibility(View.INVISIBLE);
    view = views.mtWebValue;
    if (view != null)
      view.setVisibility(View.INVISIBLE);
    view = views.mtWebSeparator;
    if (view != null)
      view.setVisibility(View.INVISIBLE);
  }
}
