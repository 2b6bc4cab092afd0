/*
 * Global layout listener for the root order ticket fragment. When the root view's size changes, it
 * resizes the container and registers a MeasureWaiter that fires once the container is measured.
 * The last seen width and height are cached in owner.minTime and owner.maxTime.
 */
package app.ticket;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.api.MarketUtils;
import app.workspace.WorkspaceFragment;

public final class LayoutSizeListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  public final View rootView;
  public final OrderTicketRootFragment owner;
  
  public LayoutSizeListener(OrderTicketRootFragment owner, View rootView)
  {
    this.owner = owner;
    this.rootView = rootView;
  }
  
  @Override
  public final void onGlobalLayout()
  {
    View view = rootView;
    int width = view.getWidth();
    int height = view.getHeight();
    boolean sizeChanged = false;
    // A change in either dimension triggers the resize; an unchanged size does nothing.
    if (owner.minTime != width)
    {
      owner.minTime = width;
      sizeChanged = true;
    }
    if (owner.maxTime != height)
    {
      owner.maxTime = height;
      sizeChanged = true;
    }
    if (sizeChanged)
    {
      int lastHeight = owner.maxTime;
      ViewTreeObserver observer;
      if (owner.views.container != null) {
        observer = owner.views.container.getViewTreeObserver();
      } else {
        observer = null;
      }
      if (observer != null) {
        // Each size change adds a new MeasureWaiter, and each waiter removes itself once the
        // container has a positive measured size.
        observer.addOnGlobalLayoutListener(new MeasureWaiter(owner));
      }
      ViewGroup.LayoutParams params = null;
      if (owner.views.container != null) {
        params = owner.views.container.getLayoutParams();
      }
      if (params != null)
      {
        // deviceType 3 narrows the width to 420 whether or not an action is pending.
        boolean compact = owner.appSettings.deviceType == 3;
        int widthDp;
        // The width is 915 with a pending action and 840 without, or 420 when compact; each value
        // goes through getSettingIndex.
        if (WorkspaceFragment.sHasPendingAction)
        {
          widthDp = 915;
          if (compact) {
            widthDp = 420;
          }
        }
        else
        {
          widthDp = 840;
          if (compact) {
            widthDp = 420;
          }
        }
        params.width = MarketUtils.getSettingIndex(widthDp);
        // With a pending action the height is fixed at getSettingIndex(650). Otherwise it is the
        // new root view height plus getSettingIndex(50).
        if (WorkspaceFragment.sHasPendingAction) {
          params.height = MarketUtils.getSettingIndex(650);
        } else {
          params.height = lastHeight + MarketUtils.getSettingIndex(50);
        }
        owner.views.container.setLayoutParams(params);
      }
    }
  }
}
