/*
 * One-shot global layout listener. It waits until the root fragment's container has a positive
 * measured width and height, then unregisters itself and calls owner.onReady.
 */
package app.ticket;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public final class MeasureWaiter
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  public final OrderTicketRootFragment owner;
  
  public MeasureWaiter(OrderTicketRootFragment owner)
  {
    this.owner = owner;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public final void onGlobalLayout()
  {
    switch (OrderTicketRootFragment.DEFAULT_MODE)
    {
    }
    if (owner.views.container == null) {
      return;
    }
    int width = owner.views.container.getMeasuredWidth();
    int height = owner.views.container.getMeasuredHeight();
    // Until the container is measured, it returns and stays registered, so it runs again on the
    // next layout pass.
    if ((width <= 0) || (height <= 0)) {
      return;
    }
    ViewTreeObserver observer = owner.views.container.getViewTreeObserver();
    // Removing a listener from an observer that is no longer alive throws IllegalStateException,
    // so isAlive is checked first.
    if ((observer != null) && (observer.isAlive())) {
      observer.removeOnGlobalLayoutListener(this);
    }
    owner.onReady();
  }
}
