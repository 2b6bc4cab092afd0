/*
 * Carries one TextView reference per column of a futures quote row, from cash and expiry through
 * price, change, session, volume, turnover, bid and ask, open interest and the extra last, high
 * and bid-depth columns. It has no behaviour, so code filling a row must check each field for null
 * before writing to it.
 */
package app.futures;

import android.widget.TextView;

/**
 * Cell views of a futures QuoteRow, kept as createCell builds them. A cell the layout does not
 * have stays null.
 */
public final class QuoteCells {
	public TextView cashView;
	public TextView expiryView;
	public TextView priceView;
	public TextView prevCloseView;
	public TextView nChgView;
	public TextView pctChgView;
	public TextView openView;
	public TextView highView;
	public TextView lowView;
	public TextView volumeView;
	public TextView prevVolumeView;
	public TextView volChgView;
	public TextView volPerTradeView;
	public TextView turnoverView;
	public TextView bidPriceView;
	public TextView askPriceView;
	public TextView bidQtyView;
	public TextView askQtyView;
	public TextView openInterestView;
	public TextView numOfTradeView;
	public TextView lastPrice1View;
	public TextView lastPrice2View;
	public TextView premiumView;
	public TextView oiChgView;
	public TextView lastView;
	public TextView high1View;
	public TextView high2View;
	public TextView high3View;
	public TextView bid2QtyView;
	public TextView bid3QtyView;
	public TextView bid4QtyView;
	public TextView bid5QtyView;
}
