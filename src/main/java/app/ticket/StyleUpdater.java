/*
 * Restyles the stock detail's status icon, price text and change text when run. The captured theme
 * keys are resolved through MarketUtils when run executes, not at construction.
 */
package app.ticket;

import app.api.MarketUtils;

public final class StyleUpdater
  implements Runnable
{
  /**
   * Theme resource key for the status icon image.
   */
  public final int imageResId;
  public final OrderTicketRootFragment owner;
  /**
   * Theme color key applied to priceText.
   */
  public final int upColor;
  /**
   * Theme color key applied to changeText.
   */
  public final int downColor;
  
  public StyleUpdater(OrderTicketRootFragment owner, int imageResId, int upColor, int downColor)
  {
    this.owner = owner;
    this.imageResId = imageResId;
    this.upColor = upColor;
    this.downColor = downColor;
  }
  
  @Override
  public final void run()
  {
    // Each view is skipped on its own when null, without affecting the others.
    if (owner.stockViews.statusIcon != null) {
      owner.stockViews.statusIcon.setImageResource(MarketUtils.getThemeResourceId(imageResId));
    }
    if (owner.stockViews.priceText != null) {
      owner.stockViews.priceText.setTextColor(MarketUtils.getThemeColor(upColor));
    }
    if (owner.stockViews.changeText != null) {
      owner.stockViews.changeText.setTextColor(MarketUtils.getThemeColor(downColor));
    }
  }
}
