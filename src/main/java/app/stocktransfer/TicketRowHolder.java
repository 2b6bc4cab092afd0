package app.stocktransfer;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.FourViewHolder;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.brokers.UiUpdateTask;
import app.cache.DisplaySettings;
import app.push.TicketData;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.UiUpdateTask3;

/** Holder of the controls of one ticket row. */
public final class TicketRowHolder {
	public TicketRowHolder(Activity activity, ViewGroup parent, boolean largeView) {
		this.large = largeView;
		this.parent = parent;
		views = new FourViewHolder(this);
		app = DisplaySettings.getInstance();
		ticket = null;
		value = "";
		valueType = ColumnType.None;
		active = true;
		this.activity = null;
		style = null;
		info = null;
		this.activity = activity;
		LayoutInflater inflater = activity.getLayoutInflater();
		int id = LayoutRes.ticket_confirm_row_ctrl;
		ViewGroup container = parent;
		boolean makeView = false;
		// Not attached to the parent, so the list adds the row itself while the parent's layout
		// params still apply.
		ViewGroup ctrl = (ViewGroup)inflater.inflate(id, container, makeView);
		views.a = ctrl;
		TextView v = (TextView)ctrl.findViewById(ViewIds.lbl_Title);
		views.b = v;
		v = (TextView)((ViewGroup)views.a).findViewById(ViewIds.lbl_Value);
		views.c = v;
		((ViewGroup)views.a).setTag(this);
		// Starts with the language and theme from the shared settings.
		style = app.language;
		info = app.theme;
	}
	
	/** Updates the view of the row.
	 * @param content - Ticket data to show
	 * @param newValue - Text of the row.
	 * @param newValue2 - Column type whose ticket value is shown.
	 * @param value3 - Activeness of the row.
	 */
	public final void bind(TicketData content, String newValue, ColumnType newValue2, boolean value3) {
		this.value = newValue;
		this.valueType = newValue2;
		this.active = value3;
		final Activity activity = this.activity;
		// Only active rows post UI updates.
		if (value3) {
			final UiUpdateTask uiTask = new UiUpdateTask(0x4, this);
			MarketUtils.postToActivity(uiTask, activity);
		}
		// Net effect is that ticket becomes content, and null content clears it.
		if (this.ticket != null) {
			this.ticket = null;
		}
		if (content != null) {
			this.ticket = content;
		}
		
		String shownValue = "";
		ColumnType newValue5 = newValue2;
		TicketData newValue6 = this.ticket;
		if ((newValue5 != ColumnType.None)
			&& (newValue6 != null)) {
			// Ordinals of the column types that this row can show
			switch(newValue5.ordinal()) {
				// Matched by ordinal, so reordering the ColumnType constants changes which fields
				// are shown. Any other type leaves the value empty.
				case 185: {
					shownValue = newValue6.symbol;
					break;
				}
				case 489: {
					shownValue = newValue6.clientId;
					break;
				}
				case 528: {
					shownValue = PriceFormatter.format(QuoteField.FormatQty, newValue6.quantity);
					break;
				}
				case 777: {
					shownValue = newValue6.payee;
					break;
				}
				case 832: {
					shownValue = newValue6.locationId;
					break;
				}
				default: {
					break;
				}
			}
		}
		// A null field value posts nothing and leaves the label's old text; an empty string is
		// still posted.
		if ((shownValue != null)
			&& this.active) {
			final UiUpdateTask3 uiTask2 = new UiUpdateTask3(this, shownValue, 0x9);
			MarketUtils.postToActivity(uiTask2, activity);
		}
	}
	
	/** Applies the view style */
	public final void applyStyle(Theme svc) {
		if (!this.active) {
			return;
		}
		// The theme is replaced only when one is already held.
		if (this.info != null) {
			this.info = svc;
		}
		
		final boolean isMain = large;
		ViewStyle s1 = isMain ? ViewStyle.StyleVal : ViewStyle.StyleDefCap;
		// Detail rows get color 0, which is transparent.
		int color1 = isMain ? MarketUtils.getThemeColor(ColorKey.BGCOLOR_HEADER_TOP) : 0;
		Activity activity = this.activity;
		// Fallback size used when there is no activity to read dimensions from.
		float textSize = 10.0f;
		if (activity != null) {
			Resources res = activity.getResources();
			int fontId = isMain ? DimenRes.fontsize_x_large : DimenRes.fontsize_medium;
			textSize = res.getDimension(fontId);
		}
		
		// Styling is posted through the row's activity rather than applied here.
		final Runnable uiTask = new RowStyleUpdater(this, textSize, s1, color1);
		MarketUtils.postToActivity(uiTask, activity);
	}
	
	/** Object holding controls on the row */
	public final FourViewHolder views;

	/** Language the row is shown in. */
	public Language style;
	
	/** Theme in use. */
	public Theme info;
	
	/** Shared instance of display settings */
	public final DisplaySettings app;
	
	/** Activity to post UI updates to. */
	public Activity activity = null;
	
	/** @true display large font on a header background.
	 * <br/>@code false is display medium font without background.
	 */
	public boolean large = false;
	
	/** Parent view of the row */
	public ViewGroup parent = null;
	
	/** Data to show. */
	public TicketData ticket = null;
	
	/** Text of the row. */
	public String value = "";
	
	/** Column type whose ticket value is shown. */
	public ColumnType valueType = ColumnType.None;
	
	/** @true if the row is active. */
	public boolean active = true;
}
