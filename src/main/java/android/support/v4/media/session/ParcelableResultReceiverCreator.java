/*
 * Rebuilds a ParcelableResultReceiver from a parcel and makes arrays of that type; neither method
 * reads the stored kind.
 */
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelableResultReceiver;

/**
 * Parcel creator; kind 1 rebuilds a ParcelableResultReceiver.
 */
public final class ParcelableResultReceiverCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableResultReceiverCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // The receiver's constructor does all the reading, so it must consume fields in the order
        // they were written.
        return new ParcelableResultReceiver(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableResultReceiver[size];
    }
}
