package messaging;

import android.support.v4.media.session.g_2;

import app.trade2.NetworkManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.transport.ResponseCallback;
import app.transport.Transmitter;

/**
 * Sends requests through a transmitter and passes their responses on to a listener.
 */
public final class RequestDispatcher implements ResponseCallback {
    /**
     * May be null; responses and send failures are then dropped.
     */
    public NetworkManager listener;
    public Transmitter transmitter;

    /**
     *  Register the request id and its corresponding transmission id.
     */
    public final ConcurrentHashMap<Long, Integer> pendingRequests = new ConcurrentHashMap<>();

    public RequestDispatcher() {
        new LinkedBlockingQueue<>();
        transmitter = new Transmitter(30, false, 0);
        // Sent, error and data callbacks from the transmitter come back to this dispatcher.
        transmitter.callback = this;
    }

    /** {@inheritDoc} */
    @Override
    public void onSent(long i) { }
    /** {@inheritDoc} */
    @Override
    public synchronized void onError(long transmittionId, int code, String message) {
        // Long.MIN_VALUE is the id that transmit returns on failure, so callbacks carrying it have
        // no registered request and are ignored.
        if (transmittionId == Long.MIN_VALUE)
            return;
        Integer requestId = pendingRequests.get(transmittionId);
        if (requestId != null) {
            ResponseData data = new ResponseData(requestId, false);
            data.code = code;
            data.message = message;
            if (listener != null)
                listener.enqueueWebRequest(data);
        }
        // The error ends the transmission, so its registration is dropped.
        pendingRequests.remove(transmittionId);
    }
    /** {@inheritDoc} */
    @Override
    public synchronized void onData(long transmittionId, byte[] data) {
        if (transmittionId == Long.MIN_VALUE) {
            return;
        }
        Integer requestId = pendingRequests.get(transmittionId);
        if (requestId != null) {
            ResponseData response = new ResponseData(requestId, true);
            response.data = data;
            if (listener != null)
                listener.enqueueWebRequest(response);
        }
        // The response ends the transmission, so its registration is dropped.
        pendingRequests.remove(transmittionId);
    }

    /** Transmits a request and upon success,
     * registers the request for a response callback. The callbacks wait for the registration,
     * as the transmitter's thread may answer before send returns.
     * @param endpoint The request endpoint.
     * @param requestId The application request id.
     * @param transmissionId The transmission id.
     * @return True for successful transmission, False otherwise.
     */
    public synchronized boolean send(String endpoint, int requestId, int transmissionId) {
        boolean success = false;
        // Integer.MIN_VALUE is the unset request id used by ResponseData, so such a request is
        // never transmitted.
        if(requestId != Integer.MIN_VALUE) {
            if (!g_2.n(endpoint)) {
                long id = transmitter.send(0, transmissionId, endpoint, null);
                if (id != Long.MIN_VALUE) {
                    // The key is the id returned by transmit, not the transmissionId argument,
                    // because callbacks report the returned id.
                    pendingRequests.put(id, requestId);
                    success = true;
                }
            }
        }
        // Every failed send reaches the listener as an error with code -1 and message SEND_FAIL.
        if (!success) {
            ResponseData data = new ResponseData(requestId, false);
            data.code = -1;
            data.message = "SEND_FAIL";
            if (listener != null)
                listener.enqueueWebRequest(data);
        }
        return success;
    }
}
