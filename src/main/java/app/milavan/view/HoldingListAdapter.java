/*
 * Table adapter that lists header sections first and footer sections after them, so a group index
 * at or past the header count addresses footerItems. Section headers are MilaVanView objects bound
 * to primaryStore. Holding rows bind a MilaVanRowHolder to primaryStore, footer rows bind one to
 * secondaryStore, and recycleView unbinds either kind. A header with nothing to show becomes a
 * plain spacer layout instead.
 */
package app.milavan.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.api.MarketUtils;
import app.dialog.DispatchTask;
import app.delegate.ColorKey;
import app.bratalia.DataUpdater;
import app.trade3.CurrencyPosition;
import app.trade3.TradeAccount;

import app.table.TableAdapter;

import java.util.ArrayList;

import app.types.ColumnType;

public final class HoldingListAdapter extends TableAdapter {
	
	/**
	 * Each entry is one section, an ArrayList of CellItem: index 0 describes the section header
	 * and later indices describe its rows.
	 */
	public final ArrayList headerItems = new ArrayList();
	public final ArrayList footerItems = new ArrayList();
	public CurrencyPosition primaryStore = null;
	public TradeAccount secondaryStore = null;
	/**
	 * getCount returns this as it stands; nothing here derives it from the section lists.
	 */
	public int itemCount = 0;
	
