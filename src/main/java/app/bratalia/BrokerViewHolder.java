package app.bratalia;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.text.LocalizedText;
import app.language.Language;
import app.table2.StyledCellHolder;
import resources.ViewIds;
import app.types.Theme;
import app.ticket.ui.TitleValueViews;

public final class BrokerViewHolder extends StyledCellHolder {

	/**
	 * When false, no broker names are looked up and the name column stays hidden.
	 */
	public boolean showNames = false;
	public final TitleValueViews refs = new TitleValueViews(null);
	/**
	 * Base text size before spread scaling and the MarketUtils.getSettingIndex mapping.
	 */
	public final int baseTextSize = 18;
	
	public BrokerViewHolder(View itemView) {
		super(itemView);
		refs.titleView = (TextView) itemView.findViewById(ViewIds.lblCode);
		refs.valueView = (TextView) itemView.findViewById(ViewIds.lblName);
	}

	@Override
	public void onData(Theme theme) {
	}

	@Override
	public void onAction(Language language) {
	}
	
	/**
	 * Bind some broker to the view. Invoking this method schedules another
	 * runnable to set text/color in the main thread.
	 * 
	 * @param broker			Broker ID; a negative value is a spread.
	 * @param askAxis			Side of the broker; selects the spread format and the sign of the rate.
	 * @param hl				Whether to highlight the broker.
	 */
	public void bindBroker(int broker, boolean askAxis, boolean hl) {
		boolean isSpread = broker < 0;
		// The ask side gives +1 and the bid side -1; this is passed as the rate to the bid/ask
		// styles.
		double rate = askAxis ? 1 : -1;
		String name = null;
		String code = null;
		if (isSpread) {
			QuoteField f = askAxis ? QuoteField.FormatBidQSpread : QuoteField.FormatAskQSpread;
			// A spread arrives negated, so a broker value of -3 is formatted as 3.
			code = PriceFormatter.format(f, Math.abs(broker));
		} else if (broker > 0) {
			code = PriceFormatter.format(QuoteField.FormatBrokerID, broker);
			if (showNames) {
				LocalizedText baseBroker = StyledCellHolder.sessionState.getTextsById(broker);
				name = baseBroker == null ? null : baseBroker.getText(StyledCellHolder.displaySettings.language);
			}
		}
		// Missing texts are shown as empty strings.
		if (code == null) {
			code = "";
		}
		if (name == null) {
			name = "";
		}
		ViewStyle priceStyle = isSpread ? ViewStyle.StyleBidAskLight : ViewStyle.StyleBidAsk;
		// Spreads render at 80%: (int)(18 * 0.8) = 14, before the setting mapping.
		int size = (int)(baseTextSize * (isSpread ? 0.8 : 1));
		size = MarketUtils.getSettingIndex(size);
		// This method only computes values; all view changes happen in the posted runnable.
		MarketUtils.postToUi(new BrokerRowUpdater(this, isSpread,
				name, size, priceStyle, rate, code, hl));
	}

}
