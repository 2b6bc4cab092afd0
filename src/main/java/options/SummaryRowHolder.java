/*
 * Title row for the options table, with its captions held in a StockPadHolder. The constructor
 * looks up six captions and two panels and passes the row and panels to binding. onAction writes
 * localized caption text, and onData sets the background and caption colors based on
 * enabledGlobally. Each view is null-checked before it is used.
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

public final class SummaryRowHolder extends ThemedTextHolder {
	/**
	 * A second StockPadHolder used here only for its caption and panel slots; a slot stays null
	 * when the layout has no matching id.
	 */
	public final StockPadHolder labels = new StockPadHolder(0);
	/** The row and the views OptionsFragment sizes or writes through it. */
	public final StockPadHolder binding = new StockPadHolder(0);
	
	public SummaryRowHolder(View view) {
		super(view);
		
		labels.last = (TextView) view.findViewById(ViewIds.lbl_Last);
		labels.ask = (TextView) view.findViewById(ViewIds.lbl_Ask);
		labels.bid = (TextView) view.findViewById(ViewIds.lbl_Bid);
		labels.turnover = (TextView) view.findViewById(ViewIds.lbl_Tover);
		labels.position = (TextView) view.findViewById(ViewIds.lbl_Position);
		labels.oi = (TextView) view.findViewById(ViewIds.lbl_OI);

		// Both panels are cast to RelativeLayout, so a different view type under these ids makes
		// construction throw.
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
			// The turnover slot receives the volume caption.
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
    // enabledGlobally chooses between the theme's options-header color and a fixed drawable for
    // the background.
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

    // All captions share one color: the theme's table-title color when enabledGlobally is set,
    // white text otherwise.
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
