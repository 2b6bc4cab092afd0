/*
 * Draws a fixed number of order-queue rows for one side, bid or ask, and keeps their text in step
 * with a list of Quote objects. The constructor reads the row count, side, mode and size from XML
 * attributes and then calls rebuildRows. rebuildRows computes the row height, creates a row layout
 * and a mode-dependent chain of TextViews for each row, stores them in parallel per-row lists and
 * ends with refreshAll. setData registers this view as a listener on each Quote and on the
 * MarketInfo. onChanged then sends single-column changes to updateCell, while refreshAll rewrites
 * every cell; cell text and the adding of created views are handed to tasks posted through
 * MarketUtils.postToActivity.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;

import app.bratalia.DataUpdater;
import app.bratalia.OrderQueueAddViews;
import app.bratalia.BidAskTextUpdater;
import app.bratalia.PriceTextUpdater;
import app.bratalia.RowLabelUpdater;
import app.bratalia.TextStyleUpdater;

import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Locale;

import app.dispatch.ViewUpdateTask;

import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.DrawableIds;
import app.delegate.StyleIds;
import app.delegate.UiUpdateTask;

import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import app.model3.MarketInfo;

import app.quote3.Quote;

import app.quote2.ClickHandler;

import app.types.ColumnType;
import app.types.Theme;

/**
 * Order queue view.
 */
public class UCOrderQueueView extends RelativeLayout implements DataObserver
{
	public WorkspaceFragment workspace = null;
	
	/**
	 * Shared by every instance: it switches rows to the rounded price box, the separator line and
	 * the panel stroke colour, and it changes the widths in labelWidth, so it must be set before
	 * rows are built.
	 */
	public static boolean useNewStyle = false;
	
	/**
	 * Exactly these column types, filled once in the constructor, are registered on each Quote in
	 * setData and updated for every row by refreshAll.
	 */
	public final ArrayList<ColumnType> columns = new ArrayList<>();

	/**
	 * Parallel per-row caches: index i holds row i's view in every list, and an entry is null
	 * where the mode or style creates no such view, so updateCell can find a view by the quote id.
	 * qtyViews holds each row's noUse cell and labelViews holds its gapView.
	 */
	public final ArrayList<CustLinearLayout> rowLayouts = new ArrayList<>();
	public final ArrayList<View> separators = new ArrayList<>();
	public final ArrayList<TextView> priceBoxes = new ArrayList<>();
	public final ArrayList<TextView> nominalViews = new ArrayList<>();
	public final ArrayList<TextView> volumeViews = new ArrayList<>();
	public final ArrayList<TextView> qtyViews = new ArrayList<>();
	public final ArrayList<TextView> labelViews = new ArrayList<>();
	public final ArrayList<TextView> trailingViews = new ArrayList<>();

	/**
	 * Quotes in row order; setData and refreshAll synchronize on this list itself.
	 */
	public final ArrayList<Quote> quotes = new ArrayList<>();
	public int width = MarketUtils.getSettingIndex(100);
	public int height = MarketUtils.getSettingIndex(200);
	/**
	 * Derived in rebuildRows as height / rowCount, e.g. 500 px over 5 rows gives 100; it is 0 when
	 * rowCount is not positive.
	 */
	public int rowHeight = 0;
	public Activity activity = null;
	public MarketInfo marketInfo = null;

	/**
	 * Layout mode code as tested by the flags in rebuildRows: 1 standard, 2 wide balance, 3
	 * highlight, 4 wide volume, 5 wide qty, 6 futures.
	 */
	public int mode = 1;
	public boolean highlight = false;
	public boolean isBid = true;
	public boolean isReverse = false;
	public int rowCount = 5;

	/**
	 * False only while refreshAll runs, so bulk updates are posted with isReference false and live
	 * changes arriving through onChanged are posted with true.
	 */
	public boolean ready = true;
	/**
	 * Copied into each row's clickEnabled when rows are built; setRowsClickable pushes later
	 * changes to rows that already exist.
	 */
	public boolean clickable = true;

