/*
 * Writes the code, name and change text into a UCPriceChgView and colors them. The icon takes the
 * arrow style and the three texts take the up/down style, both from changeRate. The action view is
 * colored separately from heatValue.
 */
package app.bratalia;

import android.widget.ImageView;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;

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
		// Unlike the V2 updaters, there is no holder check here, so the holder and all its views
		// must already exist.
		chgView.holder.titleText.setText(code);
		chgView.holder.subtitleText.setText(name);
		((TextView)chgView.holder.contentView).setText(changeText);
		ColorStyler.applyStyleToView((ImageView) chgView.holder.iconView, ViewStyle.UpDownArrow, changeRate, false);
		ViewStyle style = ViewStyle.StyleUpDown;
		ColorStyler.applyStyleToView(chgView.holder.titleText, style, changeRate, colored);
		ColorStyler.applyStyleToView(chgView.holder.subtitleText, style, changeRate, colored);
		ColorStyler.applyStyleToView((TextView) chgView.holder.contentView, style, changeRate, colored);
		// heatValue is independent of changeRate, so the heat color can disagree with the up/down
		// color.
		ViewStyle style10 = ViewStyle.StyleHeatmap10;
		ColorStyler.applyStyleToView(chgView.holder.actionView, style10, heatValue, false);
	}
}
