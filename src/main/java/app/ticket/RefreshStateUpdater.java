/*
 * Applies a refresh state to the root fragment when run: first the swipe-refresh spinner and
 * whether it is enabled, then the progress overlay.
 */
package app.ticket;

public final class RefreshStateUpdater
  implements Runnable
{
  public final boolean refreshing;
  public final boolean showProgress;
  public final OrderTicketRootFragment owner;
  
  public RefreshStateUpdater(OrderTicketRootFragment owner, boolean refreshing, boolean showProgress)
  {
    this.owner = owner;
    this.refreshing = refreshing;
    this.showProgress = showProgress;
  }
  
  @Override
  public final void run()
  {
    if (owner.stockViews.swipeRefresh != null)
    {
      // Pull-to-refresh is enabled only while owner.isNetworkReady returns true, and this is
      // checked again on each run.
      owner.stockViews.swipeRefresh.setEnabled(owner.isNetworkReady());
      owner.stockViews.swipeRefresh.setRefreshing(refreshing);
    }
    // The overlay is updated even when the swipe-refresh view is absent.
    owner.setOverlayVisible(showProgress);
  }
}
