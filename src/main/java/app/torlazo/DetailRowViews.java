/*
 * Holds references to the views of one detail row, with one field for each value shown; each field
 * is null until it is assigned.
 */
package app.torlazo;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

public final class DetailRowViews {
	public View rowView;
	public TextView nameText = null;
	public CustTextView subtitleText = null;
	public TextView codeText = null, quantityText = null, statusText = null, timeText = null, remarkText = null;
}
