/*
 * Feeds a sectioned table with a header row at position 0 followed by one row per StockPosition in
 * rows. For each data row it matches a Quote2 from orders by normalised symbol and binds both to a
 * PortfolioRowView. Header and row views are reused through the view tag, and they are
 * re-laid-out, resized and re-themed on every call before data is bound. recycleView unbinds a row
 * so it stops observing its old data.
 */
package app.holding;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;

import app.api.MarketUtils;
import app.language.Language;
import app.quote3.Quote2;
import app.trade3.StockPosition;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

import app.types.Market2;

public final class PortfolioAdapter extends TableAdapter
{
	/**
	 * The positions shown; the index in this list is the childPosition passed to getRowView.
	 */
	public final ArrayList rows;
	/**
	 * Quote2 entries scanned in order for each row; the first entry whose code matches the row's
	 * symbol supplies bid and ask.
	 */
	public final ArrayList orders;

	public PortfolioAdapter(Activity activity, CustListView listView)
	{
		super(activity, listView);
		rows = new ArrayList();
		orders = new ArrayList();
	}

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		// Reuses the holder kept as the recycled view's tag; when there is none, a new holder is
		// built and its root becomes the returned view.
		ListItemViewHolder holder = null;
		if (convertView != null)
			holder = (ListItemViewHolder)convertView.getTag();

		if (holder == null)
		{
			holder = new ListItemViewHolder(activity, parent);
			holder.setupCells(tableWidth, rowHeight);
			convertView = holder.binding.root;
		}
		holder.setActive(true);
		holder.applyLayout(position, layout);
		holder.updateCells(tableWidth, rowHeight);
		holder.setTextSize(textSize);
		Language language = dimens.language;
		holder.onLanguageChanged();
		holder.onThemeChanged();
		holder.setSortState(sortColumn, sortOrder);

		return convertView;
	}
	
	@Override
	public final View getRowView(ViewGroup parent, View convertView, int groupPosition, int childPosition)
	{
		PortfolioRowView rowView = null;
		if (convertView != null)
			rowView = (PortfolioRowView)convertView.getTag();

		if (rowView == null)
		{
			rowView = new PortfolioRowView(activity, parent);
			rowView.adapter = this;
			rowView.setupCells(tableWidth, rowHeight);
			convertView = rowView.binding.root;
		}
		rowView.setActive(true);
		rowView.applyLayout(groupPosition, childPosition, layout);
		rowView.updateCells(tableWidth, rowHeight);
		rowView.setTextSize(textSize);
		rowView.onLanguageChanged(dimens.language);
		rowView.onThemeChanged(dimens.theme);
		
		StockPosition row = null;
		// childPosition must lie within rows: row is fetched only in that range and is
		// dereferenced just below.
		if (childPosition > -1 && childPosition < rows.size())
			row = (StockPosition) rows.get(childPosition);

		String code = row.symbol;
		Market2 mkt = row.market;
		Quote2 askBid = null;
		// The quote lookup runs only when g_2.n(code) is false; otherwise askBid stays null and
		// the row shows no quote detail.
		if (!g_2.n(code))
		{
			code = MarketUtils.normalizeSymbol(code, mkt, 2);
			
			for (Iterator iter = orders.iterator(); iter.hasNext();)
			{
				Quote2 order = (Quote2) iter.next();
				if (MarketUtils.isSameSymbol(order.code, code))
				{
					askBid = order;
					break;
				}
			}
		}
		// autoRefresh true detaches the view from its previous position and quote, registers it on
		// the new ones and requests a redraw.
		rowView.bind(row, askBid, true);
		
		return convertView;
	}

	@Override
	public final void recycleView(Object bdr)
	{
		// Binding nulls with no refresh removes the row's listeners, so a pooled view is not
		// updated by data it no longer shows.
		if (bdr instanceof PortfolioRowView)
			((PortfolioRowView)bdr).bind(null, null, false);
	}

	@Override
	public final Object getItem(int position)
	{
		// Position 0 is the header, so data is offset by one: position 3 returns rows.get(2).
		return position > 0 ? rows.get(position - 1) : null;
	}

	@Override
	public final int getItemViewType(int position)
	{
		// Type 0 is the header and type 1 is every data row, matching the two types reported by
		// getViewTypeCount.
		return position != 0 ? 1 : 0;
	}

	@Override
	public final int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public final int getCount()
	{
		// Adds one for the header row, so an empty rows list still gives a count of 1.
		return rows.size() + 1;
	}

	@Override
	public final int getItemCount(int groupPosition)
	{
		return rows.size();
	}

	@Override
	public final int getSectionCount()
	{
		return 1;
	}

}
