/*
 * Restyles the order ticket's views for either the futures buy and sell layout or the single
 * confirm-button layout. The constructor only captures theme keys and visibility values, and
 * nothing changes until run is called. buySide selects the branch: true gives the futures buttons
 * fixed labels and drawables, and false takes the confirm button's label and background from the
 * captured resources. Both branches use the same keys for the confirm panel background, the row
 * backgrounds and the label colors. Both also show or hide the buy and sell captions and the
 * direct-order layouts.
 */
package app.ticket;

import app.api.MarketUtils;
import app.delegate.DrawableIds;
import app.delegate.StringRes;

public final class BuySellStyleUpdater
  implements Runnable
{
  /**
   * Theme key for the confirm panel background in both branches, resolved through
   * MarketUtils.getThemeResourceId only when run executes.
   */
  public final int primaryBg;
  /**
   * Theme key for the background of every input row either branch restyles.
   */
  public final int secondaryBg;
  /**
   * Theme color key, resolved by MarketUtils.getThemeColor, for the row labels in both branches.
   */
  public final int textColor;
  /**
   * Visibility value, such as View.VISIBLE or View.GONE, applied to both the buy caption and the
   * direct-buy layout.
   */
  public final int firstVisibility;
  /**
   * Visibility value applied to both the sell caption and the direct-sell layout.
   */
  public final int secondVisibility;
  /**
   * String resource for the confirm button text; read only when buySide is false.
   */
  public final int labelResId;
  /**
   * Drawable resource set directly on the confirm button with no theme lookup; read only when
   * buySide is false.
   */
  public final int altBgResId;
  /**
   * Visibility for the extra info row, divider and panel; read only when buySide is false.
   */
  public final int hiddenVisibility;
  /**
   * True selects the branch that styles the futures buy and sell buttons; false selects the
   * confirm-button branch.
   */
  public final boolean buySide;
  public final OrderTicketFragment owner;
  
  public BuySellStyleUpdater(OrderTicketFragment owner, boolean buySide, int primaryBg, int secondaryBg, int textColor, int firstVisibility, int secondVisibility, int labelResId, int altBgResId, int hiddenVisibility)
  {
    this.owner = owner;
    this.buySide = buySide;
    this.primaryBg = primaryBg;
    this.secondaryBg = secondaryBg;
    this.textColor = textColor;
    this.firstVisibility = firstVisibility;
    this.secondVisibility = secondVisibility;
    this.labelResId = labelResId;
    this.altBgResId = altBgResId;
    this.hiddenVisibility = hiddenVisibility;
  }
  
  @Override
  public final void run()
  {
    // Every view in this branch is null-checked, so a layout lacking some of them is restyled only
    // in part and does not fail.
    if (buySide)
    {
      if (owner.views.futuresBuyButton != null)
      {
        owner.views.futuresBuyButton.setText(StringRes.BTN_BUY);
        owner.views.futuresBuyButton.setBackgroundResource(DrawableIds.btn_buy);
      }
      if (owner.views.futuresSellButton != null)
      {
        owner.views.futuresSellButton.setText(StringRes.BTN_SELL);
        owner.views.futuresSellButton.setBackgroundResource(DrawableIds.btn_sell);
      }
      if (owner.views.confirmView != null) {
        owner.views.confirmView.setBackgroundResource(MarketUtils.getThemeResourceId(primaryBg));
      }
      if (owner.views.priceRow != null) {
        owner.views.priceRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.views.priceLabel != null) {
        owner.views.priceLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.views.quantityRow != null) {
        owner.views.quantityRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.views.quantityLabel != null) {
        owner.views.quantityLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.views.buyCaption != null) {
        owner.views.buyCaption.setVisibility(firstVisibility);
      }
      if (owner.views.directBuyLayout != null) {
        owner.views.directBuyLayout.setVisibility(firstVisibility);
      }
      if (owner.views.sellCaption != null) {
        owner.views.sellCaption.setVisibility(secondVisibility);
      }
      if (owner.views.directSellLayout != null) {
        owner.views.directSellLayout.setVisibility(secondVisibility);
      }
    }
    else
    {
      // In this branch the confirm button, confirm panel, captions and direct-order layouts have
      // no null checks, so all of them must exist whenever buySide is false.
      owner.views.confirmButton.setText(labelResId);
      owner.views.confirmButton.setBackgroundResource(altBgResId);
      owner.views.confirmView.setBackgroundResource(MarketUtils.getThemeResourceId(primaryBg));
      owner.views.buyCaption.setVisibility(firstVisibility);
      owner.views.directBuyLayout.setVisibility(firstVisibility);
      owner.views.sellCaption.setVisibility(secondVisibility);
      owner.views.directSellLayout.setVisibility(secondVisibility);
      if (owner.views.accountRow != null) {
        owner.views.accountRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.views.orderTypeRow != null) {
        owner.views.orderTypeRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.views.validityRow != null) {
        owner.views.validityRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.views.stopPriceRow != null) {
        owner.views.stopPriceRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.views.limitPriceRow != null) {
        owner.views.limitPriceRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.views.volumeRow != null) {
        owner.views.volumeRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.views.accountLabel != null) {
        owner.views.accountLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.views.limitPriceLabel != null) {
        owner.views.limitPriceLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.views.volumeLabel != null) {
        owner.views.volumeLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.views.orderTypeLabel != null) {
        owner.views.orderTypeLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      // Only this branch sets the extra info views, so a futures-branch run leaves their
      // visibility as it was.
      if (owner.views.extraInfoRow != null) {
        owner.views.extraInfoRow.setVisibility(hiddenVisibility);
      }
      if (owner.views.extraInfoDivider != null) {
        owner.views.extraInfoDivider.setVisibility(hiddenVisibility);
      }
      if (owner.views.extraInfoPanel != null) {
        owner.views.extraInfoPanel.setVisibility(hiddenVisibility);
      }
    }
  }
}
