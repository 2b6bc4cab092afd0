/*
 * Shows a grid of broker codes from one side of a Quote2's broker queue in a UICollectionView and
 * serves as that grid's data source. setDataContext swaps the observed quote and registers for
 * that side's brokers and for the highlighted brokers. Any change to those columns calls
 * onRefresh, which posts a deferred UI step. The grid has rowCount * colCount cells. onBindItem
 * maps each cell position to a broker index, looks up the code and marks it when the quote's
 * hlBrokers holds it. setTransposed switches both name display and cell order.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.api.MarketUtils;
import app.orders.ui.UiUpdateTask;
import app.quote3.Quote2;
import app.bratalia.BrokerViewHolder;
import app.table2.CellProvider;
import app.table2.StyledCellHolder;
import app.ui.CollectionHolder;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.BaseView;
import app.delegate.LayoutRes;
import app.delegate.StyleIds;
import resources.ViewIds;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;

import app.recycler.RecyclerItem;

import app.types.ColumnType;

public class UCBrokerCodeView extends BaseView implements CellProvider,
		DataObserver {

	public final CollectionHolder viewHolder = new CollectionHolder(null);

	/**
	 * Style attributes replace these defaults when the view is inflated from XML. colCount also
	 * sets the grid's column count in the constructor.
	 */
	public int rowCount = 8, colCount = 5;
	public boolean isBid = true;
	public boolean transposed = false;
	public Quote2 dataContext = null;

	public UCBrokerCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutRes.uc_broker_code_view, this, true);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleIds.UCBrokerCodeView);
			rowCount = a.getInt(StyleIds.UCBrokerCodeView_rowCount, 8);
			colCount = a.getInt(StyleIds.UCBrokerCodeView_colCount, 5);
			isBid = a.getBoolean(StyleIds.UCBrokerCodeView_isBid, true);
			a.recycle();
		}
		viewHolder.collectionView = (UICollectionView) view
				.findViewById(ViewIds.viewBox);

		if (viewHolder.collectionView != null) {

			viewHolder.collectionView.setColumnCount(colCount);
			viewHolder.collectionView.dataSource = this;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setDataContext(Quote2 quoteData) {

		// Passing the current quote skips registration but still refreshes. The side is taken from
		// isBid at this point, so a later change to isBid does not change which column is
		// observed. onBindItem, however, reads isBid on every bind.
		if (dataContext != quoteData) {
			if (dataContext != null) {
				dataContext.removeListener(this);
				dataContext = null;
			}

			if (quoteData != null) {
				dataContext = quoteData;
				dataContext.register(this, isBid ? ColumnType.BidBrokers
						: ColumnType.AskBrokers);
				dataContext.register(this, ColumnType.HLBrokers);
			}
		}
		onRefresh();
	}

	// ========================================================
	// Methods inherited from DataObserver
	@Override
	public void onChanged(ObserverRegistry source, ColumnType column) {
		if (source instanceof Quote2) {
			Quote2 qData = (Quote2) source;
			if (column != ColumnType.None && qData != null) {
				switch (column) {
				case HLBrokers:
				case AskBrokers:
				case BidBrokers:
					onRefresh();
					break;
				default:
					break;
				}
			}
		}
	}

	// ========================================================
	// Methods inherited from CellProvider
	@Override
	public void onEnabledChanged(boolean enabled) {
		if (viewHolder.collectionView != null) {
			viewHolder.collectionView.cellsEnabled = enabled;
		}
	}

	@Override
	public StyledCellHolder createItem(RecyclerItem parent) {

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(LayoutRes.uc_broker_code_cell, parent,
				false);
		return new BrokerViewHolder(view);
	}

	/**
	 * Clears a recycled broker cell by binding code -1 before it is reused.
	 */
	@Override
	public void onRecycle(StyledCellHolder holder) {
		BrokerViewHolder bHolder = null;
		if (holder instanceof BrokerViewHolder) {
			bHolder = (BrokerViewHolder) holder;
		}

		if (bHolder != null) {
			bHolder.bindBroker(-1, true, false);
		}
	}

	@Override
	public void onBindItem(UICollectionView parent, StyledCellHolder holder,
			int position) {
		BrokerViewHolder bHolder = null;
		if (holder instanceof BrokerViewHolder) {
			bHolder = (BrokerViewHolder) holder;
		}
		ArrayList brokers = dataContext != null ? (isBid ? dataContext.bidBrokers
				: dataContext.askBrokers)
				: new ArrayList();

		// The grid hands out positions row by row, while brokers fill columns top to bottom. For
		// example, rowCount 8, colCount 5 and position 7 give colIdx 2 and rowIdx 1, which is
		// broker index 17. When transposed, the position is used as the index directly.
		if (!transposed) {
			int colIdx = position % colCount, rowIdx = position / colCount;
			position = colIdx * rowCount + rowIdx;
		}
		// Cells past the end of the broker list bind code 0.
		int brokerCode = 0;
		if (position < brokers.size()) {
			brokerCode = ((Integer) brokers.get(position)).intValue();
		}

		if (bHolder != null) {
			// Code 0 is looked up in hlBrokers as well. Without a quote, no cell is highlighted.
			boolean isHighlighted = dataContext != null
					&& dataContext.hlBrokers.contains(brokerCode);

			// Names are shown only in transposed mode.
			if (transposed != bHolder.showNames) {
				bHolder.showNames = transposed;
			}

			bHolder.bindBroker(brokerCode, isBid, isHighlighted);
		}
	}

	@Override
	public int getItemCount(UICollectionView parent) {
		// With the defaults this is 8 * 5 = 40 cells, however many brokers the list holds.
		return rowCount * colCount;
	}

	@Override
	public void setSpanCount(int spanCount) {
	}

	@Override
	public void onRefresh() {

		MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(25, this));

	}

	/**
	 * Does nothing when the value is unchanged. Otherwise it posts a UI update task for this view,
	 * so cells are rebound in the new order.
	 */
	public final void setTransposed(boolean transposed) {

		if (transposed == this.transposed) {
			return;
		}

		this.transposed = transposed;

		MarketUtils.postToUi(new UiUpdateTask(4, this));
	}

}
