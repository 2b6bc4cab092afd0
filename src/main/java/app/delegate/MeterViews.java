package app.delegate;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a UCGalraTixView: the header, free and charge rows it builds, and the meter bar with
 * its low and high labels that the meter updaters style. All start null; the constructor argument
 * is ignored.
 */
public final class MeterViews {
	public RelativeLayout headerView;
	public TextView headerCaption;
	public TextView headerValue;
	public RelativeLayout freeView;
	public TextView freeCaption;
	public TextView freeValue;
	public TextView freeOpenBracket;
	public TextView freeSubCaption;
	public TextView freeSubValue;
	public TextView freeCloseBracket;
	public TextView freeNote;
	public RelativeLayout chargeView;
	public TextView chargeCaption;
	public TextView chargeValue;
	public TextView chargeOpenBracket;
	public TextView chargeSubCaption;
	public TextView chargeSubValue;
	public TextView chargeCloseBracket;
	public TextView chargeNote;
	public View separator1;
	public View separator2;
	public View separator3;
	public TextView lowTitle;
	public TextView lowValue;
	public TextView lowCaption;
	public TextView lowDetail;
	public View lowSubDetail;
	public TextView highTitle;
	public TextView highValue;
	public View highCaption;
	public View lowExtraTitle;
	public View lowExtraValue;
	public View lowExtraCaption;
	public View lowExtraDetail;
	public View highExtraTitle;
	public View highExtraValue;
	public View statusText;
	public View barView;
	public View barStartView;
	public View barEndView;
	public View meterLayout;
	public View meterBar;
	public View firstValueText;
	public View firstTitleText;
	public View secondTitleText;
	public View secondValueText;
	public View secondSubText;
	public View secondNoteText;
	public TextView usageLabel;

	public MeterViews(Object source) {
	}
}
