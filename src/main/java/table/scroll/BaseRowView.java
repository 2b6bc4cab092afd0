package table.scroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustTextView;

import java.util.ArrayList;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.dialog.AppCallbackHub;
import app.language.Language;
import app.table.TableAdapter;
import app.types.ColumnType;
import app.types.Theme;

/**
 * Base of the rows a TableBaseView lists: it builds binding.root with one cell per CellStyle of
 * the adapter's CellLayout (the first layout.fixedCount in the fixed left part). Subclasses
 * override createCell, refresh, onThemeChanged and onLanguageChanged.
 */
public class BaseRowView {

	/**
	 * Set by AppDelegate for the VN market: unchanged prices then get their own colour.
	 */
	public static boolean highlightEnabled = false;

	public final Activity activity;
	public final Context context;
	public final DisplaySettings settings = DisplaySettings.getInstance();
	public final SessionState session = SessionState.getInstance();
	public final RowViewHolder binding = new RowViewHolder();
	/** Content view of each built cell, by column index. */
	public final ArrayList<View> cellViews = new ArrayList<>();

	public TableAdapter adapter;
	public CellLayout layout;
	public int sectionIndex = -1;
	public int rowIndex = -1;
	public int tableWidth;
	/** Row height in dp. */
	public int rowHeight = 45;
	/** Text lines per cell. */
	public int lineCount = 2;
	public int textSizeRes = DimenRes.fontsize_medium;
	/** Cells shown; columns past it are hidden. Integer.MIN_VALUE shows every column. */
	public int visibleCount = Integer.MIN_VALUE;
	public int mode;
	/** False puts every cell in the fixed part, so the row never scrolls sideways. */
	public boolean scrollable = true;
	/** True highlights the row while it is pressed. */
	public boolean selectable;
	public boolean showHeader;
	public boolean active;
	public boolean invalidated;
	/**
	 * Whether a changed value flashes. Rows clear it while they rewrite every cell and set it again
	 * afterwards, so only single updates arriving later animate.
	 */
	public boolean animateUpdates = true;

	public BaseRowView(Activity activity, ViewGroup parent) {
		this((Context) activity, parent);
	}

