/*
 * Abstract base for one table line, header or data row, whose columns are split between a fixed
 * container and a horizontally scrolling one. bindRow inflates the row layout, fills RowViews and
 * creates one cell per column from the ColumnLayout the subclass returns. layoutColumns then sizes
 * cells and containers, and refreshStyle or applyHeaderStyle colour them from theme values. The
 * row tags its own view with itself so a TableAdapter can find it among the list's children. It
 * reports horizontal scroll events back to that adapter, which moves every visible row to the same
 * offset. Column i is child i of the fixed container when i is below lockedCount, otherwise child
 * i minus lockedCount of the scrolling one.
 */
package app.table;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.IntEnums;

import stocksearch.DelayedUpdateTask;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dialog.TextUpdateTask;
import app.dispatch.TouchHandler;
import app.fundamental.FundamentalTable;
import app.ui2.HorizontalScrollCallback;

/* Table Row Base class
 ******************************************************************************/
public abstract class TableRow implements HorizontalScrollCallback, View.OnClickListener {

	/* Constants
	 ******************************************************************************/
	public static final int DEFAULT_HEIGHT;

	static {
		IntEnums.values(2);
		DEFAULT_HEIGHT = 60;
	}

	/* Data Members
	 ******************************************************************************/
	public TableAdapter adapter;
	/**
	 * Set from outside; onClick and onScrollStopped do nothing while adapter is null.
	 */
	public DelayedUpdateTask listener;
	public final DisplaySettings dimens;
	public final SessionState colors;
	public final MarketDataStore fonts;
	public final BrokerDataCache icons;
	public final TouchHandler touchListener;
	public final Handler handler;

	/**
	 * Empty until bindRow runs; every styling and layout method dereferences these views, so
	 * bindRow must come first.
	 */
	public final RowViews views = new RowViews(0);

	// 行の背景色を交互に変える
	public final boolean alternateRows;

	// Size and Position
	public int rowIndex;
	/**
	 * Chooses between text-only header cells and typed data cells in bindRow, and between the two
	 * branches of refreshStyle and layoutColumns.
	 */
	public boolean header;
	/**
	 * Header cells from createTextCell take their height from this value; layoutColumns uses it
	 * for the header height too.
	 */
	public int rowHeight;
	public Activity activity;

	// FOR COLUMN LAYOUT
	public int totalWidth;
	public int viewportWidth;	// 現在のビューポート幅
	public int lockedWidth;	// 固定幅
	public int screenWidth;

	/* Constructor
	 ******************************************************************************/
	public TableRow() {
		// rowIndex stays -1 until assigned, and applyRowBackground then picks the even colour
		// because (-1 + 1) % 2 is 0.
		this.header = false;
		this.rowIndex = -1;
		this.rowHeight = 35;
		this.lockedWidth = 0;
		this.totalWidth = 0;
		this.viewportWidth = 0;
		this.screenWidth = 0;
		this.alternateRows = true;

		AppBaseDelegate ctx = (AppBaseDelegate) AppBaseDelegate.appContext;
		dimens = DisplaySettings.getInstance();
		colors = SessionState.getInstance();
		fonts = MarketDataStore.getInstance();
		icons = BrokerDataCache.getInstance();

		// Bound to the main looper, so anything posted through it runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		touchListener = new TouchHandler(3, this);
	}

	/* Event Handlers
	 ******************************************************************************/
	@Override
	public final void onClick(View v) {

		// Click events from button, image-button and checkbox cells arrive here, since createCell
		// registers this row as their listener.
		if (adapter == null) { return; }
		v.getId();

	}

	@Override
	public void finalize() throws Throwable {

		// The scroll view keeps a reference to this row through hScrollCallback; it is cleared
		// here so that view no longer calls back into it.
		View scrollView = views.scrollView;
		if ((CustHorizontalScrollView) scrollView != null) {
			((CustHorizontalScrollView) scrollView).hScrollCallback = null;
		}

		super.finalize();

	}
	/* Methods
	 ******************************************************************************/

