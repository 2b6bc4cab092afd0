package app.brokerlist;

import java.util.ArrayList;
import java.util.Date;

import app.trade2.NetworkManager;
import app.transport.ResponseCallback;
import app.transport.Transmitter;
import broker.BrokerListParser;

/**
 * The broker list request (GetBrokerList.aspx, sent by app.trade2.UiTask kind 0). busy holds
 * while a request is out; its reply, a BrokerList XML document, goes to the listener with the
 * date the request was made for. busy lets one request out at a time, so every callback is
 * that request's.
 */
public final class BrokerListRequest implements ResponseCallback {
    public final NetworkManager listener;
    public final Transmitter transmitter;
    public boolean busy;
    public long requestId;
    public String url;
    public Date date;
    public String primaryArg;
    public String secondaryArg;

    public BrokerListRequest(NetworkManager listener) {
        this.listener = listener;
        this.transmitter = new Transmitter(30, false);
        this.transmitter.callback = this;
        this.busy = false;
        this.requestId = Long.MIN_VALUE;
        this.url = "";
        this.date = null;
    }

    @Override
    public final void onData(long id, byte[] data) {
        ArrayList brokers = null;
        if (data != null && data.length > 0) {
            BrokerListParser parser = new BrokerListParser();
            if (parser.parse(data) && parser.valid) {
                brokers = parser.brokers;
            }
        }
        this.busy = false;
        if (this.listener != null) {
            this.listener.onBrokerListResult(brokers, this.date, brokers != null);
        }
    }

    @Override
    public final void onError(long id, int code, String message) {
        this.busy = false;
        if (this.listener != null) {
            this.listener.onBrokerListResult(null, null, false);
        }
    }
}