	//=============================================================================================
	//  Constructor / initializers
	//=============================================================================================
	/**
	 * Constructor
	 */
	public UCOrderQueueView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Views are created with this activity and every posted task targets it; it stays null
		// when the view is inflated with a non-Activity context.
		if (context instanceof Activity) activity = (Activity) context;

		/* Attributes */
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.UCOrderQueueView);

			rowCount = a.getInt(StyleIds.UCOrderQueueView_rowCount, rowCount);
			int boType = a.getInt(StyleIds.UCOrderQueueView_boType, 0);
			int modeValue = a.getInt(StyleIds.UCOrderQueueView_mode, 0);
			isReverse = a.getBoolean(StyleIds.UCOrderQueueView_isReverse, isReverse);

			// boType 0 means bid; any other value means ask.
			isBid = (boType == 0);
			// Mode defaults to 1 and is replaced by the first of the six codes whose ordinal
			// equals the attribute value, so an unmatched value keeps 1.
			mode = 1;
            for (int modeCode : IntEnums.values(6))
            {
                if (modeValue == IntEnums.ordinal(modeCode))
                {
                    mode = modeCode;
                    break;
                }
            }

			// Recycled before the second obtainStyledAttributes call, since a TypedArray is a
			// pooled object.
			a.recycle();

			/* Build-in prop */
			TypedArray _a = context.obtainStyledAttributes(attrs,
					new int[]{ android.R.attr.layout_width , android.R.attr.layout_height });
			if (_a != null)
			{
				// Only positive sizes are taken, so match_parent and wrap_content, which are
				// negative constants, keep the defaults; indexes 0 and 1 follow the order of the
				// attribute array.
				int v = _a.getLayoutDimension(0, width); if (v > 0) width = v;
				v = _a.getLayoutDimension(1, height); if (v > 0) height = v;
				_a.recycle();
			}
		}

		/* Init data */
		do
		{
			columns.clear();
			columns.add(ColumnType.Price);
			columns.add(ColumnType.Volume);
			columns.add(ColumnType.NumOfTrade);
			columns.add(ColumnType.IsAuction);
			columns.add(ColumnType.VolPrevChg);
		} while (false);

		/* Build UI data */
		rebuildRows();
	}

	//=============================================================================================
	//  Rebuild
	//=============================================================================================
	/**
	 * Rebuild rows, should be called after boType, mode are changed.
	 */
	public final void rebuildRows()
	{
		/* Update properties */
		highlight = (mode == 3);
		// Integer division: height 500 with rowCount 3 gives 166, leaving 2 px unused. A rowCount
		// of 0 or less gives 0, and the loop below then builds no rows.
		rowHeight = (rowCount > 0 ? height / rowCount : 0);

		MarketUtils.postToActivity(new UiUpdateTask(27, this), activity);

		/* Construct lists */
		rowLayouts.clear();
		priceBoxes.clear();
		nominalViews.clear();
		volumeViews.clear();
		qtyViews.clear();
		labelViews.clear();
		trailingViews.clear();
		separators.clear();

		/* Prepare UI */
		CustLinearLayout prevLayout = null;
		// Each pass builds one row layout and its cells, and links the cells left to right through
		// refView.
		for (int i = 0; i < rowCount; i++)
		{
			/* Prepare UI - row layout */
			CustLinearLayout curLayout = null;
			do
			{
				if (i < 0) break;

				/* Mode / flags */
				boolean isColumnStandard = (mode == 1);
				boolean isColumnWideBalance = (mode == 2);
				boolean isColumnHighlight = (mode == 3);
				boolean isColumnWideVolume = (mode == 4);
				boolean isColumnWideQty = (mode == 5);
				boolean isColumnFutures = (mode == 6);

				// The price cell is left out in modes 2 and 5, and the volume cell in mode 6; the
				// gap, empty and trailing cells are left out in mode 3. Any unknown mode also
				// drops the cells that need an explicit mode.
				boolean showNominal = (!isColumnWideBalance && !isColumnWideQty);
				boolean showLabel = (isColumnStandard || isColumnWideBalance || isColumnHighlight || isColumnWideVolume || isColumnWideQty);
				boolean showQty = (isColumnStandard || isColumnWideBalance || isColumnWideVolume || isColumnWideQty || isColumnFutures);

				/* ID - separator */
				int sepWidth = MarketUtils.getSettingIndex(8);
				// Each row owns a block of eight ids: the row layout takes rowId+1, the cells +2
				// to +6 and the price box +8. For example, row 2 gets 117 to 124 and row 3 starts
				// at 125, so ids never collide across rows and none is 0.
				int rowId = 100 + (i * 8);

				/* Row layout */
				if ((rowId + 0x01) > 0 && i >= 0)
				{
					// Layout parameters
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							rowHeight);

					// Rows after the first stack below the previous row; the first row keeps the
					// top of this view.
					if (prevLayout != null)
					{
						layoutParams.addRule(RelativeLayout.BELOW, prevLayout.getId());
					}

					// Color
					int strokeColor;
					int bgColor = 0;
					// Legacy style fills each row with the alternating bid/ask colour from
					// rowColor, while new style leaves the background at 0 and uses only a panel
					// stroke; updateTheme repeats this choice.
					if (!useNewStyle) {
						bgColor = MarketUtils.getThemeColor(rowColor(i));
						strokeColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT);
					} else {
						strokeColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H);
					}

					// Layout
					CustLinearLayout l = new CustLinearLayout(activity);
					l.clickEnabled = clickable;
					// The row layout gets its id before any cells are created, because the cells
					// align to it and a RelativeLayout rule cannot anchor to id 0.
					l.setId(rowId + 0x01);
					l.setTag(i);
					l.setLayoutParams(layoutParams);
					l.setBorderColor(bgColor, strokeColor);
					l.setOnClickListener(new ClickHandler(26, this));
					// This uses the View's own clickable state, not the clickable field, which
					// only feeds clickEnabled.
					l.setClickable(isClickable());
					// A row takes touches, never the focus, so a page's scroll to its top (fullScroll) keeps to its top.
					l.setFocusable(false);
					curLayout = l;
				}

				/* Price box / separator */
				View colorTagLayout = null;
				TextView priceBox = null;
				if (useNewStyle)
				{
					// The price box is square, because its width and height override are equal,
					// and createTextView centres it vertically; its left margin is dropped when
					// there is no price cell.
					int priceBoxWidth = MarketUtils.getSettingIndex(25);
					priceBox = createTextView(rowId + 0x08, priceBoxWidth, Gravity.CENTER,
							curLayout, null,
							(showNominal ? MarketUtils.getSettingIndex(25) : 0),
							MarketUtils.getSettingIndex(5), priceBoxWidth);
					priceBox.setBackgroundResource(DrawableIds.bg_price_box_gray_round);

					int seperatorHeight = MarketUtils.getSettingIndex(1);
					// A one-unit-high line aligned to the row's bottom edge; it serves as the row
					// separator and exists only in new style.
					colorTagLayout = new View(activity);
					colorTagLayout.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							seperatorHeight);
					if (curLayout != null)
						params.addRule(RelativeLayout.ALIGN_BOTTOM, curLayout.getId());
					colorTagLayout.setLayoutParams(params);
				}

				/* Each label is placed right of the last created one */
				TextView refView = priceBox;

				/* Price */
				TextView nominalView = null;
				if (showNominal)
				{
					// The price cell uses the column-1 width and gravity in new style or for a bid
					// in highlight mode, and column 0 otherwise.
					boolean leftAlign = (useNewStyle || (isBid && isColumnHighlight));
					nominalView = createLabel(rowId + 0x02,
							labelWidth(leftAlign ? 1 : 0),
							labelGravity(leftAlign ? 1 : 0),
							curLayout, refView);
					refView = nominalView;
				}

				/* Volume */
				TextView volumeView = null;
				if (showLabel)
				{
					// New style always uses column 2; legacy uses column 0 for a highlighted bid
					// and column 1 otherwise, the opposite of the price cell, so the two cells
					// share the first two columns.
					boolean leftAlign = (useNewStyle ? false : (isBid && isColumnHighlight));
					volumeView = createLabel(rowId + 0x03,
							labelWidth(useNewStyle ? 2 : (leftAlign ? 0 : 1)),
							labelGravity(useNewStyle ? 2 : (leftAlign ? 0 : 1)),
							curLayout, refView);
					refView = volumeView;
				}

				/* Gap */
				TextView gapView = null;
				if (showQty)
				{
					// A fixed narrow gap of sepWidth comes before the quantity cell.
					gapView = createLabel(rowId + 0x04,
							sepWidth,
							Gravity.RIGHT,
							curLayout, refView);
					refView = gapView;
				}

				/* Empty View */
				TextView noUse = null;
				if (showQty)
				{
					// In legacy style the width is column 2 minus two gaps, so the gap, this cell
					// and the trailing gap together take exactly labelWidth(2); new style uses a
					// fixed 90 px.
					int w = sepWidth * 2;
					if (useNewStyle)
					{
						w = 90;
					}
					noUse = createLabel(rowId + 0x05,
							useNewStyle ? w : (labelWidth(2) - w),
							labelGravity(useNewStyle ? 3 : 2),
							curLayout, refView);
					refView = noUse;
				}

				/* Trailing gap */
				TextView trailingGapView = null;
				if (showQty)
				{
					// In new style with a price cell, the right margin mirrors the price box's
					// left margin.
					int rightMargin = ( (useNewStyle && showNominal) ? MarketUtils.getSettingIndex(25) : 0);
					trailingGapView = createTextView(rowId + 0x06,
							sepWidth,
							Gravity.RIGHT,
							curLayout, refView, 0, rightMargin, Integer.MIN_VALUE);
				}

				/* Leading adjust */
				if (isBid && isColumnHighlight)
				{
					// For a bid in highlight mode the order is swapped: an anchor of 0 drops the
					// volume cell's RIGHT_OF rule so it moves to the start, and the price cell is
					// then placed right of it. Mode 3 shows both price and volume, so both cells
					// exist here.
					if (nominalView != null && volumeView != null)
					{
						int volumeId = volumeView.getId();
						RelativeLayout.LayoutParams paramsV = ((RelativeLayout.LayoutParams)(volumeView.getLayoutParams()));
						RelativeLayout.LayoutParams paramsN = ((RelativeLayout.LayoutParams)(nominalView.getLayoutParams()));

						if (paramsV != null) paramsV.addRule(RelativeLayout.RIGHT_OF, 0);
						if (paramsN != null) paramsN.addRule(RelativeLayout.RIGHT_OF, volumeId);
					}
				}

				/* Cache */
				rowLayouts.add(curLayout);
				// Nulls are added too, so index i stays equal to row i in every list.
				priceBoxes.add(priceBox);
				nominalViews.add(nominalView);
				volumeViews.add(volumeView);
				qtyViews.add(noUse);
				labelViews.add(gapView);
				trailingViews.add(trailingGapView);
				separators.add(colorTagLayout);

				/* Update */
				String rowLabel = String.format(Locale.US, "%d", i + 1);
				// Row labels are 1-based, so row 0 shows "1"; new style uses the secondary value
				// colour.
				int fontColor = useNewStyle ? ColorKey.FGCOLOR_TEXT_VAL_SUB : ColorKey.FGCOLOR_TEXT_VAL;

				// The label task is queued ahead of the task that attaches this row's views.
				MarketUtils.postToActivity(new RowLabelUpdater(this, priceBox, rowLabel,
						gapView, MarketUtils.getThemeColor(fontColor), trailingGapView), activity);
				MarketUtils.postToActivity(new OrderQueueAddViews(this, curLayout, priceBox, nominalView, volumeView,gapView, noUse, trailingGapView, colorTagLayout), activity);
			} while (false);

			// A row whose layout is null does not become the anchor, so the next row stacks below
			// the last real one.
			if (curLayout != null) prevLayout = curLayout;
		}

		/* Set data */
		refreshAll();
	}

	/**
	 * Create label
	 * @param labelId Label Id
	 * @param labelWidth Width
	 * @param gravity Gravity
	 * @param parentLayout Parent layout
	 * @param refView Reference View
	 * @return The label
	 */
	public final TextView createLabel(int labelId, int labelWidth, int gravity,
								 CustLinearLayout parentLayout, TextView refView)
	{
		// Same as createTextView with no margins and the full row height.
		return createTextView(labelId, labelWidth, gravity, parentLayout, refView, 0, 0, Integer.MIN_VALUE);
	}

	/**
	 * Create label
	 * @param tvId Label Id
	 * @param tvWidth Width
	 * @param gravity Gravity
	 * @param parentLayout Parent layout
	 * @param refView Reference View
	 * @param leftMargin left margin
	 * @param rightMargin right margin
	 * @param overrideHeight Height, or Integer.MIN_VALUE for the row height
	 * @return The label
	 */
	public final TextView createTextView(int tvId, int tvWidth, int gravity,
								 CustLinearLayout parentLayout, TextView refView,
									int leftMargin, int rightMargin, int overrideHeight)
	{
		/* Framework reminder: View ID could not be 0 for AddRule */

		/* Guard */
		if (tvId <= 0 || parentLayout == null) return null;

		// Integer.MIN_VALUE marks "no override", so a caller can still ask for a height of 0.
		int viewHeight = overrideHeight == Integer.MIN_VALUE ? rowHeight : overrideHeight;

		/* Prepare UI data*/
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				tvWidth,
				viewHeight);

		// Chains cells left to right; a null reference puts the cell at the left edge.
		if (refView != null) params.addRule(RelativeLayout.RIGHT_OF, refView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, parentLayout.getId());

		if (leftMargin > 0) {
			params.leftMargin = leftMargin;
		}
		if (rightMargin > 0) {
			params.rightMargin = rightMargin;
		}
		// A shorter cell is centred vertically: rowHeight 100 with height 60 gives a top margin of
		// 20, and a taller cell gets no top margin.
		if (overrideHeight != Integer.MIN_VALUE) {
			int topMargin = (rowHeight - overrideHeight) / 2;
			if (topMargin > 0) {
				params.topMargin = topMargin;
			}
		}

		/* Add UI */
		TextView tv = new TextView(activity);
		tv.setId(tvId);
		tv.setLayoutParams(params);
		tv.setGravity(gravity | Gravity.CENTER_VERTICAL);
		tv.setIncludeFontPadding(false);
		tv.setPadding(0, 0, 0, 0);
		// Text size is set in raw pixels taken from the dimension resource, so the resource's own
		// scaling is applied only once.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.fontsize_medium));
		tv.setEllipsize(TextUtils.TruncateAt.END);
		// A single line with an end ellipsis keeps long values from growing the fixed row height.
		tv.setSingleLine(true);
		tv.setLines(1);

		return tv;
	}

	//=============================================================================================
	//  Cell and layout helpers
	//=============================================================================================
	/**
	 * Update cell
	 * @param cType Column type
	 * @param q Quote
	 */
	public final void updateCell(ColumnType cType, Quote q)
	{
		/* Guard */
		if (cType == ColumnType.None || q == null) return;

		/* Data */
		int index = q.id;

		/* Update UI */
		TextView tv;
		// Columns are matched by their ordinal
		switch (cType.ordinal())
		{
			// The quote's id picks the row. The first case group writes the price cell, the second
			// the volume cell and the third the qtyViews cell, and any other column is ignored. An
			// id beyond the built rows finds no view, so that update is dropped.
			case 79:
			case 187:
			{
				/* Get UI */
				tv = (index < nominalViews.size() ? nominalViews.get(index) : null);

				/* Apply data */
				if (q.isAuction && index == 0)
				{
					/* Auction */
					short priceCode = (marketInfo != null ? marketInfo.code : (short) -32768);

					// The auction label replaces the price only on the first row while the quote
					// is flagged as auction; with no market info the code passed is -32768.
					if (tv != null)
					{
						String text = PriceFormatter.getAuctionLabel(priceCode);
						MarketUtils.postToActivity(new TextStyleUpdater(tv, text), activity);
					}
				}
				else
				{
					/* Price */
					double price = q.price;
					short priceChg = q.priceChange;
					// Marked as reference only for the Price column outside refreshAll, so a bulk
					// refresh is not treated as a live change.
					boolean isReference = (cType == ColumnType.Price && ready);

					if (tv != null) {
						// Futures mode formats with the futures nominal field.
						String text = PriceFormatter.format((mode == 6 ?
								QuoteField.FuturesNominal : QuoteField.Nominal), price);
						MarketUtils.postToActivity(new BidAskTextUpdater(this,
								tv, text, priceChg, isReference), activity);
					}
				}
				break;
			}

			case 246:
			case 248:
			{
				/* Get UI */
				tv = (index < volumeViews.size() ? volumeViews.get(index) : null);

				/* Apply data */
				long vol = q.volume;
				double vChg = q.volumeChange;
				// Volume and quantity updates count as reference whenever no bulk refresh is
				// running.
				boolean isReference = ready;

				if (tv != null) {
					String text = PriceFormatter.format(QuoteField.BOVol, vol);
					MarketUtils.postToActivity(new PriceTextUpdater(this,
							tv, text, vChg, isReference), activity);
				}
				break;
			}

			case 268:
			{
				/* Get UI */
				tv = (index < qtyViews.size() ? qtyViews.get(index) : null);

				/* Apply data */
				int seq = q.seq;
				boolean isReference = ready;

				if (tv != null) {
					String text = PriceFormatter.format(QuoteField.BOQty, seq);
					MarketUtils.postToActivity(new DataUpdater(this, tv, text, isReference, 0), activity);
				}
				break;
			}

			default:
			{
				break;
			}
		}
	}


	/**
	 * Get label weights
	 * @return Label weights
	 */
	private int[] getLabelWeights()
	{
		/* Weights */
		int[] weights = new int[] { };
		// Weights per column are keyed by the mode's ordinal. An ordinal with no case yields an
		// empty array, which makes every labelWidth 0 and every labelGravity LEFT.
		switch (IntEnums.ordinal(mode))
		{
			case 0:
				weights = new int[] { 5, 4, 4 };
				break;
			case 2:
				weights = new int[] { 1, 1, 0 };
				break;
			case 1:
				weights = new int[] { 0, 5, 5 };
				break;
			case 3:
				weights = new int[] { 2, 5, 4, 4 };
				break;
			case 4:
				weights = new int[] { 2, 0, 5, 5 };
				break;
			case 5:
				weights = new int[] { 2, 6, 0, 4 };
				break;
		}

		return weights;
	}

	/**
	 * Get label gravity
	 * @param col Column index
	 * @return Gravity
	 */
	public final int labelGravity(int col)
	{
		/* Gravities */
		int[] gravities = new int[] { };
		switch (IntEnums.ordinal(mode))
		{
			case 0:
			case 1:
			case 2:
				gravities = new int[] { Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT };
				break;
			case 3:
			case 4:
			case 5:
				gravities = new int[] { Gravity.LEFT, Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT };
				break;
		}

		/* Get gravity */
		int result = Gravity.LEFT;
		// A column past the array, such as column 3 in a three-column mode, falls back to LEFT.
		if (col < gravities.length) result = gravities[col];

		return result;
	}

	/**
	 * Get label width
	 * @param col Column index
	 * @return Width
	 */
	public final int labelWidth(int col)
	{
		/* Guard */
		if (col < 0) return 0;

		/* Weights */
		boolean withPrice = ((mode != 2) && (mode != 5));
		// In new style with a price cell, room for the price box is taken off before the width is
		// split.
		int extraQueueWidth = useNewStyle && withPrice ? 50 : 0;
		int queueWidth = width - MarketUtils.getSettingIndex(extraQueueWidth);
		int[] weights = getLabelWeights();

		/* Total weights */
		double sum = Double.MIN_VALUE;
		for (int w : weights)
		{
			sum += w;
		}

		/* Weight for specified column */
		double weight = Double.MIN_VALUE;
		if (sum > 0 && col < weights.length)
		{
			weight = (double)weights[col] / sum;
		}

		/* Width */
		int sum0 = (weight != Double.MIN_VALUE ? (int)((double)queueWidth * weight) : Integer.MIN_VALUE);
		return (sum0 > 0 ? sum0 : 0);
	}

	/**
	 * Get the row color
	 * @param row Row index
	 * @return Color key
	 */
	public final int rowColor(int row)
	{
		// With isReverse false, row 0 gets the non-light key and row 1 the light one, alternating
		// from there; isReverse swaps them.
		boolean light = ((row % 2 == 0) == isReverse);

        return (isBid ? (light ? ColorKey.BGCOLOR_ROW_BID_LIGHT : ColorKey.BGCOLOR_ROW_BID) :
				(light ? ColorKey.BGCOLOR_ROW_ASK_LIGHT : ColorKey.BGCOLOR_ROW_ASK));
	}

	/**
	 * Set enable/disable
	 * @param clickable Enable
	 */
	public final void setRowsClickable(boolean clickable)
	{
		/* Compare */
		if (this.clickable != clickable)
		{
			/* Update reference */
			this.clickable = clickable;

			/* Update rows */
			synchronized (rowLayouts) {
				for (CustLinearLayout l: rowLayouts) {
					// Only the clickEnabled flag of existing rows changes; rows built later read
					// the field in rebuildRows.
					l.clickEnabled = this.clickable;
				}
			}
		}
	}

	//=============================================================================================
	//  Public methods
	//=============================================================================================
	/**
	 * Set new size
	 * @param width Width
	 * @param height Height
	 */
	public final void setSize(int width, int height)
	{
		// Non-positive sizes are ignored, and rows are rebuilt only when a dimension actually
		// changes.
		if (width > 0 && height > 0)
		{
			if (this.width != width || this.height != height)
			{
				this.width = width;
				this.height = height;

				rebuildRows();
			}
		}
	}

	/**
	 * Set data
	 * @param quotes Quotes
	 * @param marketInfo Market info
	 */
	public final void setData(ArrayList<Quote> quotes, MarketInfo marketInfo)
	{
		/* Update quotes */
		synchronized (this.quotes) {
			// Old quotes stop notifying this view before the list is replaced.
			for (Quote q: this.quotes) {
				q.removeListener(this);
			}
			this.quotes.clear();
		}
		// A null or empty list leaves no quotes, and in that case the market info is dropped as
		// well.
		if (quotes != null && quotes.size() > 0) {
			synchronized (this.quotes) {
				this.quotes.addAll(quotes);
				for (Quote q: quotes) {
					// Each quote notifies this view for every entry in columns.
					q.registerAll(this, columns);
				}
			}
		}

		/* Update market info */
		setDataContextExchgInfo((this.quotes != null && this.quotes.size() > 0 ? marketInfo : null));
	}

	/**
	 * Refresh all row and columns
	 */
	public final void refreshAll()
	{
		/* Refresh rows */
		ready = false;
		// ready stays false for the whole loop, so every update posted here is marked
		// non-reference.
		synchronized (this.quotes) {
			for (int i = 0; i < rowCount; i++) {
				// A row with no quote gets a fresh Quote(i, isBid) whose id matches the row, so
				// its cells are rewritten from that quote's values instead of keeping earlier
				// data.
				Quote q = ((i < quotes.size()) ? quotes.get(i) :
						new Quote(i, isBid));

				for (ColumnType cType: columns) {
					updateCell(cType, q);
				}
			}
		}
		ready = true;
	}

	/**
	 * Update theme
	 */
	public final void updateTheme(Theme t)
	{
		/* Update rows */
		synchronized (rowLayouts)
		{
            for (int i = 0; i < rowLayouts.size(); i++) {
                CustLinearLayout l = rowLayouts.get(i);
				int strokeColor;
				int bgColor = 0;
				// Same colour choice as in rebuildRows, so a theme switch matches freshly built
				// rows.
				if (!useNewStyle) {
					bgColor = MarketUtils.getThemeColor(rowColor(i));
					strokeColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT);
				} else {
					strokeColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H);
				}
                l.setBorderColor(bgColor, strokeColor);
            }
		}

		// The gap cells held in labelViews and the trailing cells are restyled here; refreshAll at
		// the end then rewrites every cell.
		synchronized (labelViews) {
			for (int i = 0; i < labelViews.size(); i++) {
				TextView tv = labelViews.get(i);
				ColorStyler.applyStyleToView(tv, ViewStyle.StyleVal, null, false);
			}
		}

		synchronized (trailingViews) {
			for (int i = 0; i < trailingViews.size(); i++) {
				TextView tv = trailingViews.get(i);
				ColorStyler.applyStyleToView(tv, ViewStyle.StyleVal, null, false);
			}
		}
		refreshAll();
	}

	//=============================================================================================
	//  Overrides
	//=============================================================================================
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		/* UI loaded */
		post(new ViewUpdateTask(10, this));
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// On touch-down the parent views are asked not to intercept this gesture, so a scrolling
		// container does not take over a row tap.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			requestDisallowInterceptTouchEvent(true);
		}

		return super.onTouchEvent(event);
	}

	//=============================================================================================
	//  Interface methods
	//=============================================================================================
	@Override
	public final void onChanged(ObserverRegistry observer, ColumnType type)
	{
		// A quote's change is applied only while that quote is still in this view's list, so a
		// stale listener has no effect.
		if (observer instanceof Quote)
		{
			Quote q = (Quote) observer;
			if (quotes.contains(q))
			{
				updateCell(type, q);
			}
		}
		else if (observer instanceof MarketInfo)
		{
			// For market info, only one column type, matched by its ordinal, triggers a full
			// refresh; setDataContextExchgInfo registers for MktStatus.
			if (type.ordinal() == 192) {
				refreshAll();
			}
		}
	}

	//=============================================================================================
	//  Data context
	//=============================================================================================
	public void setDataContextExchgInfo(MarketInfo info)
	{
		/* Clear listener */
		if (this.marketInfo != null) {
			// The previous market info stops notifying this view before it is replaced; refreshAll
			// runs afterwards even when no new info is given.
			this.marketInfo.removeListener(this);
			this.marketInfo = null;
		}

		/* Set new info */
		if (info != null) {
			this.marketInfo = info;
			this.marketInfo.register(this, ColumnType.MktStatus);
		}

		/* Refresh */
		refreshAll();
	}

	//=============================================================================================
	//  For external access
	//=============================================================================================
	public static void applyLabelStyle(UCOrderQueueView queueView,
								TextView qtyView, String qty,
								TextView volView, int star,
								TextView soldView) {
		// Only new style touches qtyView: its text is set in white and its background is tinted
		// with the side's row colour using a LIGHTEN blend. API level Q and later use
		// BlendModeColorFilter; earlier levels use the PorterDuff mode.
		if (useNewStyle) {
			int queueBgColor1 = MarketUtils.getThemeColor(queueView.isBid ? ColorKey.BGCOLOR_ROW_BID : ColorKey.BGCOLOR_ROW_ASK);
			if (qtyView != null) {
				qtyView.setText(qty);
				qtyView.setTextColor(android.graphics.Color.WHITE);

				Drawable bg1 = qtyView.getBackground();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					bg1.setColorFilter(new BlendModeColorFilter(queueBgColor1, BlendMode.LIGHTEN));
				} else {
					bg1.setColorFilter(queueBgColor1, PorterDuff.Mode.LIGHTEN);
				}
			}
		}

		// volView and soldView are set to brackets in the star colour in both styles.
		if (volView != null)  {
			volView.setText("(");
			volView.setTextColor(star);
		}
		if (soldView != null) {
			soldView.setText(")");
			soldView.setTextColor(star);
		}
	}
}
