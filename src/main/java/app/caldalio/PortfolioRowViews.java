package app.caldalio;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cell views of a PortfolioRow, kept as createCell builds them; a slot stays null until its cell
 * is built.
 */
public final class PortfolioRowViews {
	public Button confirmButton;
	public Button cancelButton;
	public ImageView panel;
	public TextView hintLabel;
	public TextView errorLabel;
	public TextView priceLabel;
	public TextView qtyLabel;
	public TextView container;
	public TextView titleLabel;
	public TextView headerView;
	public TextView inputField;
	public TextView clearButton;
	public TextView numPadRoot;
	public TextView moreButton;
	public TextView buttonRow;
	public ImageButton iconButton;
	public TextView submitButton;
}
