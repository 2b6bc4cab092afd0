/*
 * Holds a row container and its four text views, which TLogRowUpdater fills and colors without
 * checking for null.
 */
package app.bratalia;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class TLogViews {
	public LinearLayout container;
	public TextView first;
	public TextView second;
	public TextView third;
	public TextView fourth;
}
