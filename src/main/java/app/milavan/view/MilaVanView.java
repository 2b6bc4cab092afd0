/*
 * Builds a section header with a caption label and an amount label and keeps the amount in step
 * with a CurrencyPosition. Callers construct it with an activity and parent, then call
 * inflateHeader, which creates the layout and tags it with this object, then call bind. bind moves
 * the listener registration to the new store. A forced bind and onChanged both recompute the
 * caption and the amount. All label writes are handed to MarketUtils.postToActivity.
 */
package app.milavan.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.profile.ThemeViews;
import app.trade3.CurrencyPosition;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import ui.compat.InstanceFilter;

import app.types.ColumnType;

/**
 * Header view for one section. It observes a CurrencyPosition for a single ColumnType and mirrors its
 * amount.
 */
public final class MilaVanView implements DataObserver {
	/**
	 * inflateHeader fills only dividerView, label and owner; contentView and buttonView stay null.
	 */
	public final ThemeViews holder = new ThemeViews((InstanceFilter) null);
	public Activity activity = null;
	public CurrencyPosition store = null;
	public String caption = null;
	public ColumnType currency = null;
	public ViewGroup container = null;
	/**
	 * Static, so one setting covers every instance. When it is true, the ordinal-720 case gets no
	 * HKD suffix.
	 */
	public static boolean debugFlag;
	
	public void inflateHeader() {
		this.holder.dividerView = null;
		this.holder.contentView = null;
		this.holder.label = null;
		this.holder.owner = null;
		// The layout is inflated against container but not attached, and the adapter returns it as
		// the list item.
		this.holder.dividerView = (ViewGroup) this.activity.getLayoutInflater().inflate(LayoutRes.milavan_header_ctrl, container, false);
		this.holder.contentView = null;
		this.holder.buttonView = null;
		this.holder.label = (TextView) this.holder.dividerView.findViewById(ViewIds.lblCap_Key);
		this.holder.owner = (TextView) this.holder.dividerView.findViewById(ViewIds.lblVal_Val);
		this.holder.dividerView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_HEADER_SUB));
		// The tag lets HoldingListAdapter find this object again from a recycled view.
		this.holder.dividerView.setTag(this);
	}
	
	public void bind(CurrencyPosition store, String caption, ColumnType currency, boolean foreRefresh) {
		this.currency = currency;
		this.caption = caption;
		// The old store is released before any new one is registered, so rebinding moves the
		// listener rather than adding a second one.
		if (this.store != null) {
			this.store.removeListener(this);
			this.store = null;
		}
		// With the None type or a null store nothing is registered, and a forced refresh shows the
		// caption with an empty amount.
		if (store != null && this.currency != ColumnType.None) {
			this.store = store;
			this.store.register(this, currency);
		}
		if (foreRefresh) {
			updateCaption(this.currency, this.caption);
			updateAmount(this.currency, this.store);
		}
	}
	
	public MilaVanView(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}
	
	@Override
	public void finalize() throws Throwable {
		this.bind(null, "", ColumnType.None, false);
		super.finalize();
	}
	
	public void updateCaption(ColumnType currency, String caption) {
		String text = caption;
		// Text for which g_2.n holds becomes empty, and only other text can get a suffix. For
		// example, "Cash" with the ordinal-721 type becomes "Cash (CNY)".
		if (android.support.v4.media.session.g_2.n(text))
			text = "";
		if (!android.support.v4.media.session.g_2.n(text)) {
			switch (currency.ordinal()) {
			case 720:
				if (debugFlag == false)
					text = String.format(Locale.US, "%s (HKD)", text);
				break;
			case 721:
				text = String.format(Locale.US, "%s (CNY)", text);
				break;
			default:
				break;
			}
		}
		// A final copy is needed for the posted runnable. The label is read when that runnable
		// runs, and the write is skipped if the label is null then.
		final String captionStr = text;
		MarketUtils.postToActivity(new Runnable() {
			@Override
			public void run() {
				TextView ctrl = holder.label;
				if (ctrl != null) {
					ctrl.setText(captionStr);
				}
			}
		}, this.activity);
	}
	
	public void updateAmount(ColumnType currency, CurrencyPosition position) {
		// With no type or no position, the amount is cleared and given the default style.
		if (currency == ColumnType.None || position == null) {
			this.setAmountText("", ViewStyle.StyleDef, null);
			return;
		}
		Double value;
		// Every listed ordinal uses StyleDownOnly. Any other ordinal returns without posting
		// anything, so the label keeps its previous text.
		ViewStyle style = ViewStyle.StyleDownOnly;
		switch (currency.ordinal()) {
	    case 655:
	    	value = position.lendingAmount;
		    break;
		case 669:
			value = position.perpetualAmount;
		    break;
		case 668:
			value = position.cfdAmount;
		    break;
		case 663:
			value = position.futureContAmount;
		    break;
		case 647:
			value = position.marginAmount;
		    break;
		case 654:
			value = position.cashAmount;
		    break;
		case 648:
			value = position.adjHkdAmount;
		    break;
		case 661:
			value = position.cnyAmount;
		    break;
		case 662:
			value = position.sgdAmount;
		    break;
		case 735:    
			value = position.unvaluedAmount;
		    break;
		case 680:    
			value = position.simulatorAmount;
		    break;
		case 701:
			value = position.dofxAmount;
		    break;
		case 711:
			value = position.rmbAmount;
		    break;
		case 730:
			value = position.bankAAmount;
		    break;
		case 687:    
			value = position.bankBAmount;
		    break;
	    case 688:
	    	value = position.cnhAmount;
		    break;
	    default:
	    	return;
		}
		// The field, which may be null, is formatted as a cash amount and also passed on for
		// styling.
		String formatText = PriceFormatter.format(QuoteField.FormatCashAmount, value);
		this.setAmountText(formatText, style, value);
	}
	
	public void setAmountText(String text, ViewStyle style, Number value) {
		// Text for which g_2.n holds is replaced by an empty string before it is posted.
		final String formatText = android.support.v4.media.session.g_2.n(text) ? "" : text;
		MarketUtils.postToActivity(new androidx.fragment.app.DeferredStyledTextTask(this, formatText, style, value, 1), this.activity);
	}

	@Override
	public void onChanged(ObserverRegistry source, ColumnType type) {
		// The notified type is used rather than this.currency. The caption is redone too, because
		// its suffix depends on that type.
		if (source instanceof CurrencyPosition) {
			CurrencyPosition p = (CurrencyPosition) source;
			updateCaption(type, this.caption);
			updateAmount(type, p);
		}
	}
}
