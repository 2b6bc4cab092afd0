package app.bratalia;

import android.widget.TextView;

import app.delegate.MeterViews;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * Colors a quote meter. The bar pieces take color, low-side texts take lowColor, and high-side
 * texts take highColor.
 */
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
		if (views == null) {
			return;
		}

		// The three bar views are used without null checks, so the meter layout must provide all
		// of them.
		views.barView.setBackgroundColor(color);
		views.barStartView.setBackgroundColor(color);
		views.barEndView.setBackgroundColor(color);
		
		UCGalraTixView.setTextColorIfValid(view, views.lowTitle, lowColor);
		UCGalraTixView.setTextColorIfValid(view, views.highTitle, highColor);
	
		UCGalraTixView.setTextColorIfValid(view, views.lowValue, lowColor);
		UCGalraTixView.setTextColorIfValid(view, views.lowCaption, lowColor);
		UCGalraTixView.setTextColorIfValid(view, views.lowDetail, lowColor);
		UCGalraTixView.setTextColorIfValid(view, (TextView)views.lowSubDetail, lowColor);
		
		UCGalraTixView.setTextColorIfValid(view, views.highValue, highColor);
		
		UCGalraTixView.setTextColorIfValid(view, (TextView)views.highCaption, highColor);
		UCGalraTixView.setTextColorIfValid(view, (TextView)views.lowExtraTitle, lowColor);
		
		UCGalraTixView.setTextColorIfValid(view, (TextView)views.lowExtraValue, lowColor);
		UCGalraTixView.setTextColorIfValid(view, (TextView)views.lowExtraCaption, lowColor);
		UCGalraTixView.setTextColorIfValid(view, (TextView)views.lowExtraDetail, lowColor);
		UCGalraTixView.setTextColorIfValid(view, (TextView)views.highExtraTitle, highColor);
		UCGalraTixView.setTextColorIfValid(view, (TextView)views.highExtraValue, highColor);
	}
}
