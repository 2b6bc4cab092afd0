/*
 * Shows or hides parts of a UCGalraTixView meter and sets three texts through
 * UCGalraTixView.setTextRes. hidden swaps the low and high values for statusText, while flag hides
 * only the caption and detail group. Texts are set whether or not their views are visible.
 */
package app.bratalia;

import android.view.View;
import android.widget.TextView;

import app.delegate.MeterViews;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public final class MeterVisibilityUpdater implements Runnable {
	
	public final UCGalraTixView view;
	public final boolean hidden;
	public final int firstValue;
	public final boolean flag;
	public final int secondValue;
	public final int thirdValue;
	
	public MeterVisibilityUpdater(UCGalraTixView view, boolean hidden, int firstValue, 
			boolean flag, int secondValue, int thirdValue) {
		this.view = view;
		this.hidden = hidden;
		this.firstValue = firstValue;
		this.flag = flag;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
	}

	@Override
	public void run() {
		MeterViews views = view.views;
		if (views == null) {
			// With no MeterViews nothing changes; after this point every view is used without a
			// null test.
			return;
		}

		views.lowValue.setVisibility(hidden?View.INVISIBLE:View.VISIBLE);
		views.highValue.setVisibility(hidden?View.INVISIBLE:View.VISIBLE);
		UCGalraTixView.setTextRes(view, views.lowValue, firstValue);
		// Example: hidden false and flag true keeps both values shown but hides the captions,
		// details and statusText.
		if(hidden||flag)    {
			views.lowCaption.setVisibility(View.INVISIBLE);
			views.lowDetail.setVisibility(View.INVISIBLE);
			((TextView)views.highCaption).setVisibility(View.INVISIBLE);
			((TextView)views.lowSubDetail).setVisibility(View.INVISIBLE);
		}else{
			views.lowCaption.setVisibility(View.VISIBLE);
			views.lowDetail.setVisibility(View.VISIBLE);
			((TextView)views.highCaption).setVisibility(View.VISIBLE);
			((TextView)views.lowSubDetail).setVisibility(View.VISIBLE);
		}

		UCGalraTixView.setTextRes(view, views.lowDetail, secondValue);
		((TextView)views.statusText).setVisibility(hidden?View.VISIBLE:View.INVISIBLE);
		
		UCGalraTixView.setTextRes(view, (TextView)views.statusText, thirdValue);
	}
}
