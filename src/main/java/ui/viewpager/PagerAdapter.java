package ui.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import app.dispatch.PagerDataObserver;

/**
 * The base adapter for the pager. Subclasses supply the count, page creation, page destruction and
 * the view-to-object matching. The optional hooks have empty defaults, saveState returns null, and
 * getItemPosition returns -1. Changes are reported first to the single observer set through
 * setObserver, then to the DataSetObservable.
 */
public abstract class PagerAdapter {
	public final DataSetObservable observable = new DataSetObservable();
	public DataSetObserver observer;

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public void startUpdate(ViewGroup container) {

	}

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(int position, ViewGroup container,
			Object object);

	public void setPrimaryItem(Object object) {

	}

	public void finishUpdate() {

	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public int getItemPosition(Object object) {
		// -1: the item keeps its position
		return -1;
	}

	/**
	 * Only one observer is kept, and a later call replaces the earlier one.
	 */
	public final synchronized void setObserver(PagerDataObserver observer) {
		this.observer = observer;
	}

	/**
	 * The single observer is called while the adapter's lock is held. The observable's registered
	 * observers are notified after the lock is released.
	 */
	public final void notifyDataSetChanged() {
		synchronized (this) {
			if (this.observer != null) {
				this.observer.onChanged();
			}
		}
		this.observable.notifyChanged();
	}

}
