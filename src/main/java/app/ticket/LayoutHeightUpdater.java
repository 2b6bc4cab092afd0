/*
 * Recomputes the order ticket container's height from a base height plus the heights of whichever
 * of the second and third price rows are shown. It also sets those two rows to visible or gone
 * from the captured flags. The new height is applied only when it differs from the value cached in
 * owner.lastViewId.
 */
package app.ticket;

import android.view.View;
import android.view.ViewGroup;

import app.api.MarketUtils;
import app.workspace.WorkspaceFragment;

public final class LayoutHeightUpdater
  implements Runnable
{
  public final boolean topVisible;
  public final boolean bottomVisible;
  public final OrderTicketFragment owner;
  
  public LayoutHeightUpdater(OrderTicketFragment owner, boolean topVisible, boolean bottomVisible)
  {
    this.owner = owner;
    this.topVisible = topVisible;
    this.bottomVisible = bottomVisible;
  }
  
  @Override
  public final void run()
  {
    int extraHeight;
    if (owner.views.price2Container != null)
    {
      owner.views.price2Container.setVisibility(topVisible ? View.VISIBLE : View.GONE);
      ViewGroup.LayoutParams topParams = owner.views.price2Container.getLayoutParams();
      // Only a visible row that has layout params adds its height; a hidden row counts as zero.
      extraHeight = (topVisible && topParams != null ? topParams.height : 0) + 0;
    }
    else
    {
      extraHeight = 0;
    }
    if (owner.views.price3Container != null)
    {
      owner.views.price3Container.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
      ViewGroup.LayoutParams bottomParams = owner.views.price3Container.getLayoutParams();
      if ((bottomVisible) && (bottomParams != null)) {
        extraHeight += bottomParams.height;
      }
    }
    int baseDp;
    // The base is 650 with a pending workspace action and 560 without, and 50 is subtracted before
    // getSettingIndex converts it. For example, with no pending action and both rows hidden, the
    // height is getSettingIndex(510).
    if (WorkspaceFragment.sHasPendingAction) {
      baseDp = 650;
    } else {
      baseDp = 560;
    }
    int totalHeight = MarketUtils.getSettingIndex(baseDp - 50) + extraHeight;
    boolean changed = false;
    // Caching skips setLayoutParams when the height is unchanged. The cache updates even when the
    // container or its params are null, so a later run with the same height applies nothing.
    if (owner.lastViewId != totalHeight)
    {
      owner.lastViewId = totalHeight;
      changed = true;
    }
    if (changed)
    {
      ViewGroup.LayoutParams params = null;
      if (owner.views.container != null) {
        params = owner.views.container.getLayoutParams();
      }
      if (params != null) {
        params.height = totalHeight;
        owner.views.container.setLayoutParams(params);
      }
    }
  }
}
