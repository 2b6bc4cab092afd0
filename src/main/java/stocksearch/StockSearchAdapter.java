/*
 * Table adapter for stock search results. rows is a flat list in which each section has a header
 * slot followed by its members, and sections records where each one starts and how many members it
 * has. getRowView turns a group and child position into a flat index, and getItemViewType sorts
 * flat positions into header and member types. Header cells get the default white background and
 * black text. Row cells use a clickable row layout whose holder highlights filterText.
 */
package stocksearch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.api.MarketUtils;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.language.Language;
import app.model3.Security;
import table.scroll.CellLayout;
import table.scroll.ListItemViewHolder;
import table.scroll.RowViewHolder;
import app.table.TableAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;

/**
 * An adapter for list view in stock search.
 */
public final class StockSearchAdapter extends TableAdapter {
	/**
	 * Each entry's key is the index in rows of the section's header slot, and its value is the
	 * member count. For example, (0, 3) places members at rows 1 to 3, so the next section's key
	 * is 4. Keys must ascend for getItemViewType to work.
	 */
	public final ArrayList<AbstractMap.SimpleEntry<Integer, Integer>> sections = new ArrayList<>();
	public final ArrayList<Security> rows = new ArrayList<>();
	public final ArrayList<CellLayout> headers = new ArrayList<>();
	/** Items of the first (special) section, as the fragment last listed them. */
	public final ArrayList<Security> specialRows = new ArrayList<>();
	/**
	 * Cell layouts indexed by group position; when the position is out of range, the inherited
	 * layout field keeps its previous value.
	 */
	public ArrayList<? extends CellLayout> items;
	public String filterText = null;
	/**
	 * Any value other than 0 draws headers highlighted.
	 */
	public int selectedIndex = 0;

	public StockSearchAdapter(Activity activity, CustListView listView) {
		super(activity, listView);
	}

	@Override
	public final void recycleView(Object holder) {
		StockSearchRowHolder vh;

		// Only StockSearchRowHolder instances are cleared; the item and filter text are dropped so
		// a recycled row holds no stale security.
		if (holder instanceof StockSearchRowHolder) {
			vh = (StockSearchRowHolder) holder;

			if (vh.item != null) {
				vh.item = null;
			}

			vh.filterText = null;
		}
	}

	@Override
	public final int getCount() {
		// Counts the header slots in rows as well as the members.
		return rows.size();
	}

