/*
 * Shows a quote's warrant link entries as cells in a collection view and opens the level-one quote
 * screen for a chosen cell. setDataContext moves the listener registration to the new Quote2 and
 * reloads the list through handleEvent, which also runs when the quote reports a change. The links
 * are copied into items and a redraw is posted to the UI thread with MarketUtils.postToUi. The
 * collection view then reads items back through the CellProvider callbacks, and each shown read
 * and write of items locks the list.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.emoji2.text.DeferredRefreshStep;

import app.api.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.table2.StyledCellHolder;
import app.table2.CellProvider;

import app.ui.RicViewHolder;
import app.ui.CollectionHolder;

import java.util.ArrayList;

import resources.ViewIds;
import app.delegate.LayoutRes;

import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import app.quote2.WntWarrantFragment;

import app.quote3.Quote2;
import app.quote3.OrderEntry;

import app.recycler.RecyclerItem;

import app.model6.ModelBase;

import app.ui4.BaseView;

import app.types.ColumnType;
import app.types.ScreenType;

public class UCMxWntView extends BaseView implements DataObserver, CellProvider
{
	/**
	 * Holds the collection view found in the layout; it stays null if the layout has no viewBox,
	 * and the constructor then skips wiring it.
	 */
	public final CollectionHolder cellState = new CollectionHolder(0);
	/**
	 * Copy of the quote's warrant link entries, read back as OrderEntry by position.
	 */
	public final ArrayList items = new ArrayList();
	/**
	 * Receives navigation requests from setSpanCount; while it is null, choosing a cell does
	 * nothing.
	 */
	public WntWarrantFragment dispatcher;
	/**
	 * Quote this view listens to; it is replaced only through setDataContext.
	 */
	public Quote2 dataContext = null;
	/*std ctor*/
	public UCMxWntView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contentView = inflater.inflate(LayoutRes.uc_mx_wnt_view, this, true);
		cellState.collectionView = (UICollectionView) contentView.findViewById(ViewIds.viewBox);
		if (cellState.collectionView != null)
		{
			cellState.collectionView.setLayoutMode(2);
			// Makes this view supply the item count, cell creation and binding for the collection
			// view.
			cellState.collectionView.dataSource = this;
		}
	}
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//#region: DataObserver
	@Override
	public final void onChanged(ObserverRegistry observableRef, ColumnType eventType)
	{
		if (observableRef instanceof Quote2)
		{
			// Other observable types are ignored, so only Quote2 notifications can reload the
			// list.
			this.handleEvent(eventType, (Quote2) observableRef);
		}
	}
	@Override
	public final void onRefresh()
	{
		// The redraw is posted to the UI thread rather than run inline.
		MarketUtils.postToUi(new DeferredRefreshStep(4, this));
	}
	//#endregion
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	//#region: CellProvider
	@Override
	public final StyledCellHolder createItem(RecyclerItem parent)
	{
		final LayoutInflater inflater = android.view.LayoutInflater.from(parent.getContext());
		// The parent is passed only for layout params and the cell is left unattached, because the
		// collection view adds cells itself.
		final View itemView = inflater.inflate(LayoutRes.uc_mx_wnt_box_cell, parent, false);
		return new RicViewHolder(itemView);
	}
	@Override
	public final int getItemCount(UICollectionView parent)
	{
		synchronized (items)
		{
			return items.size();
		}
	}
	@Override
	public final void onBindItem(UICollectionView parent, StyledCellHolder holder, int position)
	{
		RicViewHolder cellHolder = (holder instanceof RicViewHolder) ? (RicViewHolder) holder : null;
		if (cellHolder != null)
		{
			OrderEntry order;
			synchronized (items)
			{
				// A position past the end binds null, so the cell is cleared instead of throwing.
				order = (position < items.size()) ? (OrderEntry)items.get(position) : null;
			}
			// The entry is swapped only when it differs, but refreshLabel runs either way so the
			// label always matches the held entry.
			if (order != cellHolder.entry)
			{
				if (cellHolder.entry != null)
				{
					cellHolder.entry = null;
				}
				if (order != null)
				{
					cellHolder.entry = order;
				}
			}
			cellHolder.refreshLabel();
		}
	}
	@Override
	public final void onRecycle(StyledCellHolder holder)
	{
		RicViewHolder cellHolder = (holder instanceof RicViewHolder) ? (RicViewHolder) holder : null;
		if (cellHolder != null)
		{
			// Drops the entry so a recycled cell shows an empty label and no longer references an
			// OrderEntry.
			if (cellHolder.entry != null)
			{
				if (cellHolder.entry != null)
				{
					cellHolder.entry = null;
				}
			}
			cellHolder.refreshLabel();
		}
	}
	@Override
	public final void setSpanCount(int position)
	{
		final OrderEntry order;
		synchronized (items)
		{
			// Bounds are checked under the lock; with 3 items, position -1 or 5 gives null and
			// nothing happens.
			order = (position >= 0 && position < items.size()) ? (OrderEntry) items.get(position) : null;
		}
		if (order != null)
		{
			final String link = order.code;
			// Navigation needs both this check on the code and a dispatcher; the code is passed to
			// the quote screen as the model's tag.
			if (!g_2.n(link))
			{
				if (this.dispatcher != null)
				{
					if (!g_2.n(link))
					{
						ModelBase model = new ModelBase();
						model.tag = link;
						this.dispatcher.navigateTo(ScreenType.QuoteL1, model);
					}
				}
			}
		}
	}
	//#endregion
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	//#region Event handlers
	public final void handleEvent(ColumnType field, Quote2 dataPacket)
	{
		if (field != ColumnType.None)
		{
			// Only one ordinal is handled; any other field leaves items untouched and posts no
			// redraw.
			switch (field.ordinal())
			{
				case 129:
				{
					synchronized (this.items)
					{
						if (this.items.size() > 0)
						{
							// The list is cleared and refilled under one lock so a reader never
							// sees it half-built; with a null packet or no links it ends empty.
							this.items.clear();
						}
						if (dataPacket != null && dataPacket.wntLinks.size() > 0)
						{
							this.items.addAll(dataPacket.wntLinks);
						}
					}
					// The redraw is posted after the lock is released.
					MarketUtils.postToUi(new DeferredRefreshStep(4, this));
					break;
				}
			}
		}
	}
	//#endregion
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	//#region: public interface
	public void setDataContext(Quote2 dataContext)
	{
		final DataObserver observer = this;
		// Identity comparison: passing the current quote again skips re-registration but still
		// reloads below.
		if (this.dataContext != dataContext)
		{
			if (this.dataContext != null)
			{
				this.dataContext.removeListener(observer);
				this.dataContext = null;
			}
			if (dataContext != null)
			{
				this.dataContext = dataContext;
				this.dataContext.register(observer, ColumnType.WntLink);
			}
		}
		// With no context, a fresh Quote2 built from null is used so the list is rebuilt rather
		// than keeping the previous quote's links.
		final Quote2 reset = (this.dataContext != null) ? this.dataContext : new Quote2(null);
		handleEvent(ColumnType.WntLink, reset);
	}
	//#endregion
}