	public View createCell(final int index, final int columnId) {

		// All four arrays are read at the same index, so each must hold at least columnCount
		// entries.
		final int[] types = getColumns().alignments;
		final int[] colids = getColumns().columnIds;
		final int[] sizes = getColumns().widths;
		final int[] align = getColumns().gravities;

		// The widget kind comes from the ordinal of the column's entry in alignments; any ordinal
		// without a case returns null.
		final int cellType = IntEnums.ordinal(types[index]);
		View cell = null;

		switch (cellType) {
		case 0:
		case 1:
		case 2: {
			int width = sizes[index];
			int gravity = align[index];
			int cellId = colids[index];
			int pad = dimens.dpToPx(getPaddingX());
			int padding = dimens.dpToPx(getPaddingY());
			// Padding is taken off both sides of the column width; for example dpToPx(width) of
			// 200 with a pad of 8 gives a cell 184 wide.
			int cellWidth = dimens.dpToPx(width) - pad * 2;
			int cellHeight = dimens.dpToPx(getCellHeight());
			final LinearLayout.LayoutParams cellPara = new LinearLayout.LayoutParams(cellWidth, cellHeight);
			// Vertical margins of the Y padding sit above and below a cell of fixed height.
			cellPara.setMargins(0, padding, 0, padding);

			final CustTextView view = new CustTextView(activity);
			cell = view;
			cell.setId(cellId);
			view.setGravity(gravity | Gravity.CENTER_VERTICAL);
			view.setIncludeFontPadding(false);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(getTextSizeRes()));
			view.setMaxLines(1);
			view.setEllipsize(TextUtils.TruncateAt.END);
			view.setSingleLine(true);
			cell.setLayoutParams(cellPara);
			break;
		}

		case 3: {
			int width = sizes[index];
			int gravity = align[index];
			int cellId = colids[index];

			final Button view = new Button(activity);
			cell = view;
			cell.setId(cellId);
			view.setGravity(gravity | Gravity.CENTER_VERTICAL);
			view.setIncludeFontPadding(false);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(getTextSizeRes()));
			// Cell widgets are made non-focusable so they do not take focus away from the list row
			// that holds them.
			cell.setFocusable(false);
			cell.setOnClickListener(this);
			break;
		}

