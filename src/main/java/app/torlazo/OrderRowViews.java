/*
 * Holds references to the views of an order book row and to the header controls of the order book
 * screen. Each field starts null and is filled only when its view is assigned, so code that reads
 * a field must allow for a view that was never set.
 */
package app.torlazo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class OrderRowViews {
	public View indexIcon = null;
	public View stockCodeText = null;
	public RelativeLayout priceLayout = null;
	public CustImageButton detailButton = null;
	public ImageButton amendButton = null, checkButton = null, retypeButton = null;
	public ImageButton cancelButton = null;
	public TextView quantityText = null;
	/** The order book screen's header views. */
	public RelativeLayout titlebarOverlay = null;
	public View normalStockHeader = null, editStockHeader = null, editHeaderSeparator = null;
	public CustImageButton torlaZoButton = null;
	public TextView selectedCountLabel = null;
	public ImageButton checkAllButton = null, confirmButton = null;
}
