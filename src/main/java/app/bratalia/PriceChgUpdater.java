package app.bratalia;

import android.widget.ImageView;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;

/**
 * Pushes a quote's code, name and change text into a price-change view and colors them by the
 * change rate. There are no null checks, so every child view must already exist.
 */
public final class PriceChgUpdater implements Runnable {

	public final UCPriceChgView chgView;
	public final String code;
	public final String name;
	public final String changeText;
	public final double changeRate;
	public final boolean colored;
	public final double heatValue;
	
	public PriceChgUpdater(UCPriceChgView chgView, String code, String name, String changeText, 
			double changeRate, boolean colored , double heatValue) {
		this.chgView = chgView;
		this.code = code;
		this.name = name;
		this.changeText = changeText;
		this.changeRate = changeRate;
		this.colored = colored;
		this.heatValue=heatValue;
	}
	
	@Override
	public void run() {
		chgView.views.labelView.setText(code);
		chgView.views.valueView.setText(name);
		((TextView)chgView.views.view1).setText(changeText);
		// The arrow always gets false for the colored flag; the text views below use the caller's
		// flag.
		ColorStyler.applyStyleToView((ImageView) chgView.views.view3, ViewStyle.UpDownArrow, changeRate, false);
		ViewStyle style = ViewStyle.StyleUpDown;
		ColorStyler.applyStyleToView(chgView.views.labelView, style, changeRate, colored);
		ColorStyler.applyStyleToView(chgView.views.valueView, style, changeRate, colored);
		ColorStyler.applyStyleToView((TextView) chgView.views.view1, style, changeRate, colored);
		// The heat cell is colored from heatValue rather than changeRate.
		ViewStyle style10 = ViewStyle.StyleHeatmap10;
		ColorStyler.applyStyleToView(chgView.views.view2, style10, heatValue, false);
	}
}
