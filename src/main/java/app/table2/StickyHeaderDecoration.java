/*
 * Draws a floating section header over the top of a UITableView, reusing one header holder made by
 * the table's delegate. On each draw it finds the section of the first child and rebinds the
 * holder when that section changes. Its view is drawn at the top child's top when the next item
 * begins a new section, otherwise at the top edge, so the old header is pushed upward as the next
 * one arrives. Nothing is drawn for other parents, a missing delegate or zero sections.
 */
package app.table2;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.cache.DisplaySettings;
import app.ui2.ObserverRegistry;

import app.types.ColumnType;

import app.recycler.RecyclerItem;
import recycler.RecyclerItemDecoration;
import app.recycler.RecyclerViewHolder;

/**
 * a decoration for handling sticky header
 *
 */
public final class StickyHeaderDecoration extends RecyclerItemDecoration
{
	/**
	 * Null until the first qualifying draw; its groupIndex holds the section it is bound to, with
	 * -1 meaning none.
	 */
	public ThemedTextHolder headerRow = null;

	public StickyHeaderDecoration()
	{
		super();
	}

	// called to draw floating header
	@Override
	public final void onDraw(Canvas canvas, RecyclerItem parent)
	{
		if (!(parent instanceof UITableView)) return;
		UITableView tableView = (UITableView)parent;
		if (tableView.delegate == null) return;
		final int sectionCount = tableView.delegate.getSectionCount();
		if (sectionCount < 1) return;
		// create a header holder once
		if (headerRow == null)
		{
			headerRow = tableView.delegate.createSectionHeader(tableView, parent);
			View headerView = headerRow.itemView;
			// Measured once: the width is the parent's exact width less horizontal padding,
			// resolved against the header's own layout params, and the height is unconstrained;
			// the header view must already have layout params here.
			headerView.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
							View.MeasureSpec.EXACTLY), parent.getPaddingLeft() + parent.getPaddingRight(),
							headerView.getLayoutParams().width), ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getHeight(),
							View.MeasureSpec.UNSPECIFIED), parent.getPaddingTop() + parent.getPaddingBottom(),
							headerView.getLayoutParams().height));
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
		}
		View topViewOfPivot = parent.getChildAt(0);
		if (parent.getChildCount() > 1) parent.getChildAt(0);
		View headerView;
		final RecyclerViewHolder c = RecyclerItem.findViewHolder(topViewOfPivot);
		// When no holder is found for the top child, position -1 is passed to positionAt.
		final int position = c != null ? c.getPosition() : -1;
		final Position pos = UITableView.positionAt(tableView, position);
		// position of the item after the top child
		final Position topPos = UITableView.positionAt(tableView, position + 1);
		if (headerRow.groupIndex != pos.row)
		{
			// The old binding is released with removeRow and its language and theme observers
			// dropped before the new section is bound.
			if (headerRow.groupIndex != -1)
			{
				// detach from previous group
				tableView.delegate.removeRow(headerRow);
				ObserverRegistry styler = ThemedTextHolder.defaultStyle;
				styler.unregister(headerRow, ColumnType.CurrLang);
				styler.unregister(headerRow, ColumnType.CurrTheme);
				headerRow.groupIndex = -1;
			}
			// re-link to this new group
			ObserverRegistry styler = ThemedTextHolder.defaultStyle;
			styler.register(headerRow, ColumnType.CurrLang);
			styler.register(headerRow, ColumnType.CurrTheme);
			headerRow.groupIndex = pos.row;
			// bind header to new group
			tableView.delegate.bindRow(tableView, headerRow, pos.row);

			// update dynamic UI states
			headerRow.onData(DisplaySettings.getInstance().theme);
			headerRow.onAction(DisplaySettings.getInstance().language);
		}

		headerView = headerRow.itemView;
		// the header follows the top child only when the next item starts a new section
		if (topPos.column != -1) topViewOfPivot = null;
		if (headerView != null)
		{
			// Example: a top child at -30 shifts the header 30 px up, partly off screen; a null
			// pivot keeps it at 0.
			float childTop = topViewOfPivot != null ? topViewOfPivot.getTop() : 0f;
			canvas.save();
			// draw sticky headerRow
			canvas.translate(0, childTop);
			headerView.draw(canvas);
			canvas.restore();
		}
	}
}
