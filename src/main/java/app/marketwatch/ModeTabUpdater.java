/*
 * Restyles the three mode tabs of a watchlist select view when run. Each tab present gets its
 * letter label, selectedColor when view.selectedMode equals its index (0, 1, 2) and
 * unselectedColor otherwise, plus the matching themed side drawable placed with the stored
 * padding. Colors and padding are fixed at construction, while selectedMode is read at run time.
 */
package app.marketwatch;

import android.widget.TextView;

import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;

import app.api.MarketUtils;
import app.delegate.ColorKey;

public final class ModeTabUpdater implements Runnable {

	public final UCWatchlistSelectView view;
	public final int selectedColor;
	public final int unselectedColor;
	public final int paddingStart;
	public final int paddingTop;

	public ModeTabUpdater(UCWatchlistSelectView dstView, int selClr, int defClr, int hPad, int vPad) {
		view = dstView;
		selectedColor = selClr;
		unselectedColor = defClr;
		paddingStart = hPad;
		paddingTop = vPad;
	}

	@Override
	public final void run() {
		ViewHolder vh = view.modeViews;
		if (vh.tabA != null) {
			vh.tabA.setText(" A");
			vh.tabA.setTextColor(view.selectedMode == 0 ? selectedColor : unselectedColor);
			android.support.v4.media.session.g_2.setSideDrawables(vh.tabA, paddingStart, paddingTop, MarketUtils.getThemeResourceId(view.selectedMode == 0 ? ColorKey.IMG_TABLE_MODE_A_D : ColorKey.IMG_TABLE_MODE_A_N), 0);
		}

		TextView tv = (TextView) vh.tabB;
		if (tv != null) {
			tv.setText(" B");
			((TextView) vh.tabB).setTextColor(view.selectedMode == 1 ? selectedColor : unselectedColor);
			android.support.v4.media.session.g_2.setSideDrawables((TextView) vh.tabB, paddingStart, paddingTop, MarketUtils.getThemeResourceId(view.selectedMode == 1 ? ColorKey.IMG_TABLE_MODE_B_D : ColorKey.IMG_TABLE_MODE_B_N), 0);
		}

		tv = (TextView) vh.tabC;
		if (tv != null) {
			tv.setText(" C");
			((TextView) vh.tabC).setTextColor(view.selectedMode == 2 ? selectedColor : unselectedColor);
			android.support.v4.media.session.g_2.setSideDrawables((TextView) vh.tabC, paddingStart, paddingTop, MarketUtils.getThemeResourceId(view.selectedMode == 2 ? ColorKey.IMG_TABLE_MODE_C_D : ColorKey.IMG_TABLE_MODE_C_N), 0);
		}
	}
}
