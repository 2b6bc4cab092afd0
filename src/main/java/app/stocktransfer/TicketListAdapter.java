/*
 * Flattens a list of sections into one scrolling list, where each section's first RowItem is its
 * header (view type 0) and the rest are detail rows (view type 1). setSections replaces the
 * content and caches the total row count that getCount returns. Position lookups walk the
 * sections, subtracting each section's size. Header and row views reuse the TicketRowHolder stored
 * as the view's tag, apply the current language and theme, and bind to the shared ticket. Each
 * access to sections synchronizes on the list itself.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.push.TicketData;
import app.language.Language;
import app.types.ColumnType;
import app.table.TableAdapter;

import java.util.ArrayList;

/** Adapter showing sections of rows.
 * <br>Each section starts with a header row, followed by its detail rows.
 */
public final class TicketListAdapter extends TableAdapter {
	public TicketListAdapter(Activity activity, CustListView listView) {
		super(activity, listView);
		sections = new ArrayList<>();
		// Rows are bound with a null ticket until this is assigned, so no ticket value is looked
		// up.
		ticket = null;
		itemCount = 0;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public final int getItemViewType(int position) {
		int pos = position;
		int result = -1;
		synchronized (sections) {
			for (ArrayList<RowItem> section : sections) {
				int matches;
				// With sections of sizes 3 and 2, position 3 reduces to 0 in the second section
				// and is a header, while position 4 reduces to 1 and is a row. Positions past the
				// end return -1.
				if (pos == 0) {
					matches = 0;
					result = matches;
					break;
				} else if (pos < section.size()) {
					matches = 1;
					result = matches;
					break;
				} else {
					pos -= section.size();
				}
			}
		}
		return result;
	}
	
	@Override
	public final int getCount() {
		return itemCount;
	}
	
	@Override
	public final Object getItem(int position) {
		int pos = position;
		RowItem result = null;
		synchronized (sections) {
			for (ArrayList<RowItem> section : sections) {
				// With sections of sizes 3 and 2, position 4 gives the second section's element 1.
				// Positions past the end give null.
				if (pos < section.size()) {
					result = section.get(pos);
					break;
				} else {
					pos -= section.size();
				}
			}
		}
		return result;
	}
	
	@Override
	public final void recycleView(Object view) {
		if (view instanceof TicketRowHolder) {
			TicketRowHolder ctrl = (TicketRowHolder)view;
			// Clears the recycled row and marks it inactive, so its binding posts no UI updates.
			ctrl.bind(null, "", ColumnType.None, false);
		}
	}

	@Override
	public final int getSectionCount() {
		return sections.size();
	}
	
	@Override
	public final int getItemCount(int groupPosition) {
		int group = groupPosition;
		int count = 0;
		synchronized (sections) {
			if (group < sections.size()) {
				// Subtracting 1 leaves out the header. An empty section would give -1, which is
				// clamped to 0 on return.
				count = sections.get(groupPosition).size() - 1;
			}
		}
		return (count >= 0) ? count : 0;
	}

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent) {
		RowItem item = null;
		synchronized (sections) {
			if (position < sections.size()) {
				ArrayList<RowItem> cache = new ArrayList<>(sections.get(position));
				if (cache.size() > 0) {
					item = cache.get(0);
				}
			}
		}
		String left;
		ColumnType right2;
		left = (item != null) ? item.text : "";
		right2 = (item != null) ? item.type : ColumnType.None;
		
		View retval = convertView;
		TicketRowHolder ctrl = null;
		if (retval != null) {
			// The TicketRowHolder constructor stores itself as the root view's tag, so a recycled
			// view gives back its holder here.
			ctrl = (TicketRowHolder)retval.getTag();
		}
		if (ctrl == null) {
			ctrl = new TicketRowHolder(activity, parent, true);
			retval = (ViewGroup)ctrl.views.a;
		}
		ViewGroup.LayoutParams layout = retval.getLayoutParams();
		if (layout != null) {
			// The header height is reset on every call, but only when the view already has layout
			// params.
			layout.height = MarketUtils.getSettingIndex(38);
		}
		
		DisplaySettings app = dimens;
		Language language = app.language;
		// The holder's language is updated only while the holder is active.
		if (ctrl.active && (ctrl.style != language)) {
			ctrl.style = language;
		}
		ctrl.applyStyle(app.theme);
		ctrl.bind(ticket, left, right2, true);
		return retval;
	}

	@Override
	public final View getRowView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
		RowItem value = null;
		synchronized (sections) {
			if (groupPosition < sections.size()) {
				ArrayList<RowItem> cache = new ArrayList<>(sections.get(groupPosition));
				// Child indices skip the header, so childPosition 0 reads the section's element 1.
				if ((childPosition+1) < cache.size()) {
					value = cache.get(childPosition+1);
				}
			}
		}
		String left;
		ColumnType right2;
		left = (value != null) ? value.text : "";
		right2 = (value != null) ? value.type : ColumnType.None;
		
		View retval = convertView;
		TicketRowHolder ctrl = null;
		if (retval != null) {
			ctrl = (TicketRowHolder)retval.getTag();
		}
		if (ctrl == null) {
			ctrl = new TicketRowHolder(activity, parent, false);
			retval = (ViewGroup)ctrl.views.a;
		}
		
		DisplaySettings app = dimens;
		Language language = app.language;
		if (ctrl.active && (ctrl.style != language)) {
			ctrl.style = language;
		}
		ctrl.applyStyle(app.theme);
		ctrl.bind(ticket, left, right2, true);
		return retval;
	}
	
	/** Updates the section content and recounts the rows.
	 * @param data Content to set. Does not affect the invoking argument.
	 */
	public final void setSections(ArrayList<ArrayList<RowItem>> data) {
		synchronized (sections) {
			sections.clear();
			if (data != null) {
				if (data.size() > 0) {
					// Only the outer list is copied; the inner section lists are the same objects
					// the caller passed in.
					sections.addAll(data);
				}
			}
		}
		// The count includes header rows, so sections of sizes 3 and 2 give 5.
		itemCount = 0;
		synchronized (sections) {
			for (ArrayList<RowItem> section : sections) {
				int num = section.size();
				itemCount += num;
			}
		}
		// Refreshes only after the recount, so the list sees the new count.
		refresh();
	}

	/** List of block-data to display */
	public final ArrayList<ArrayList<RowItem>> sections;
	
	/** Ticket whose values are shown in the rows */
	public TicketData ticket = null;
	
	/** Calculated from total of sections. */
	public int itemCount = 0;
}
