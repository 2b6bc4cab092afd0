/*
 * Wraps an IResultReceiver binder so it can travel in a Parcel. Reading takes a strong binder and
 * uses the in-process interface when the binder has one, or else wraps the binder in
 * ResultReceiverProxy. Writing creates a ConnectionManager around this object the first time if
 * there is no receiver yet, then writes its binder.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

@SuppressLint({"BanParcelableUsage"})
public class ParcelableResultReceiver implements Parcelable {

	public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.ParcelableResultReceiverCreator(1);
	public IResultReceiver receiver;

	@Override
	public final int describeContents() {
		return 0;
	}

	// Empty by default; subclasses override it to handle results.
	public void onReceiveResult(int resultCode, Bundle resultData) {
	}

	public ParcelableResultReceiver(Parcel parcel) {
		IBinder binder = parcel.readStrongBinder();
		int stubCode = ConnectionManager.code;
		IResultReceiver receiver;
		// A null binder in the parcel leaves receiver null, and it is only replaced on the next
		// writeToParcel.
		if (binder == null) {
			receiver = null;
		} else {
			IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
			receiver = localInterface instanceof IResultReceiver ? (IResultReceiver) localInterface : new ResultReceiverProxy(binder);
		}
		this.receiver = receiver;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// The lock makes the null check and the creation one step, so concurrent writes share one
		// receiver and every write sends the same binder.
		synchronized (this) {
			if (this.receiver == null) {
				this.receiver = new ConnectionManager(this);
			}
			out.writeStrongBinder(this.receiver.asBinder());
		}
	}
}
