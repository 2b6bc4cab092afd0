/*
 * Writes four texts into a TLogViews row and colors each with StyleTLogBuySell for color. When
 * UCTLogMiniView.alternateLayout is false, the row's container also gets the StyleTLogBG
 * background.
 */
package app.bratalia;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

public final class TLogRowUpdater implements Runnable {
	
	public final TLogViews views;
	public final String first;
	public final String second;
	public final String third;
	public final String fourth;
	public final int color;
	
	public TLogRowUpdater(TLogViews views, String first, String second, String third, String fourth, int color) {
		this.views = views;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.color = color;
	}

	@Override
	public void run() {
		// Read at run time, so switching the layout mode affects rows updated afterwards.
		boolean alternateLayout = UCTLogMiniView.alternateLayout;
		
		// None of the TLogViews fields is checked for null, so all of them must be set first.
		views.first.setText(first);
		views.second.setText(second);
		views.third.setText(third);
		views.fourth.setText(fourth);
		{
			ViewStyle style = ViewStyle.StyleTLogBuySell;
			ColorStyler.applyStyleToView(views.first, style, color, false);
			ColorStyler.applyStyleToView(views.second, style, color, false);
			ColorStyler.applyStyleToView(views.third, style, color, false);
			ColorStyler.applyStyleToView(views.fourth, style, color, false);
		}
		if (!alternateLayout) {
			// Apply background color to the whole container.
			ViewStyle style = ViewStyle.StyleTLogBG;
			ColorStyler.applyStyleToView(views.container, style, color, false);
		}
	}
}