		case 5: {
			int width = sizes[index];
			int gravity = align[index];
			int cellId = colids[index];

			final CustButton view = new CustButton(activity);
			cell = view;
			cell.setId(cellId);
			view.setGravity(gravity | Gravity.CENTER_VERTICAL);
			view.setIncludeFontPadding(false);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(getTextSizeRes()));
			cell.setFocusable(false);
			cell.setOnClickListener(this);
			break;
		}

		case 6: {
			int width = sizes[index];
			int gravity = align[index];
			int cellId = colids[index];
			int pad = dimens.dpToPx(getPaddingX());
			int padding = dimens.dpToPx(getPaddingY());
			dimens.dpToPx(width);
			dimens.dpToPx(getCellHeight());

			final ImageButton view = new ImageButton(activity);
			cell = view;
			cell.setId(cellId);
			// Image buttons get padding instead of layout params, and a background colour of 0,
			// which is fully transparent.
			cell.setPadding(pad, padding, pad, padding);
			cell.setFocusable(false);
			cell.setOnClickListener(this);
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			cell.setBackgroundColor(0);
			break;
		}

		case 7: {
			int width = sizes[index];
			int gravity = align[index];
			int cellId = colids[index];

			final CheckBox checkBox = new CheckBox(activity);
			checkBox.setId(cellId);
			checkBox.setGravity(gravity | Gravity.CENTER_VERTICAL);
			// The checkbox draws no button image, so only its text and background show.
			checkBox.setButtonDrawable(null);
			checkBox.setFocusable(false);
			checkBox.setOnClickListener(this);
			cell = checkBox;
			break;
		}

		default:
		}

		return cell;
	}

	/**
	 * Builds a fixed-size header cell: width is the column's converted width less the X padding on
	 * both sides, which moves inside the view as padding, and height is the converted rowHeight. A
	 * textId of 0 or less leaves the cell empty rather than loading a resource.
	 */
	public TextView createTextCell(final Integer tag, @StringRes int textId, int width, int align, int cellId, boolean canJump) {

		int pad = dimens.dpToPx(getPaddingX());
		dimens.dpToPx(getPaddingY());

		int cellWidth = dimens.dpToPx(width) - pad * 2;
		int cellHeight = dimens.dpToPx(rowHeight);

		final TextView view = new TextView(activity);

		view.setId(cellId);
		view.setTag(tag);
		view.setGravity(align | Gravity.CENTER_VERTICAL);
		view.setIncludeFontPadding(false);
		view.setPadding(pad, 0, pad, 0);
		view.setWidth(cellWidth);
		view.setHeight(cellHeight);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(getTextSizeRes()));
		view.setText((textId > 0) ? activity.getString(textId) : "");
		view.setMaxLines(1);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setSingleLine(true);

		return view;

	}

	/**
	 * Button and checkbox cells are TextView subclasses, so the colour loop below reaches them as
	 * well as plain text cells.
	 */
	public void refreshStyle() {

		if (header) {
			applyHeaderStyle();
			return;
		}

		applyRowBackground();
		// Line Separator
		View vLine = views.vLine;
		View hLine = views.hLine;

		vLine.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_TABLE_V_SEPERATOR));
		hLine.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_TABLE_H_SEPERATOR));

		int columnCount = getColumnCount();
		int lockedCount = getLockedCount();
		int[] align = getColumns().alignments;

		for (int i = 0 ; i < columnCount ; i++) {

			// With lockedCount 2, column 3 is child 1 of the scrolling container.
			View cellView = (i < lockedCount)			// 固定cell
			? ((LinearLayout) views.lockedCols).getChildAt(i)
			: ((LinearLayout) views.dynamicCols).getChildAt(i - lockedCount); // 動的Cell

			int colorId = -1;

			if (cellView instanceof TextView) {
				TextView text = (TextView)cellView;
				// Only ordinals 0 and 1 choose a text colour; cells of any other type keep theirs.
				int cellType = IntEnums.ordinal(align[i]);
				switch(cellType) {
				case 0: colorId = ColorKey.FGCOLOR_TEXT_VAL; break;
				case 1: colorId = ColorKey.FGCOLOR_TEXT_CAP; break;
				}

				if (colorId != -1) {
					text.setTextColor(MarketUtils.getThemeColor(colorId));
				}


			}

		}
	}

	public final void applyHeaderStyle() {

		RowViews vh = views;
		// The header background is a drawable resource, while data rows get a plain colour in
		// applyRowBackground.
		vh.rowRoot.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_TABLE_HEAD));

		vh.vLine.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_TABLE_V_SEPERATOR));
		vh.hLine.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_TABLE_H_SEPERATOR));

		int columnCount = getColumnCount();
		int lockedCount = getLockedCount();
		Boolean[] flags = getColumns().flags;
		
		for (int i = 0 ; i < columnCount ; i++) {

			View cellView = (i < lockedCount)			// 固定cell
			? ((LinearLayout) views.lockedCols).getChildAt(i)
			: ((LinearLayout) views.dynamicCols).getChildAt(i - lockedCount); // 動的Cell

			// Every TextView cell, whatever its column type, gets the same header text colour.
			int colorHead = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TABLE_HEAD);

			if (cellView instanceof TextView) {
				((TextView) cellView).setTextColor(colorHead);
			}
		}
	
	}

	/* 通常行の背景色更新
	 ******************************************************************************/
	public final void applyRowBackground() {

		// 行番号は 0から始まるので+1している
		final int base = alternateRows ? ((rowIndex + 1) % 2) : -1;
		// rowIndex 0 gives base 1 and the odd colour, rowIndex 1 gives base 0 and the even one;
		// with alternateRows false, base -1 always gives the even colour.
		final int red = (base == 1) ? ColorKey.BGCOLOR_ROW_NORMAL_ODD : ColorKey.BGCOLOR_ROW_NORMAL_EVEN;

		RelativeLayout root = views.rowRoot;
		root.setBackgroundColor(MarketUtils.getThemeColor(red));
	}

	/* セルのテキストを文字列リソースから設定
	 ******************************************************************************/
	public void fillTexts() {

		// columnIds serve both as view ids in createCell and here as string resource ids; ids of 0
		// or less clear the text.
		int columnCount = getColumnCount();
		int lockedCount = getLockedCount();
		int[] colids = getColumns().columnIds;
		
		for (int i = 0 ; i < columnCount ; i++) {

			View cellView = (i < lockedCount)			// 固定cell
			? ((LinearLayout) views.lockedCols).getChildAt(i)
			: ((LinearLayout) views.dynamicCols).getChildAt(i - lockedCount); // 動的Cell

			if (cellView instanceof TextView) {
				TextView text = (TextView) cellView;
				int cellId = colids[i];
				text.setText((cellId > 0) ? activity.getString(cellId) : "");
			}
		}


	}

	/* 行の初期化標準処理
	 ******************************************************************************/
	public final void bindRow(Activity activity, ViewGroup root, boolean isHead) {

		header = isHead;
		this.activity = activity;

		LayoutInflater inflater = activity.getLayoutInflater();
		final int rowType = LayoutRes.table_row_ctrl;
		RowViews vh = views;
		vh.parent = root;

		// Inflating against root without attaching gives the row layout params from its parent
		// type while leaving the adding to the caller.
		vh.rowView = (ViewGroup) inflater.inflate(rowType, root, false);
		vh.rowRoot = (RelativeLayout) vh.rowView;

		vh.lockedCols = (LinearLayout) vh.rowView.findViewById(ViewIds.view_LockCols);
		vh.dynamicCols = (LinearLayout) vh.rowView.findViewById(ViewIds.view_DynamicCols);
		vh.scrollView = (CustHorizontalScrollView) vh.rowView.findViewById(ViewIds.scrollView_H);
		((CustHorizontalScrollView) vh.scrollView).hScrollCallback = this;
		vh.indicator = vh.rowView.findViewById(ViewIds.view_Indicator);
		vh.hLine = vh.rowView.findViewById(ViewIds.view_HLineSep);
		vh.vLine = vh.rowView.findViewById(ViewIds.view_VLineSep);

		if (header) {
			this.header = true;

			int columnCount = getColumnCount();
			int lockedCount = getLockedCount();
			int[] colids = getColumns().columnIds;
			int[] sizes = getColumns().widths;
			int[] gravities = getColumns().gravities;
			Boolean[] flags = getColumns().flags;

			// When every column is locked there is no scrolling part, so the vertical separator
			// between the two containers is hidden.
			vh.vLine.setVisibility(columnCount == lockedCount ? View.INVISIBLE : View.VISIBLE);

			// ヘッダーはテキストセルのみ
			for (int i = 0 ; i < columnCount ; i++) {
				// Header cells are tagged with the one-based column number, take the column
				// position as view id, and load their text from the column's resource id.
				TextView cellView = createTextCell(i + 1, colids[i], sizes[i], gravities[i], i, flags[i]);

				if (i < lockedCount) {
					((LinearLayout) vh.lockedCols).addView(cellView);
				} else {
					((LinearLayout) vh.dynamicCols).addView(cellView);
				}
			}

			((CustHorizontalScrollView) vh.scrollView).setHorizontalFadingEdgeEnabled(false);
			// The tag is how TableAdapter's refreshRows, syncScroll and resetRowsExcept find this
			// row among the list's child views.
			vh.rowView.setTag(this);
			applyHeaderStyle();
			return;
		}

		this.header = false;

		int columnCount = getColumnCount();
		int lockedCount = getLockedCount();

		vh.vLine.setVisibility(columnCount == lockedCount ? View.INVISIBLE : View.VISIBLE);
		// Only data rows get the touch handler; header rows return before this point.
		vh.rowView.setOnTouchListener(touchListener);

		int[] colids = getColumns().columnIds;
		
		for (int i = 0 ; i < columnCount ; i++) {

			int cellId = colids[i];
			// A column type that createCell does not handle yields null here.
			View cellView = createCell(i, cellId);

			if (i < lockedCount) {
				((LinearLayout) vh.lockedCols).addView(cellView);
			} else {
				((LinearLayout) vh.dynamicCols).addView(cellView);
			}
		}

		vh.rowView.setTag(this);

	}

	/* スクロール状態に合わせて背景色リセット
	 ******************************************************************************/
	public final void handleScrollState(int state) {
		// Backgrounds stay as they are while either static counter is 2 or more, and when the
		// scroll state is idle.
		if (AppBaseDelegate.activePointers >= 2) { return; }

		if (CustListView.alphaMode >= 2) { return; }
		if (state == OnScrollListener.SCROLL_STATE_IDLE) { return; }

		if (state == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			// A touch scroll resets every other visible row's background, passing rowIndex as the
			// child index to leave alone.
			if (adapter != null) { adapter.resetRowsExcept(rowIndex); }
			return;
		}

		// 一般的なスクロール開始
		if (header) { return; }
		applyRowBackground();
	}

	public final void setScreenSize(int width, int height) {
		// Falls back to 1280 when either dimension is not positive, the same fallback
		// TableAdapter.setTableSize uses.
		screenWidth = (width > 0 && height > 0) ? width : 1280;

		int columnSpacing = dimens.minimumSize / 2;
	}

	// --- LAYOUT
	/* Method for Layout Width/Height
	 ******************************************************************************/
	public final void layoutColumns() {


		// Both branches cast this row to FundamentalTable, so any other subclass gets a
		// ClassCastException. viewportWidth comes from screenWidth: until setScreenSize runs it is
		// 0, the scale below is 0 and every cell ends up 0 wide.
		ColumnLayout layout = getColumns();
		viewportWidth = screenWidth;	// コンテナの横幅分
		lockedWidth = 0;
		totalWidth = 0;

		int columnCount = layout.columnCount;
		int lockedCount = layout.lockedCount;
		int dynamicCount = layout.dynamicCount;
		// Widths come from the ColumnLayout's own counts here, but from getColumnCount and
		// getLockedCount inside the branches below.
		int[] sizes = layout.widths;

		// 1. 全Columnの幅を計算
		for (int i = 0 ; i < columnCount ; i++) {
			int width = dimens.dpToPx(sizes[i]);
			totalWidth += width;

			// Only columns below lockedCount + dynamicCount add to lockedWidth; with 1 locked and
			// 2 dynamic, columns 0 to 2 count and column 3 adds only to totalWidth.
			if (i >= lockedCount + dynamicCount) { continue; }
			lockedWidth += width;
		}

		getColumns().getClass();

		// 画面に収まらない場合は固定列の幅を基準にする
		int dynamicWidth = (totalWidth - viewportWidth > 0) ? lockedWidth : totalWidth;
		dynamicWidth += MarketUtils.getSettingIndex(10);

		CustHorizontalScrollView scroll = (CustHorizontalScrollView) views.scrollView;
		getColumns().getClass();
		scroll.fullClick = false;

		if (header) {

			// The setting value for 10 enters the divisor twice, once through dynamicWidth; with
			// viewport 1080, base 600 and setting S the scale is 1080 / (600 + 2S).
			float totalScaleWidth = viewportWidth / (float)(MarketUtils.getSettingIndex(10) + dynamicWidth);

			MarketUtils.getSettingIndex(((FundamentalTable) this).headerGap);
			// ヘッダーなので無条件に設定
			int height = MarketUtils.getSettingIndex(rowHeight);

			columnCount = getColumnCount();
			lockedCount = getLockedCount();

			int tw, sw, dw; // total-static-dynamic
			tw = sw = dw = 0;
			sizes = getColumns().widths;
			for (int i = 0 ; i < columnCount ; i++) {

				// Header widths pass each column size through getSettingIndex rather than dpToPx
				// before scaling, and the cast to int drops the fraction.
				int cellWidth = (int) (MarketUtils.getSettingIndex(sizes[i]) * totalScaleWidth);

				tw += cellWidth;
				if (i < lockedCount) { sw += cellWidth; } else { dw += cellWidth; }

				View cellView = (i < lockedCount)			// 固定cell
				? ((LinearLayout) views.lockedCols).getChildAt(i)
				: ((LinearLayout) views.dynamicCols).getChildAt(i - lockedCount); // 動的Cell

				// A column without a child view is skipped for sizing, but its width still counts
				// in the container totals.
				if (cellView == null) { continue; }

				LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) cellView.getLayoutParams();
				para.width = cellWidth;
				para.height = height;
				para.setMargins(0, 0, 0, 0);
				cellView.setLayoutParams(para);

			}

			// スクロールバー幅対応
			cellView: {

				// The labelled block is left early when the scroll view has no layout params yet.
				ViewGroup.LayoutParams paraResult = scroll.getLayoutParams();
				if (paraResult == null) { break cellView; }
				// tw - sw equals dw, so the scrolling part is exactly as wide as the dynamic
				// columns.
				paraResult.width = tw - sw;
				paraResult.height = height;
				scroll.setLayoutParams(paraResult);
			}

			ViewGroup.LayoutParams para = views.rowView.getLayoutParams();
			if (para != null) { para.height = height; }

			para = views.vLine.getLayoutParams();
			if (para != null) { para.height = height; }
			
			para = views.indicator.getLayoutParams();
			if (para != null) { para.height = height; }

			para = ((LinearLayout) views.lockedCols).getLayoutParams();
			if (para != null) { para.width = sw; para.height = height; }

			para = ((LinearLayout) views.dynamicCols).getLayoutParams();
			if (para != null) { para.width = dw; para.height = height; }

		} else {

			float totalScaleWidth = viewportWidth / (float)(MarketUtils.getSettingIndex(10) + dynamicWidth);

			FundamentalTable tableAdapter = (FundamentalTable) this;
			dimens.dpToPx(tableAdapter.headerGap);
			int pad = dimens.dpToPx(tableAdapter.cellMargin);
			// Data rows take their height from the FundamentalTable's rowHeightDp, not from
			// rowHeight.
			int height = dimens.dpToPx(tableAdapter.rowHeightDp);

			columnCount = getColumnCount();
			lockedCount = getLockedCount();

			int dw, sw, sz; // static-dynamic

			dw = sw = 0;
			sizes = getColumns().widths;
			int[] attrs = getColumns().alignments;
			for (int i = 0 ; i < columnCount ; i++) {

				int cellWidth = dimens.dpToPx(sizes[i]);
				// The compound assignment multiplies by the float scale and truncates back to int;
				// 200 at scale 0.9 gives 180.
				cellWidth *= totalScaleWidth;

				if (i < lockedCount) { sw += cellWidth; } else { dw += cellWidth; }

				View cellView = (i < lockedCount)			// 固定cell
				? ((LinearLayout) views.lockedCols).getChildAt(i)
				: ((LinearLayout) views.dynamicCols).getChildAt(i - lockedCount); // 動的Cell

				if (cellView == null) { continue; }
				// sz equals pad, both converted from cellMargin, so shrunken cells plus their
				// margins keep the row height.
				sz = dimens.dpToPx(tableAdapter.cellMargin);

				LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) cellView.getLayoutParams();
				para.width = cellWidth;
				// For columns whose type matches 3, 1 or 2, height 90 with pad 6 gives a 78-high
				// cell with 6 above and 6 below; other columns fill the full height.
				if (IntEnums.same(attrs[i], 3) || IntEnums.same(attrs[i], 1) || IntEnums.same(attrs[i], 2)) {
					para.height = height - pad * 2;
					para.setMargins(0, sz, 0, sz);
				} else {
					para.height = height;
				}
				cellView.setLayoutParams(para);
			}

			// スクロールバー幅対応
			cellView: {

				ViewGroup.LayoutParams paraResult = scroll.getLayoutParams();
				if (paraResult == null) { break cellView; }
				paraResult.height = height;
				scroll.setLayoutParams(paraResult);
			}

			ViewGroup.LayoutParams para = views.rowView.getLayoutParams();
			// Each changed param object is set back on its view so the new size is applied.
			if (para != null) { para.height = height; views.rowView.setLayoutParams(para); }

			para = views.vLine.getLayoutParams();
			if (para != null) { para.height = height; views.vLine.setLayoutParams(para); }
			
			para = views.indicator.getLayoutParams();
			if (para != null) { para.height = height; views.indicator.setLayoutParams(para); }

			para = ((LinearLayout) views.lockedCols).getLayoutParams();
			if (para != null) { para.width = sw; para.height = height; ((LinearLayout) views.lockedCols).setLayoutParams(para); }

			para = ((LinearLayout) views.dynamicCols).getLayoutParams();
			if (para != null) { para.width = dw; para.height = height; ((LinearLayout) views.dynamicCols).setLayoutParams(para); }

		}
	}

	public final void postText(TextView view, String message) {
		// The text change goes through a TextUpdateTask posted to the activity rather than being
		// set on the view directly.
		TextUpdateTask task = new TextUpdateTask(this, view, message, 2);
		MarketUtils.postToActivity(task, activity);
	}

	/* HorizontalScrollListener Implementation
	 ******************************************************************************/
	@Override
	public final void onScrolled(CustHorizontalScrollView view, int scrollState) {
		// Header rows ignore scroll state changes, so their background never changes from
		// scrolling.
		if (header) { return; }
		handleScrollState(scrollState);
	}

	@Override
	public final void onScrollStopped(CustHorizontalScrollView view) {

		if (adapter == null) { return; }
		// syncScroll reads this scroll view's position and moves the header and every visible row,
		// this one included, to it.
		adapter.syncScroll(view);
	}

	/* Accessor Methods
	 ******************************************************************************/
	
	public abstract int getPaddingX();
	public abstract int getPaddingY();
	public abstract int getTextSizeRes();
	public abstract int getCellHeight();
	
	/**
	 * Called many times per operation; it must return the same layout each time, with arrays at
	 * least columnCount long.
	 */
	public abstract ColumnLayout getColumns();

	public final int getColumnCount() { return getColumns().columnCount; }

	public final int getLockedCount() { return getColumns().lockedCount; }
		
		
	/**
	 * Called by TableAdapter.syncScroll with one shared offset for all rows; the row must already
	 * be bound.
	 */
	public final void setScrollOffset(int position) {
		((CustHorizontalScrollView) views.scrollView).setInitScrollPos(position);
		((CustHorizontalScrollView) views.scrollView).setScrollX(position);
	}
	
	/* End of Source
	 ******************************************************************************/
}
