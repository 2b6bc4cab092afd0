/*
 * Title row for the options table. The constructor collects six caption labels and two panels and
 * hands the row and panels to binding. onAction fills each caption from MarketUtils.getStringRes,
 * and onData sets the background and caption colors according to enabledGlobally. The two
 * callbacks are independent: text changes never touch colors, and color changes never touch text.
 */
package options;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.types.Theme;
import app.table2.ThemedTextHolder;
import app.ui.StockPadHolder;
import app.ui3.SummaryLabels;

public final class ColoredSummaryHolder extends ThemedTextHolder {
	/**
	 * Holds the caption labels and panels. Each one is null if the layout lacks that id, which is
	 * why every use below is null-checked.
	 */
	public final SummaryLabels labels = new SummaryLabels((Object) null);
	/** The row and the views OptionsFragment sizes or writes through it. */
	public final StockPadHolder binding = new StockPadHolder(0);
	
	public ColoredSummaryHolder(View view) {
		super(view);
		
		labels.last = (TextView) view.findViewById(ViewIds.lbl_Last);
		labels.ask = (TextView) view.findViewById(ViewIds.lbl_Ask);
		labels.bid = (TextView) view.findViewById(ViewIds.lbl_Bid);
		labels.turnover = (TextView) view.findViewById(ViewIds.lbl_Tover);
		labels.position = (TextView) view.findViewById(ViewIds.lbl_Position);
		labels.oi = (TextView) view.findViewById(ViewIds.lbl_OI);

		// The panels are cast to RelativeLayout, so the layout must declare these ids with that
		// type or construction throws.
		labels.leftPanel = (RelativeLayout) view.findViewById(ViewIds.panel_Left);
		labels.rightPanel = (RelativeLayout) view.findViewById(ViewIds.panel_Right);
		binding.container = view;
		binding.leftColumn = labels.leftPanel;
		binding.rightColumn = labels.rightPanel;
	}
	
	@Override
	public final void onAction(Language language) {
		if (labels.last != null) {
			labels.last.setText(MarketUtils.getStringRes(StringRes.LBL_LAST));
		}
		
		if (labels.bid != null) {
			labels.bid.setText(MarketUtils.getStringRes(StringRes.LBL_BID));
		}
		
		if (labels.ask != null) {
			labels.ask.setText(MarketUtils.getStringRes(StringRes.LBL_ASK));
		}
		
		if (labels.turnover != null) {
			// The turnover label shows the volume caption.
			labels.turnover.setText(MarketUtils.getStringRes(StringRes.LBL_VOLUME));
		}
		
		if (labels.position != null) {
			labels.position.setText(MarketUtils.getStringRes(StringRes.LBL_POSITION));
		}
		
		if (labels.oi != null) {
			labels.oi.setText(MarketUtils.getStringRes(StringRes.LBL_OI));
		}
	}
	
	@Override
	public final void onData(Theme theme) {
    // With enabledGlobally set, the background takes the theme's options-header color; otherwise
    // it uses a fixed drawable.
    if (enabledGlobally) {
      if (this.itemView != null) {
        this.itemView.setBackgroundColor(
            MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_HEADER_OPTIONS));
      }
    } else {
      if (this.itemView != null) {
        this.itemView.setBackgroundResource(DrawableIds.bg_title_purple);
      }
    }

    // One color serves all six captions: the theme's table-title color, or the white text color
    // when enabledGlobally is false.
    int titleColor = MarketUtils.getThemeColor(
        (enabledGlobally) ? ColorKey.FGCOLOR_TABLE_TITLE : ColorKey.FGCOLOR_TEXT_WHITE);

    if (labels.last != null) {
      labels.last.setTextColor(titleColor);
    }

    if (labels.bid != null) {
      labels.bid.setTextColor(titleColor);
    }

    if (labels.ask != null) {
      labels.ask.setTextColor(titleColor);
    }

    if (labels.turnover != null) {
      labels.turnover.setTextColor(titleColor);
    }

    if (labels.position != null) {
      labels.position.setTextColor(titleColor);
    }

    if (labels.oi != null) {
      labels.oi.setTextColor(titleColor);
    }
  }
}
