/*
 * Holds a charges row's child views. Every constructor leaves all six fields null, and
 * imageSeparator, typed as KeyEvent.Callback, is cast to ImageView when read.
 */
package app.ticket.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class RowViews {
	public TextView titleView;
	public TextView valueView;
	public View unitView;
	public View topSeparator;
	public View bottomSeparator;
	public KeyEvent.Callback imageSeparator;
	
	public RowViews() {
		// Empty
	}

	public RowViews(int mode) {
	}

	public RowViews(Object owner) {
		unitView = null;
		topSeparator = null;
		bottomSeparator = null;
		imageSeparator = null;
		titleView = null;
		valueView = null;
	}
}
