/*
 * Runs one of two UI steps, chosen by count. With count 2 it waits for a RecyclerView to settle:
 * it keeps re-posting itself to the list until the item animator is idle and every tracked holder
 * is finished, and it stops early once the list or the target holder is gone. With any other count
 * it sets an image on an ImageButton in a WorkspaceFragment for the stored position. The field
 * amount holds the main target (the listener or fragment) and the field holder holds the secondary
 * one.
 */
package app.core;

import android.widget.ImageButton;

import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import recycler.ItemHolder;
import app.recycler.RecyclerItem;
import recycler.RowClickListener;

public final class ItemAnimationTask implements Runnable {
	public final int count;
	public final Object amount;
	public final Object holder;
	public final int position;

	public ItemAnimationTask(int position, int count, Object amount, Object holder) {
		this.count = count;
		this.amount = amount;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void run() {
		Object holder = this.amount;
		Object holder2 = this.holder;
		switch (this.count) {
			case 2:
				RowClickListener rowView = (RowClickListener) holder;
				RecyclerItem recyclerView = rowView.recyclerView;
				// Any of these means the wait is pointless, so the task ends without re-posting:
				// no list, list detached, holder recycled, or adapter position -1 (no position).
				if (recyclerView != null && recyclerView.isAttachedToWindow() && !((ItemHolder) holder2).recycled && ((ItemHolder) holder2).positionInfo.getAbsoluteAdapterPosition() != -1) {
					ItemAnimator itemAnimator = rowView.recyclerView.getItemAnimator();
					boolean hasPending = false;
					// A running animator skips the holder scan and goes straight to the re-post.
					if (itemAnimator == null || !itemAnimator.isRunning()) {
						ArrayList arrayList = rowView.holders;
						int size = arrayList.size();
						int i = 0;
						// Linear scan that stops at the first holder not yet finished; an empty
						// holders list counts as all finished.
						while (true) {
							if (i < size) {
								if (((ItemHolder) arrayList.get(i)).finished) {
									i++;
								} else {
									hasPending = true;
									break;
								}
							} else {
								break;
							}
						}
						if (!hasPending) {
							rowView.adapter.getClass();
							return;
						}
					}
					// Re-posting runs this same task on the list's next message loop pass, so the
					// check repeats until one of the exits above is taken.
					rowView.recyclerView.post(this);
					return;
				}
				return;

			default:
				((WorkspaceFragment) holder).setImageRes((ImageButton) holder2, this.position);
				return;
		}
	}
}
