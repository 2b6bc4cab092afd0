/*
 * Holds one reference per cell of an order row: nine TextViews, the ImageView icon and a
 * StockNameView for the name. All are public fields with no logic.
 */
package app.torlazo;

import android.widget.ImageView;
import android.widget.TextView;
import app.bratalia.StockNameView;

/**
 * Cell views of an OrderRowView, kept as createCell builds them.
 */
public final class BankAccount {
	public TextView priceView;
	public ImageView icon;
	public TextView orderNoView;
	public TextView clientIdView;
	public TextView qtyView;
	public TextView stockCodeView;
	public StockNameView stockNameView;
	public TextView outstandingView;
	public TextView statusView;
	public TextView dateView;
	public TextView sideView;
}
