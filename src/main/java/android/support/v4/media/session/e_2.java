package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelableResultReceiver;

/**
 * Parcel creator; kind 1 rebuilds a ParcelableResultReceiver.
 */
public final class e_2 implements Parcelable.Creator {
    public final int a;

    public e_2(int kind) {
        this.a = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return new ParcelableResultReceiver(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableResultReceiver[size];
    }
}
