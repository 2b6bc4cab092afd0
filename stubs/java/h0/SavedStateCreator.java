// Stand-in for the customview library's saved-state creator. Written from the callers: the only
// kind used, 1, creates the pager's ui.viewpager.SavedState.
package h0;

import android.os.Parcel;
import android.os.Parcelable;

import ui.viewpager.SavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, loader);
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new SavedState(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedState[size];
    }
}
