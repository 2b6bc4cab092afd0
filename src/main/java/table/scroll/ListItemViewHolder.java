package table.scroll;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.language.Language;
import app.types.ColumnType;
import app.types.SortOrder;
import app.types.Theme;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Section header of a TableBaseView list: one caption per column of the CellLayout (the cell's
 * text, or the string resource in its value), laid out like the rows below it. Tapping a caption
 * asks the table's listener to sort by that column. The table also keeps one of these pinned
 * above the list.
 */
public class ListItemViewHolder extends BaseRowView {

	/** Row position in the adapter; Integer.MIN_VALUE when the holder is pinned above the list. */
	public int position = Integer.MIN_VALUE;
	/** Draws the header in the highlighted colours. */
	public boolean highlighted;
	public ColumnType sortColumn = ColumnType.None;
	public SortOrder sortOrder = SortOrder.None;

	public ListItemViewHolder(Activity activity, ViewGroup parent) {
		super(activity, parent);
	}

	/**
	 * Binds the header to its section and builds its captions.
	 */
	public final void applyLayout(int section, CellLayout layout) {
		super.applyLayout(section, -1, layout);
		this.position = section;
	}

	@Override
	public View createCell(int index, CellStyle style) {
		TextView caption = new TextView(context);
		caption.setGravity(style.gravity | Gravity.CENTER_VERTICAL);
		caption.setMaxLines(lineCount);
		applyTextSize(caption);
		final ColumnType column = style.align;
		caption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestSort(column);
			}
		});
		return caption;
	}

	/**
	 * Writes every caption again, in the current language, marking the sorted column.
	 */
	public final void onLanguageChanged() {
		CellLayout cellLayout = this.layout;
		if (cellLayout == null) {
			return;
		}
		for (int i = 0; i < cellViews.size() && i < cellLayout.columnCount; i++) {
			View view = cellViews.get(i);
			if (view instanceof TextView) {
				CellStyle style = cellLayout.getCell(i);
				String text = style.value != Integer.MIN_VALUE ? MarketUtils.getStringRes(style.value) : style.text;
				if (text == null) {
					text = "";
				}
				if (style.align != ColumnType.None && style.align == sortColumn) {
					if (sortOrder == SortOrder.Ascending) {
						text = text + " \u25B2";
					} else if (sortOrder == SortOrder.Descending) {
						text = text + " \u25BC";
					}
				}
				((TextView) view).setText(text);
			}
		}
	}

	@Override
	public void onLanguageChanged(Language language) {
		onLanguageChanged();
	}

	public final void onThemeChanged() {
		binding.background.setBackgroundColor(MarketUtils.getThemeColor(highlighted ? ColorKey.BGCOLOR_ROW_HIGHLIGHT
				: ColorKey.BGCOLOR_HEADER_SUB));
		int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		for (View view : cellViews) {
			if (view instanceof TextView) {
				((TextView) view).setTextColor(color);
			}
		}
	}

	@Override
	public void onThemeChanged(Theme theme) {
		onThemeChanged();
	}

	/**
	 * Shows which column the table is sorted by.
	 */
	public final void setSortState(ColumnType sortColumn, SortOrder sortOrder) {
		this.sortColumn = sortColumn == null ? ColumnType.None : sortColumn;
		this.sortOrder = sortOrder == null ? SortOrder.None : sortOrder;
		onLanguageChanged();
	}

	/**
	 * A tap on a sortable caption: the sorted column goes descending, ascending, then unsorted;
	 * another column starts descending. The table's listener decides what to do with it.
	 */
	public final void requestSort(ColumnType column) {
		if (column == null || column == ColumnType.None || adapter == null) {
			return;
		}
		SortOrder next;
		if (column != sortColumn || sortOrder == SortOrder.None) {
			next = SortOrder.Descending;
		} else if (sortOrder == SortOrder.Descending) {
			next = SortOrder.Ascending;
		} else {
			next = SortOrder.None;
		}
		TableBaseView table = adapter.tableView;
		if (table != null && table.nestedFragment instanceof TableEventListener) {
			((TableEventListener) table.nestedFragment).onCellChanged(column, next);
		}
	}
}
