/*
 * Sets the accessibility content description on a menu item.
 */
package ui.compat;

import android.view.MenuItem;

public final class MenuItemCompat {
	public static void setItemDescription(MenuItem menuItem, CharSequence contentDescription) {
		menuItem.setContentDescription(contentDescription);
	}
}