	@Override
	public final Object getItem(int position) {
		if (position >= 0 && position < rows.size()) {
			return rows.get(position);
		}

		return null;
	}

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent) {
		ListItemViewHolder headerHolder;

		if (convertView != null) {
			headerHolder = (ListItemViewHolder) convertView.getTag();
		} else {
			headerHolder = null;
		}

		if (headerHolder == null) {
			headerHolder = new ListItemViewHolder(activity, parent);
			headerHolder.setupCells(tableWidth, rowHeight);
			convertView = headerHolder.binding.root;
		}

		if (items != null && position >= 0 && position < items.size()) {
			layout = (CellLayout) items.get(position);
		}

		headerHolder.applyLayout(position, layout);
		// The header height is fixed at 30 before updateCells lays out the cells.
		headerHolder.rowHeight = 30;
		headerHolder.highlighted = selectedIndex != 0;
		headerHolder.updateCells(tableWidth, rowHeight);
		headerHolder.setTextSize(textSize);
		Language language = dimens.language;
		headerHolder.onLanguageChanged();

		if (headerHolder.layout != null) {
			RowViewHolder views = headerHolder.binding;
			int colorKey = ColorKey.BGCOLOR_VIEW_DEF_WHITE;

			views.background.setBackgroundColor(MarketUtils.getThemeColor(colorKey));
			views.rightPanel.setBackgroundColor(MarketUtils.getThemeColor(colorKey));
			views.leftPanel.setBackgroundColor(MarketUtils.getThemeColor(colorKey));

			// For example, with fixedCount 2, column 3 is child 1 of rightCells. The text view is
			// child 1 inside each cell group.
			for (int column = 0; column < headerHolder.layout.columnCount; column++) {
				int fixedCount = headerHolder.layout.fixedCount;
				// Columns before fixedCount are in the left cells, the rest in the right cells
				View cell = ((ViewGroup) (column < fixedCount ? views.leftCells.getChildAt(column)
						: views.rightCells.getChildAt(column - fixedCount))).getChildAt(1);

				if (cell instanceof TextView) {
					int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_BLACK);
					((TextView) cell).setTextColor(textColor);
				}
			}
		}

		headerHolder.setSortState(sortColumn, sortOrder);

		return convertView;
	}

	@Override
	public final View getRowView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
		StockSearchRowHolder viewHolder;
		ViewGroup rowCell;
		int position;
		Security s1 = null;

		if (convertView != null) {
			viewHolder = (StockSearchRowHolder) convertView.getTag();
		} else {
			viewHolder = null;
		}

		if (viewHolder == null) {
			viewHolder = new StockSearchRowHolder(activity, parent);
			viewHolder.setupCells(tableWidth, rowHeight);
			viewHolder.activity = activity;

			// Inflated against listView without attaching, so the list view owns where the row
			// goes.
			rowCell = (ViewGroup) activity.getLayoutInflater().inflate(LayoutRes.stock_search_vn_row_ctrl, listView, false);
			rowCell.setClickable(true);
			rowCell.setOnClickListener(new ClickHandler(12, viewHolder));

			viewHolder.rowViews.iconView = rowCell;
			viewHolder.rowViews.contentView = rowCell.findViewById(ViewIds.viewSepH);
			viewHolder.rowViews.actionView = rowCell.findViewById(ViewIds.viewSepV);
			viewHolder.rowViews.titleText = (TextView) rowCell.findViewById(ViewIds.lblSymbol);
			viewHolder.rowViews.subtitleText = (TextView) rowCell.findViewById(ViewIds.lblNameEn);

			rowCell.setTag(viewHolder);

			viewHolder.adapter = this;

			convertView = viewHolder.getView();
		}

		if (items != null && groupPosition >= 0 && groupPosition < items.size()) {
			layout = (CellLayout) items.get(groupPosition);
		}

		viewHolder.applyLayout(groupPosition, childPosition, layout);
		viewHolder.updateCells(tableWidth, rowHeight);
		viewHolder.setTextSize(textSize);

		viewHolder.position = groupPosition;
		viewHolder.subPosition = childPosition;
		viewHolder.onLanguageChanged(dimens.language);
		viewHolder.onThemeChanged(dimens.theme);

		// Update data
		position = sections.get(groupPosition).getKey() + 1 + childPosition;
		s1 = (position < rows.size()) ? rows.get(position) : null;

		if (viewHolder.item != null) {
			viewHolder.item = null;
		}

		if (s1 != null) {
			viewHolder.item = s1;
		}

		viewHolder.filterText = filterText;

		viewHolder.refresh();

		return convertView;
	}

	@Override
	public final int getSectionCount() {
		// Reports two sections only when there are both headers and rows; otherwise one.
		return headers.size() > 0 && rows.size() > 0 ? 2 : 1;
	}

	@Override
	public final int getItemViewType(int position) {
		if (position >= 0 && position < rows.size()) {
			// For sections (0, 3) and (4, 2): position 4 gives 0, position 5 gives 1, and a
			// position past every section gives -1.
			for (AbstractMap.SimpleEntry<Integer, Integer> se : sections) {
				if (position == se.getKey()) {
					return 0;
				} else if (position <= (se.getKey() + se.getValue())) {
					return 1;
				}
			}
		}

		return -1;
	}

	@Override
	public final int getItemCount(int groupPosition) {
		// Returns -1 for a group beyond sections and 0 for a null entry.
		return groupPosition < sections.size() ? (sections.get(groupPosition) != null ? sections.get(
				groupPosition).getValue() : 0) : -1;
	}

	@Override
	public final int getViewTypeCount() {
		// The two types match the header (0) and member (1) values from getItemViewType.
		return 2;
	}
}
