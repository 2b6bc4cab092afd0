package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.data2.IntSortedList;

/**
 * Parcel creator; kind 5 rebuilds an IntSortedList from the layout its writeToParcel writes
 * (count, capacity, then the value array).
 */
public final class IntSortedListCreator implements Parcelable.Creator {
    public final int kind;

    public IntSortedListCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        IntSortedList list = new IntSortedList();
        int count = in.readInt();
        in.readInt();
        int[] values = in.createIntArray();
        list.appendItems(values, count);
        return list;
    }

    @Override
    public Object[] newArray(int size) {
        return new IntSortedList[size];
    }
}
