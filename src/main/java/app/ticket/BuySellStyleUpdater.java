package app.ticket;

import app.api.MarketUtils;
import app.delegate.DrawableIds;
import app.delegate.StringRes;

/**
 * Restyles the ticket for one of two layouts. With buySide true, the buy and sell buttons get
 * fixed labels and backgrounds and the dual-side panel is themed. Otherwise a single action button
 * takes the passed label and background. Theme keys are resolved through MarketUtils on every run.
 */
public final class BuySellStyleUpdater
  implements Runnable
{
  public final int primaryBg;
  public final int secondaryBg;
  public final int textColor;
  public final int firstVisibility;
  public final int secondVisibility;
  public final int labelResId;
  public final int altBgResId;
  public final int hiddenVisibility;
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
    // Every view in this branch is null-checked, so a layout lacking any of them is tolerated.
    if (buySide)
    {
      if (owner.ticketViews.buyButton != null)
      {
        // Buy and sell always get the same fixed text and drawable, whatever was passed.
        // labelResId, altBgResId and hiddenVisibility are not used in this branch.
        owner.ticketViews.buyButton.setText(StringRes.BTN_BUY);
        owner.ticketViews.buyButton.setBackgroundResource(DrawableIds.btn_buy);
      }
      if (owner.ticketViews.sellButton != null)
      {
        owner.ticketViews.sellButton.setText(StringRes.BTN_SELL);
        owner.ticketViews.sellButton.setBackgroundResource(DrawableIds.btn_sell);
      }
      if (owner.ticketViews.dualSidePanel != null) {
        owner.ticketViews.dualSidePanel.setBackgroundResource(MarketUtils.getThemeResourceId(primaryBg));
      }
      if (owner.ticketViews.priceRow != null) {
        owner.ticketViews.priceRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.ticketViews.priceLabel != null) {
        owner.ticketViews.priceLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.ticketViews.quantityRow != null) {
        owner.ticketViews.quantityRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.ticketViews.quantityLabel != null) {
        owner.ticketViews.quantityLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      // firstVisibility drives both side-group views and secondVisibility both alt-group views, so
      // each header stays in step with its body.
      if (owner.ticketViews.sideGroupHeader != null) {
        owner.ticketViews.sideGroupHeader.setVisibility(firstVisibility);
      }
      if (owner.ticketViews.sideGroupBody != null) {
        owner.ticketViews.sideGroupBody.setVisibility(firstVisibility);
      }
      if (owner.ticketViews.altGroupHeader != null) {
        owner.ticketViews.altGroupHeader.setVisibility(secondVisibility);
      }
      if (owner.ticketViews.altGroupBody != null) {
        owner.ticketViews.altGroupBody.setVisibility(secondVisibility);
      }
    }
    else
    {
      // actionButton, singleSidePanel and the four group views are not null-checked here and must
      // exist in this layout. Only the rows, labels and extra-info views are optional. labelResId
      // and altBgResId are used as given, not resolved through the theme like primaryBg.
      owner.ticketViews.actionButton.setText(labelResId);
      owner.ticketViews.actionButton.setBackgroundResource(altBgResId);
      owner.ticketViews.singleSidePanel.setBackgroundResource(MarketUtils.getThemeResourceId(primaryBg));
      owner.ticketViews.sideGroupHeader.setVisibility(firstVisibility);
      owner.ticketViews.sideGroupBody.setVisibility(firstVisibility);
      owner.ticketViews.altGroupHeader.setVisibility(secondVisibility);
      owner.ticketViews.altGroupBody.setVisibility(secondVisibility);
      // secondaryBg themes all six input rows and textColor the four labels, so the rows share one
      // background and the labels one color.
      if (owner.ticketViews.accountRow != null) {
        owner.ticketViews.accountRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.ticketViews.orderTypeRow != null) {
        owner.ticketViews.orderTypeRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.ticketViews.validityRow != null) {
        owner.ticketViews.validityRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.ticketViews.stopPriceRow != null) {
        owner.ticketViews.stopPriceRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.ticketViews.limitPriceRow != null) {
        owner.ticketViews.limitPriceRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.ticketViews.volumeRow != null) {
        owner.ticketViews.volumeRow.setBackgroundResource(MarketUtils.getThemeResourceId(secondaryBg));
      }
      if (owner.ticketViews.accountLabel != null) {
        owner.ticketViews.accountLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.ticketViews.limitPriceLabel != null) {
        owner.ticketViews.limitPriceLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.ticketViews.volumeLabel != null) {
        owner.ticketViews.volumeLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      if (owner.ticketViews.orderTypeLabel != null) {
        owner.ticketViews.orderTypeLabel.setTextColor(MarketUtils.getThemeColor(textColor));
      }
      // The extra-info views change only in this branch. When buySide is true they keep whatever
      // visibility they had.
      if (owner.ticketViews.extraInfoRow != null) {
        owner.ticketViews.extraInfoRow.setVisibility(hiddenVisibility);
      }
      if (owner.ticketViews.extraInfoDivider != null) {
        owner.ticketViews.extraInfoDivider.setVisibility(hiddenVisibility);
      }
      if (owner.ticketViews.extraInfoPanel != null) {
        owner.ticketViews.extraInfoPanel.setVisibility(hiddenVisibility);
      }
    }
  }
}