	public HoldingListAdapter(Activity activity, CustListView listView) {
		super(activity, listView);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getSectionCount() {
		return this.headerItems.size() + this.footerItems.size();
	}
	
	@Override
	public int getCount() {
		return this.itemCount;
	}
	
	@Override
	public Object getItem(int index) {
		return null;
	}
	
	@Override
	public int getItemViewType(int index) {
		return -1;
	}
	
	@Override
	public int getItemCount(int rowIndex) {
		int count = 0;
		// Rows exclude the header entry: a section with 4 entries yields 3 rows, while a null or
		// empty section, or an index outside both lists, yields 0.
		if (rowIndex >= 0 && rowIndex < this.headerItems.size() + this.footerItems.size()) {
			if (rowIndex < this.headerItems.size()) {
				ArrayList rows = (ArrayList) headerItems.get(rowIndex);
				if (rows != null && rows.size() > 0)
					count = rows.size() - 1;
			}
			// For a header index childIndex is negative, so this branch runs only for footer
			// sections.
			int childIndex = rowIndex - headerItems.size();
			if (childIndex >= 0 && childIndex < this.footerItems.size()) {
				ArrayList rows = (ArrayList) footerItems.get(childIndex);
				if (rows != null && rows.size() > 0)
					count = rows.size() - 1;
			}
		}
		return count;
	}

	@Override
	public View getHeaderView(int index, View convertView, ViewGroup parent) {
		MilaVanView cashHolder = null;
		boolean cashHolderChanged = false;
		// An index past the headers, or a header section without a first entry, falls through to
		// the spacer built below.
		if (index < this.headerItems.size()) {
			ArrayList defs = (ArrayList) headerItems.get(index);
			CellItem hdef = defs != null && defs.size() > 0 ? (CellItem) defs.get(0) : null;
			if (hdef != null) {
				String caption = hdef.key;
				ColumnType currency = hdef.value;
				// The do/while(false) lets break skip binding when g_2.n holds for the caption and
				// the column type is None, leaving the spacer path to run.
				do {
					if (android.support.v4.media.session.g_2.n(caption) && currency == ColumnType.None)
						break;
					
					// Reuses the MilaVanView that inflateHeader stored as the recycled view's tag.
					// A spacer layout carries no tag, so a new instance is created.
					cashHolder = convertView != null ? (MilaVanView) convertView.getTag() : null;
					for ( ; cashHolder == null; )
						cashHolder = new MilaVanView(this.activity, parent);
					for ( ; cashHolder != null; ) {
						// A new header layout is inflated on every call and returned in place of
						// convertView. bind runs after inflating, so the caption and amount reach
						// the new labels.
						cashHolder.inflateHeader();
						cashHolder.bind(primaryStore, caption, currency, true);
						MarketUtils.postToActivity(new DispatchTask(24, cashHolder), cashHolder.activity);
						convertView = cashHolder.holder.dividerView;
						cashHolderChanged = true;
						break;
					}
				} while(false);
			}
		}
		
		// spacer row, with a separator line on top of the first footer section
		if (!cashHolderChanged) {
			// Spacer colors: index 0 and every footer use the transparent key, and other headers
			// use the sub-header color. With 2 headers, index 2 is the first footer and gets a
			// separator on top; with no headers, no separator is drawn.
			int colorBgHeader = MarketUtils.getThemeColor(ColorKey.BGCOLOR_HEADER_SUB);
			int colorBgNormal = MarketUtils.getThemeColor(ColorKey.TRANSPARANT);
			int colorSeparator = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
			// The first group gets a height of getSettingIndex(0), every other group
			// getSettingIndex(10).
			int padding = index == 0 ? 0 : 10;
			boolean footer = index >= headerItems.size();
			boolean firstFooter = index - headerItems.size() == 0;
			boolean firstRow = index == 0;
			boolean hasHeader = headerItems.size() > 0;
			int color = firstRow || footer ? colorBgNormal : colorBgHeader;
			int separatorColor = firstFooter && hasHeader ? colorSeparator : Integer.MIN_VALUE;
			RelativeLayout layout = new RelativeLayout(this.activity);
			// The old header is unbound before its view is replaced, so its MilaVanView drops its
			// store listener.
			if (convertView != null && convertView.getTag() instanceof MilaVanView)
				((MilaVanView) convertView.getTag()).bind(null, "", ColumnType.None, false);
			convertView = layout;
	        // Integer.MIN_VALUE marks "no color", both here and for separatorColor.
	        if(color != Integer.MIN_VALUE)
	            layout.setBackgroundColor(color);
	        layout.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(padding)));
			if (separatorColor != Integer.MIN_VALUE)
		    {
		        RelativeLayout separator = new RelativeLayout(this.activity);
		        separator.setBackgroundColor(separatorColor);
		        separator.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(1)));
		        layout.addView(separator);
		    }
		}
		
		return convertView;
	}

	@Override
	public View getRowView(ViewGroup parent, View convertView, int groupIndex, int rowIndex) {
		// With 3 header sections, group 4 is footer section 1 and is inflated as row kind 2 rather
		// than 1.
		final boolean footer = groupIndex >= this.headerItems.size();
		int index = footer ? groupIndex - this.headerItems.size() : groupIndex;
		ArrayList defs = (ArrayList) (footer ? this.footerItems : this.headerItems).get(index);
		// Reuses the MilaVanRowHolder tagged on a recycled view and creates one only when there is
		// none.
		MilaVanRowHolder holder = (convertView != null ? (MilaVanRowHolder) convertView.getTag() : null);
		for ( ; holder == null; )
			holder = new MilaVanRowHolder(this.activity, parent);
		holder.inflateRow(footer ? 2  : 1);
		boolean firstRow = rowIndex == 0;
		View dividerView = holder.rowViews.bottomSeparator;
		// The first row of a section hides its bottom separator, and later rows show it.
		if (dividerView != null)
			dividerView.setVisibility(firstRow ? View.GONE : View.VISIBLE);
		
		// Adding 1 to rowIndex skips entry 0, which belongs to the section header.
		CellItem def = rowIndex >= 0 && defs != null && rowIndex < defs.size() ? (CellItem) defs.get(rowIndex + 1) : null;
		if (def != null) {
			ColumnType currency = def.value;
			String caption = def.key;
			if (footer) {
				holder.bindAccount(secondaryStore, caption, currency, true);
			}
			else
				holder.bindHolding(primaryStore, caption, currency, true);
		}
		
		// Colors are reapplied on every call, so a reused row takes the current theme.
		holder.applyColors(this.dimens.theme);
		
		return (ViewGroup) holder.rowViews.unitView;
	}

	@Override
	public void recycleView(Object holder) {
		// Both bindings are cleared with a null store and the None type, because one holder class
		// serves both holding rows and account rows.
		if (holder instanceof MilaVanRowHolder) {
			MilaVanRowHolder holder2 = (MilaVanRowHolder)holder;
			ColumnType currency = ColumnType.None;
			holder2.bindHolding(null, "", currency, false);
			holder2.bindAccount(null, "", currency, false);
		}
		else if (holder instanceof MilaVanView) {
			((MilaVanView) holder).bind(null, "", ColumnType.None, false);
		}
	}
	
	/**
	 * The lists and the animate flag go to a DataUpdater through MarketUtils.postToActivity
	 * instead of being applied here.
	 */
	public void updateSections(ArrayList sections, ArrayList extraSections, boolean animate) {
		MarketUtils.postToActivity(new DataUpdater(this, sections, extraSections, animate, 1), this.activity);
	}
}