	public BaseRowView(Context context, ViewGroup parent) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		int layoutId = getLayoutId();
		ViewGroup root = layoutId != 0
				? (ViewGroup) LayoutInflater.from(context).inflate(layoutId, parent, false)
				: new LinearLayout(context);
		if (root instanceof LinearLayout) {
			((LinearLayout) root).setOrientation(LinearLayout.HORIZONTAL);
		}
		LinearLayout leftPanel = new LinearLayout(context);
		LinearLayout leftCells = new LinearLayout(context);
		leftPanel.addView(leftCells, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		CustHorizontalScrollView rightPanel = new CustHorizontalScrollView(context, null);
		rightPanel.setHorizontalScrollBarEnabled(false);
		LinearLayout rightCells = new LinearLayout(context);
		rightPanel.addView(rightCells, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Scrolling one row is reported to the adapter, which moves every other row along.
		rightPanel.hScrollCallback = new AppCallbackHub(15, this);
		root.addView(leftPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(rightPanel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
		binding.root = root;
		binding.background = root;
		binding.leftPanel = leftPanel;
		binding.leftCells = leftCells;
		binding.rightPanel = rightPanel;
		binding.rightCells = rightCells;
		root.setTag(this);
	}

	/**
	 * Layout inflated as the row root; 0 builds a plain horizontal LinearLayout.
	 */
	public int getLayoutId() {
		return 0;
	}

	/**
	 * The view the adapter hands to the list.
	 */
	public View getView() {
		return binding.root;
	}

	// ---------------------------------------------------------------- adapter calls

	/**
	 * First sizing, right after construction: the table width in px and the row height in dp.
	 * Values that are not positive keep the row's own defaults.
	 */
	public final void setupCells(int width, int height) {
		if (width > 0) {
			tableWidth = width;
		}
		if (height > 0) {
			rowHeight = height;
		}
		binding.root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				MarketUtils.getSettingIndex(rowHeight)));
	}

	/**
	 * Sizing on every bind; the root is only laid out again when a size changed.
	 */
	public final void updateCells(int width, int height) {
		boolean changed = false;
		if (width > 0 && width != tableWidth) {
			tableWidth = width;
			changed = true;
		}
		if (height > 0 && height != rowHeight) {
			rowHeight = height;
			changed = true;
		}
		if (changed) {
			setupCells(tableWidth, rowHeight);
		}
	}

	/**
	 * Binds the row to its position and builds its cells. The cells are built again only when the
	 * layout differs from the one already built.
	 */
	public void applyLayout(int section, int row, CellLayout layout) {
		this.sectionIndex = section;
		this.rowIndex = row;
		if (layout != this.layout) {
			this.layout = layout;
			buildCells();
		}
		applyRowBackground();
	}

	/**
	 * Text size as a dimension resource; Integer.MIN_VALUE or 0 keeps the current size.
	 */
	public final void setTextSize(int textSizeRes) {
		if (textSizeRes == Integer.MIN_VALUE || textSizeRes == 0 || textSizeRes == this.textSizeRes) {
			return;
		}
		this.textSizeRes = textSizeRes;
		for (View view : cellViews) {
			applyTextSize(view);
		}
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	public final void scrollTo(int x) {
		CustHorizontalScrollView panel = binding.rightPanel;
		panel.setInitScrollPos(x);
		panel.setScrollX(x);
	}

	// ---------------------------------------------------------------- hooks

	/**
	 * Creates the content view of one cell: an ImageButton for the icon button columns, a Button
	 * for buy and sell, an ImageView for the index type icon, and a text view otherwise.
	 */
	public View createCell(int index, CellStyle style) {
		ColumnType column = style.align;
		View view;
		if (column == ColumnType.BtnBuy || column == ColumnType.BtnSell || column == ColumnType.BtnBS) {
			Button button = new Button(context);
			button.setText(style.text);
			view = button;
		} else if (style.colSpan == 12 || column.ordinal() >= ColumnType.BtnDetail.ordinal()
				&& column.ordinal() <= ColumnType.BtnDown.ordinal()) {
			ImageButton button = new ImageButton(context);
			button.setBackgroundColor(0);
			view = button;
		} else if (style.colSpan == 10 || column == ColumnType.IndexType) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			view = image;
		} else {
			TextView text = activity != null ? new CustTextView(activity) : new TextView(context);
			text.setGravity(style.gravity | Gravity.CENTER_VERTICAL);
			text.setMaxLines(lineCount);
			if (style.bold) {
				text.setTypeface(Typeface.DEFAULT_BOLD);
			}
			applyTextSize(text);
			view = text;
		}
		return view;
	}

	/**
	 * Writes every cell from the bound data.
	 */
	public void refresh() {
	}

	public void onThemeChanged(Theme theme) {
		applyRowBackground();
		int separator = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
		for (ViewGroup cells : new ViewGroup[] { binding.leftCells, binding.rightCells }) {
			for (int i = 0; i < cells.getChildCount(); i++) {
				View child = ((ViewGroup) cells.getChildAt(i)).getChildAt(0);
				if (child != null) {
					child.setBackgroundColor(separator);
				}
			}
		}
	}

	public void onLanguageChanged(Language language) {
	}

	public void invalidateRow() {
		invalidated = true;
	}

	/**
	 * Runs refresh on the UI thread.
	 */
	public final void requestRefresh() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			refresh();
			return;
		}
		MarketUtils.postToActivity(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, activity);
	}

	// ---------------------------------------------------------------- cell helpers

	public final void setText(TextView view, String text) {
		post(view, text == null ? "" : text, ViewStyle.None, null, false);
	}

	public final void setStyledText(TextView view, String text, ViewStyle style) {
		post(view, text == null ? "" : text, style, null, false);
	}

	public final void setValueText(TextView view, String text, ViewStyle style, boolean animate) {
		post(view, text == null ? "" : text, style, null, animate);
	}

	/**
	 * Text coloured by value (its sign, flag or side, as the style reads it); a change animates
	 * while animateUpdates is set.
	 */
	public final void setChangeText(TextView view, String text, ViewStyle style, Object value) {
		post(view, text == null ? "" : text, style, value, animateUpdates);
	}

	public final void setPriceText(TextView view, String text, ViewStyle style, Object value, boolean animate) {
		post(view, text == null ? "" : text, style, value, animate);
	}

	/**
	 * Styles a view by value without touching its text (images for ImageViews, backgrounds for
	 * other views).
	 */
	public final void applyStyle(View view, ViewStyle style, Object value) {
		post(view, null, style, value, false);
	}

	// ---------------------------------------------------------------- touch and scroll

	/**
	 * SwitchTouchListener kind 2: a selectable row shows the highlight while pressed. The touch is
	 * never consumed.
	 */
	public static boolean handleTouch(BaseRowView row, int action) {
		if (!row.selectable) {
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			row.binding.background.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_ROW_HIGHLIGHT));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			row.applyRowBackground();
		}
		return false;
	}

	/**
	 * Scroll state of the row's right part changed: a scroll that starts clears the highlight.
	 */
	public static void dispatchScroll(BaseRowView row, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			row.applyRowBackground();
		}
	}

	// ---------------------------------------------------------------- internals

	public final void applyRowBackground() {
		int color = MarketUtils.getThemeColor(rowIndex % 2 == 0 ? ColorKey.BGCOLOR_ROW_NORMAL_EVEN
				: ColorKey.BGCOLOR_ROW_NORMAL_ODD);
		binding.background.setBackgroundColor(color);
	}

	public final void buildCells() {
		binding.leftCells.removeAllViews();
		binding.rightCells.removeAllViews();
		cellViews.clear();
		CellLayout cellLayout = this.layout;
		if (cellLayout == null) {
			return;
		}
		int shown = visibleCount > 0 ? visibleCount : cellLayout.visibleCount > 0 ? cellLayout.visibleCount
				: cellLayout.columnCount;
		int padding = MarketUtils.getSettingIndex(cellLayout.padding);
		for (int i = 0; i < cellLayout.columnCount; i++) {
			CellStyle style = cellLayout.getCell(i);
			View content = createCell(i, style);
			cellViews.add(content);
			LinearLayout cell = new LinearLayout(context);
			View separator = new View(context);
			cell.addView(separator, new LinearLayout.LayoutParams(MarketUtils.getSettingIndex(cellLayout.spacing) > 0
					? 1 : 0, ViewGroup.LayoutParams.MATCH_PARENT));
			if (content != null) {
				content.setPadding(padding, 0, padding, 0);
				cell.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
			}
			int width = style.rowSpan > 0 ? MarketUtils.getSettingIndex(style.rowSpan) : 0;
			cell.setVisibility(i < shown ? View.VISIBLE : View.GONE);
			boolean fixed = !scrollable || i < cellLayout.fixedCount;
			(fixed ? binding.leftCells : binding.rightCells).addView(cell,
					new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public final void applyTextSize(View view) {
		if (view instanceof TextView && textSizeRes != 0) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimension(textSizeRes));
		}
	}

	/**
	 * Sets text (unless null) and style on the UI thread. A None style writes the text only.
	 */
	public final void post(final View view, final String text, final ViewStyle style, final Object value,
			final boolean animate) {
		if (view == null) {
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (text != null && view instanceof TextView) {
					((TextView) view).setText(text);
				}
				if (style != ViewStyle.None) {
					ColorStyler.applyStyleToView(view, style, value, animate);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			MarketUtils.postToActivity(task, activity);
		}
	}
}
