package app.core;

import android.os.Bundle;
import android.support.v4.os.IResultReceiver;

/**
 * The binder a ParcelableResultReceiver writes into a parcel: a result sent to it from another
 * process reaches the receiver's onReceiveResult.
 */
public final class ConnectionManager extends IResultReceiver.Stub {
    /** The transaction code of send (the first call transaction of the interface). */
    public static final int code = android.os.IBinder.FIRST_CALL_TRANSACTION;

    public final ParcelableResultReceiver owner;

    public ConnectionManager(ParcelableResultReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void send(int resultCode, Bundle resultData) {
        owner.onReceiveResult(resultCode, resultData);
    }
}
