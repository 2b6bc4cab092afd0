/*
 * Shows one side of a Quote2's broker queue as TextView cells inside a RelativeLayout, held in a
 * vertical scroll view. relayout builds the cells for the content size in cellOffset and
 * rowOffset. It keys them by broker index in idViews and, in IDAndName mode, also in nameViews.
 * refreshRows then fills each cell from the quote's bid or ask broker list. bindDataContext swaps
 * the observed quote, and onChanged calls refreshRows on any broker change. Cell updates go
 * through runOnUiThread, which runs them at once on the main thread and posts them otherwise.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.session.TargetHolder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ColorRes;
import app.delegate.DimenRes;
import app.delegate.StyleIds;
import app.dispatch.ConfigTask;
import app.quote3.Quote2;
import app.bratalia.BrokerCellUpdater;
import app.bratalia.BrokerIdMode;
import app.bratalia.VisibilityUpdater;
import app.ui.update.UpdateRunnable;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.text.LocalizedText;
import app.types.ColumnType;
import stocksearch.DelayedUpdateTask;
import ui.compat.NativeStubs;

import com.taltelin.mobilecore.customctrl.VScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/********************************************************************
 * UCBrokerQueueView.java
 ********************************************************************/

/*******************************************************************************
 * UCBrokerQueueView class
 * 
 *******************************************************************************/
public class UCBrokerQueueView extends VScrollView implements DataObserver {

	public Context context;

	public final TargetHolder viewHolder = new TargetHolder((NativeStubs) null);

	public final DisplaySettings formatter = DisplaySettings.getInstance();
	public final SessionState brokerData = SessionState.getInstance();

	// ====================================================
	// Property/data
	public Quote2 dataContext = null;
	/**
	 * IDOnly lays the cells out as a grid. IDAndName gives one row per broker with a name cell,
	 * and only this mode scrolls by touch.
	 */
	public BrokerIdMode mode = BrokerIdMode.IDOnly;

	public final Hashtable idViews = new Hashtable();
	public final Hashtable nameViews = new Hashtable();
	/**
	 * cellOffset and rowOffset are the content width and height in pixels that relayout divides
	 * into cells. relayout builds nothing unless rowCount and colCount are positive, and
	 * refreshRows divides by rowCount.
	 */
	public int rowCount = 8, colCount = 5, cellOffset = 0, rowOffset = 0;
	public float fontSize = 20.0f;

	public boolean isBid = true;

