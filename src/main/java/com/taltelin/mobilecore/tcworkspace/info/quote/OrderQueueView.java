package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import app.api.MarketUtils;
import app.language.Language;
import app.marketwatch.ViewHolder;
import app.quote.UiUpdateTask;
import app.quote3.Quote2;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.BaseView;
import app.workspace.RowHolder;
import app.workspace.WorkspaceFragment;

/**
 * Order queue of a quote: the bid levels (primaryQueueView) beside the ask levels
 * (secondaryQueueView) under a caption. A tapped level is reported to hostFragment, which is a
 * ResultListener.
 */
public class OrderQueueView extends BaseView implements DataObserver {
	public static final int INITIAL_STATE = 0;

	/** The bid side. */
	public final UCOrderQueueView primaryQueueView;
	/** The ask side. */
	public final UCOrderQueueView secondaryQueueView;
	public final ViewHolder views = new ViewHolder();
	public final RowHolder cells = new RowHolder();
	public Quote2 queueData;
	public WorkspaceFragment hostFragment;
	public Language language;
	public Theme theme;
	public boolean clickEnabled = true;
	/** Set when the queue is part of another screen rather than a screen of its own. */
	public boolean embedded;
	public boolean compact;
	/** With two levels or fewer, bid and ask rows share one line. */
	public boolean showTwoBidAskInline;
	public boolean hkLayout;
	/** Copied to both sides: the rows show one combined title. */
	public boolean queueSource;
	/** Copied to both sides: the rows share one header. */
	public boolean queueConfig;
	public int queueMode = INITIAL_STATE;
	public int levelCount = 5;
	public int rowCount = 5;

	public OrderQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView caption = new TextView(context);
		caption.setId(View.generateViewId());
		caption.setGravity(Gravity.CENTER_VERTICAL);
		caption.setVisibility(View.GONE);
		cells.label = caption;
		RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		captionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(caption, captionParams);

		View middle = new View(context);
		middle.setId(View.generateViewId());
		RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(0, 0);
		middleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(middle, middleParams);

		primaryQueueView = new UCOrderQueueView(context, null);
		primaryQueueView.orderQueueView = this;
		RelativeLayout.LayoutParams bidParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bidParams.addRule(RelativeLayout.BELOW, caption.getId());
		bidParams.addRule(RelativeLayout.LEFT_OF, middle.getId());
		addView(primaryQueueView, bidParams);

		secondaryQueueView = new UCOrderQueueView(context, null);
		secondaryQueueView.orderQueueView = this;
		RelativeLayout.LayoutParams askParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		askParams.addRule(RelativeLayout.BELOW, caption.getId());
		askParams.addRule(RelativeLayout.RIGHT_OF, middle.getId());
		addView(secondaryQueueView, askParams);
	}

	/** Shows the queues of a quote; null empties both sides. */
	public final void setDataContext(Quote2 quote) {
		// The rows observe their own levels, so the quote itself is not observed here.
		queueData = quote;
		primaryQueueView.setRowData(quote != null ? quote.bidQueues : null, null);
		secondaryQueueView.setRowData(quote != null ? quote.askQueues : null, null);
	}

	/**
	 * Number of price levels shown per side. The rows are rebuilt on the UI thread.
	 */
	public final void setLevelCount(int levels, boolean animated, boolean rebuild) {
		levelCount = Math.max(0, levels);
		updateRowCount();
		MarketUtils.postToUi(new UiUpdateTask(this, rowCount, 0));
	}

	/** Rows per side: the level count, at most two when the rows share one line. */
	public final void updateRowCount() {
		rowCount = showTwoBidAskInline && levelCount > 2 ? 2 : levelCount;
	}

	public final void setCompact(boolean value) {
		compact = value;
		primaryQueueView.compactMode = value;
		secondaryQueueView.compactMode = value;
		refresh();
	}

	public final void setQueueMode(int mode) {
		queueMode = mode;
		refresh();
	}

	public final void setReadOnly(boolean readOnly) {
		clickEnabled = !readOnly;
	}

	public final void setLayoutOverrideForHk(boolean value) {
		hkLayout = value;
		queueConfig = value;
		refresh();
	}

	public final void applyTheme(Theme value) {
		theme = value;
		primaryQueueView.refreshRows(value);
		secondaryQueueView.refreshRows(value);
	}

	public final void applyLanguage(Language value) {
		language = value;
		refresh();
	}

	/** Rebinds both sides to the current data. */
	public final void refresh() {
		primaryQueueView.bindRows();
		secondaryQueueView.bindRows();
	}

	@Override
	public final void onRefresh() {
		refresh();
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType type) {
		MarketUtils.postToUi(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}
}
