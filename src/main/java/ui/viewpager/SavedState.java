/*
 * Parcelable state for the pager: the superclass state plus position and the adapter's saved
 * state. It also keeps the ClassLoader used to read that state. The reading constructor must read
 * fields in the same order writeToParcel writes them.
 */
package ui.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends androidx.customview.view.AbsSavedState {
	public static final Parcelable.Creator CREATOR = new h0.SavedStateCreator(1);
	public int position;
	public Parcelable adapterState;
	public ClassLoader loader;

	public SavedState(Parcelable superState) {
		super(superState);
	}

	public SavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
		// Without a supplied loader, this class's own loader is used to read adapterState.
		if (loader == null) {
			loader = this.getClass().getClassLoader();
		}

		this.position = in.readInt();
		this.adapterState = in.readParcelable(loader);
		this.loader = loader;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order is super state, position, then adapterState, matching the Parcel
		// constructor's read order.
		out.writeParcelable(this.getSuperState(), flags);
		out.writeInt(this.position);
		out.writeParcelable(this.adapterState, flags);
	}

	public String toString() {
		return "FragmentPager.SavedState{"
				+ Integer.toHexString(System.identityHashCode(this))
				+ " position=" + this.position + "}";
	}

}