	public UCBrokerQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// The dimension arrives in pixels, matching the COMPLEX_UNIT_PX size used in
		// createTextView.
		fontSize = this.getResources().getDimension(DimenRes.fontsize_medium);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleIds.UCBrokerQueueView);
			rowCount = a.getInt(StyleIds.UCBrokerQueueView_rowCount, 8);
			colCount = a.getInt(StyleIds.UCBrokerQueueView_colCount, 5);
			// boType 1 selects the ask side; any other value keeps the bid side.
			isBid = (a.getInt(StyleIds.UCBrokerQueueView_boType, 0) == 1 ? false
					: true);
			a.recycle();
		}

		setScrollbarFadingEnabled(false);

		// Create a container layout to host all dynamic views
		if ((RelativeLayout) viewHolder.target == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 0);
			viewHolder.target = new RelativeLayout(context);
			((RelativeLayout) viewHolder.target).setLayoutParams(params);
		}
		// A view can have only one parent, so the container is detached from any previous parent
		// before it is added here.
		if (((RelativeLayout) viewHolder.target).getParent() != null) {
			ViewGroup parent = (ViewGroup) ((RelativeLayout) viewHolder.target)
					.getParent();
			parent.removeView(((RelativeLayout) viewHolder.target));
		}

		this.addView((RelativeLayout) viewHolder.target);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.post(new UpdateRunnable(11, this));
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void bindDataContext(Quote2 quoteData, boolean isBid) {

		// Unlike UCBrokerCodeView, this releases the old quote and registers the new one even when
		// both are the same object.
		this.isBid = isBid;
		if (dataContext != null) {
			dataContext.removeListener(this);
			dataContext = null;
		}

		if (quoteData != null) {
			dataContext = quoteData;
			dataContext.register(this, ColumnType.HLBrokers);
			dataContext.register(this, this.isBid ? ColumnType.BidBrokers
					: ColumnType.AskBrokers);
		}
		requestRefresh();
		runOnUiThread(new androidx.activity.DeferredUiStep(7, this));
	}

	// ========================================================
	// Methods inherited from DataObserver
	@Override
	public void onChanged(ObserverRegistry source, ColumnType column) {
		if (source instanceof Quote2) {
			Quote2 qData = (Quote2) source;
			switch (column) {
			case HLBrokers:
			case AskBrokers:
			case BidBrokers:
				refreshRows(qData);
				break;
			default:
				break;
			}
		}
	}

	public void refreshRows(Quote2 qData) {

		ArrayList brokerSet = null;
		if (qData != null) {
			brokerSet = isBid ? qData.bidBrokers : qData.askBrokers;
		} else {
			brokerSet = new ArrayList();
		}
		int numRows = (mode == BrokerIdMode.IDAndName ? brokerSet.size()
				: rowCount);

		// Integer division happens first. For example, rowOffset 400 with rowCount 8 gives 50
		// pixels per row, so 12 brokers in IDAndName mode need 600 pixels. Other modes always use
		// rowCount rows.
		int totalHeight = rowOffset / rowCount * numRows;
		runOnUiThread(new DelayedUpdateTask(totalHeight, 2, this));

		// The keys are the broker indices 0..rowCount*colCount-1 created by relayout. They are
		// sorted so the cells update in list order.
		ArrayList keyArray = new ArrayList(idViews.keySet());
		Collections.sort(keyArray);

		for (Integer rowKey : (ArrayList<Integer>) keyArray) {
			TextView tvId = (TextView) idViews.get(rowKey);
			TextView tvName = (TextView) nameViews.get(rowKey);

			// An index past the end of the list keeps id 0, an empty cell that IDAndName mode
			// hides with GONE.
			Integer brkId = new Integer(0);

			if (brokerSet != null && rowKey < brokerSet.size()) {
				brkId = (Integer) brokerSet.get(rowKey);
			}

			boolean isVisible = brkId != 0;

			int vis = mode == BrokerIdMode.IDAndName && !isVisible ? View.GONE
					: View.VISIBLE;

			if (rowKey != Integer.MIN_VALUE && rowKey >= 0) {
				String idText = "";
				// A negative entry is a price level, shown as its absolute value in the side's
				// spread format. A positive entry is a broker id. An entry of 0 leaves the text
				// empty.
				if (brkId < 0) {
					String priceText = isBid ? PriceFormatter.format(
							QuoteField.FormatBidQSpread, Math.abs(brkId)) : PriceFormatter
							.format(QuoteField.FormatAskQSpread,
									Math.abs(brkId));
					idText = priceText;

				} else if (brkId > 0) {
					idText = PriceFormatter.format(QuoteField.FormatBrokerID,
							brkId);
				}

				LocalizedText brkEntry = brokerData.getTextsById(brkId);

				String name = (brkEntry != null ? brkEntry
						.getText(formatter.language)
						: "");

				// In IDAndName mode a spread row gives its price the full width and its name cell
				// zero width. Otherwise each id cell is cellOffset / colCount wide.
				int width = cellOffset / colCount;
				int nameWidth = LayoutParams.MATCH_PARENT;

				boolean isSpread = brkId < 0;

				if (mode == BrokerIdMode.IDAndName && isSpread) {
					width = LayoutParams.MATCH_PARENT;
				}
				if (mode == BrokerIdMode.IDAndName && isSpread) {
					nameWidth = 0;
				}

				// Spread rows use 80% of the font size. sign is +1 for the bid side and -1 for the
				// ask side.
				float scaledFontSize = isSpread ? fontSize * .80f : fontSize;
				double sign = isBid ? 1 : -1;

				boolean isHighlighted = false;
				// The highlight check uses the bound dataContext, not qData. Holding the list's
				// monitor keeps the lookup from running alongside any code that synchronizes on
				// the same list.
				Quote2 quote = dataContext;
				if (quote != null && brkId != Integer.MIN_VALUE && brkId > 0) {
					synchronized (quote.hlBrokers) {
						isHighlighted = quote.hlBrokers.contains(brkId);
					}
				}

				runOnUiThread(new BrokerCellUpdater(tvId, width, scaledFontSize,
						idText, isHighlighted, isSpread, sign, tvName, nameWidth,
						name));
			}
			// Visibility is queued for every key, including keys the check above skips.
			runOnUiThread(new VisibilityUpdater(tvId, vis, tvName));
		}
 
	}

	/**
	 * Builds a single-line, centered cell that ends with an ellipsis and sizes its font in pixels.
	 * The id given here is the one RIGHT_OF rules refer to.
	 */
	public TextView createTextView(int id) {
		TextView tv = new TextView(context);
		tv.setId(id);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(ColorRes.transparent);
		tv.setIncludeFontPadding(false);
		tv.setMaxLines(1);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		tv.setText("");

		return tv;
	}

	/**
	 * When context is null, the runnable is dropped.
	 */
	public void runOnUiThread(Runnable r) {
		if (context != null) {
			if (Thread.currentThread() == context.getMainLooper().getThread()) {
				r.run();
			} else {
				post(r);
			}
		}
	}

	/**
	 * Queues a configuration task for this view. It runs at once when already on the main thread.
	 */
	public void requestRefresh() {
		runOnUiThread(new ConfigTask(10, this));
	}

	/**
	 * Rebuilds the broker cells for the content size in cellOffset (width) and rowOffset (height),
	 * then refreshes them. Every mode gets rowCount * colCount entries keyed by broker index: in
	 * IDAndName mode one entry per row, an id cell with the name cell to its right; otherwise a
	 * grid of id cells filled row by row.
	 */
	public void relayout() {
		RelativeLayout container = (RelativeLayout) viewHolder.target;
		if (container == null || rowCount <= 0 || colCount <= 0) {
			return;
		}
		container.removeAllViews();
		idViews.clear();
		nameViews.clear();
		int cellWidth = cellOffset / colCount;
		int rowHeight = rowOffset / rowCount;
		int cells = rowCount * colCount;
		for (int i = 0; i < cells; i++) {
			// Id cells get ids 1..cells and name cells get cells+1..2*cells, so the two never
			// clash. With 40 cells, name cells take 41..80.
			TextView tvId = createTextView(i + 1);
			RelativeLayout.LayoutParams idParams = new RelativeLayout.LayoutParams(cellWidth, rowHeight);
			if (mode == BrokerIdMode.IDAndName) {
				idParams.topMargin = i * rowHeight;
			} else {
				// Grid cells fill row by row. With colCount 5, index 7 lands at column 2, row 1.
				idParams.leftMargin = (i % colCount) * cellWidth;
				idParams.topMargin = (i / colCount) * rowHeight;
			}
			container.addView(tvId, idParams);
			idViews.put(i, tvId);
			// The name cell sits on the same row to the right of its id cell and stretches to the
			// container's right edge.
			if (mode == BrokerIdMode.IDAndName) {
				TextView tvName = createTextView(cells + i + 1);
				RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
				nameParams.topMargin = i * rowHeight;
				nameParams.addRule(RelativeLayout.RIGHT_OF, tvId.getId());
				container.addView(tvName, nameParams);
				nameViews.put(i, tvName);
			}
		}
		refreshRows(dataContext);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside IDAndName mode the view consumes no touch events, so it does not scroll by
		// touch.
		if (mode != BrokerIdMode.IDAndName)
			return false;
		return super.onTouchEvent(event);
	}

	/**
	 * Setting the current mode again does not trigger a refresh. A new mode rebuilds the cells
	 * for it (relayout), which refreshes them.
	 */
	public void setMode(BrokerIdMode aMode) {
		if (mode == aMode) {
			return;
		}
		mode = aMode;
		runOnUiThread(this::relayout);
	}

}
