/*
 * Holds the text views and separator of one price-list row; neither constructor uses its argument.
 */
package app.equity.hk;

import android.view.View;
import android.widget.TextView;

public final class ItemHolder {

	public TextView nameText;
	public TextView priceText;
	public TextView otherText;
	public View separator;
	
	public ItemHolder(int kind) {}

	public ItemHolder(Object owner) {}
	
}
