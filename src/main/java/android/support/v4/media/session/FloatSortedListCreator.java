package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.data2.FloatSortedList;

/**
 * Parcel creator; kind 8 rebuilds a FloatSortedList from the layout its writeToParcel writes
 * (count, capacity, then the value array).
 */
public final class FloatSortedListCreator implements Parcelable.Creator {
    public final int kind;

    public FloatSortedListCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        FloatSortedList list = new FloatSortedList();
        int count = in.readInt();
        in.readInt();
        float[] values = in.createFloatArray();
        list.appendArray(values, count);
        return list;
    }

    @Override
    public Object[] newArray(int size) {
        return new FloatSortedList[size];
    }
}
