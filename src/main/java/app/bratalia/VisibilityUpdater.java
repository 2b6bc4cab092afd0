/*
 * Applies one visibility value, such as View.VISIBLE or View.GONE, to up to two text views,
 * skipping whichever is null.
 */
package app.bratalia;

import android.widget.TextView;

public final class VisibilityUpdater implements Runnable {
	
	public final TextView first;
	public final int visibility;
	public final TextView second;
	
	public VisibilityUpdater(TextView first, int visibility, TextView second) {
		this.first = first;
		this.visibility = visibility;
		this.second = second;
	}
	
	@Override
	public void run() {
		if (first != null) {
			first.setVisibility(visibility);
		}
		if (second != null) {
			second.setVisibility(visibility);
		}
	}
}
