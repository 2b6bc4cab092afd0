/*
 * Rebuilds SavedState from a Parcel. On Android N and later it uses the constructor that takes a
 * class loader, passing null when none is given, and on older versions it uses the one that takes
 * only the parcel.
 */
package app.pager;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new SavedState(parcel, null) : new SavedState(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new SavedState(parcel, classLoader) : new SavedState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new SavedState[size];
    }
}
