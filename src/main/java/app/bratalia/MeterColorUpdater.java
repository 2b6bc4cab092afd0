/*
 * Recolors a UCGalraTixView meter. The bar and its two end pieces take color, each low-side label
 * takes lowColor and each high-side label takes highColor. The label colors are applied through
 * UCGalraTixView.setTextColorRes, with the meter view passed along. Nothing changes while the
 * view's MeterViews is null.
 */
package app.bratalia;

import android.widget.TextView;

import app.delegate.MeterViews;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public final class MeterColorUpdater implements Runnable {
	
	public final UCGalraTixView view;
	public final int color;
	public final int lowColor;
	public final int highColor;
	
	public MeterColorUpdater(UCGalraTixView view, int color, int lowColor, int highColor) {
		this.view = view;
		this.color = color;
		this.lowColor = lowColor;
		this.highColor = highColor;
	}

	@Override
	public void run() {
		MeterViews views = view.views;
		// Past this check, each view inside MeterViews is used without its own null test, so all
		// of them must have been looked up.
		if (views == null) {
			return;
		}

		// color goes straight to setBackgroundColor, unlike lowColor and highColor, which pass
		// through setTextColorRes.
		views.barView.setBackgroundColor(color);
		views.barStartView.setBackgroundColor(color);
		views.barEndView.setBackgroundColor(color);
		
		UCGalraTixView.setTextColorRes(view, views.lowTitle, lowColor);
		UCGalraTixView.setTextColorRes(view, views.highTitle, highColor);
	
		UCGalraTixView.setTextColorRes(view, views.lowValue, lowColor);
		UCGalraTixView.setTextColorRes(view, views.lowCaption, lowColor);
		UCGalraTixView.setTextColorRes(view, views.lowDetail, lowColor);
		UCGalraTixView.setTextColorRes(view, (TextView)views.lowSubDetail, lowColor);
		
		UCGalraTixView.setTextColorRes(view, views.highValue, highColor);
		
		UCGalraTixView.setTextColorRes(view, (TextView)views.highCaption, highColor);
		UCGalraTixView.setTextColorRes(view, (TextView)views.lowExtraTitle, lowColor);
		
		UCGalraTixView.setTextColorRes(view, (TextView)views.lowExtraValue, lowColor);
		UCGalraTixView.setTextColorRes(view, (TextView)views.lowExtraCaption, lowColor);
		UCGalraTixView.setTextColorRes(view, (TextView)views.lowExtraDetail, lowColor);
		UCGalraTixView.setTextColorRes(view, (TextView)views.highExtraTitle, highColor);
		UCGalraTixView.setTextColorRes(view, (TextView)views.highExtraValue, highColor);
	}
}
