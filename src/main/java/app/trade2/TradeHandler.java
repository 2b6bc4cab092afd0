package app.trade2;

import android.support.v4.media.e_2;

import app.config2.EventQueues;
import app.delegate.AppBaseDelegate;
import app.event.QuoteEvent;
import app.feedmsg.ReceivedMessage;
import app.host.AppHost;

/**
 * Handles the replies of one G2FF client off the network thread: AppBaseDelegate's primary
 * handler takes the futures replies (EventQueues.tradeEvents), the secondary one, in futuresMode,
 * the stock-options replies (EventQueues.quoteEvents), each on its own ReceiveThread. A reply goes
 * to the page that sent the request (the request's position is that page's index) as a QuoteEvent
 * carrying the reply.
 */
public final class TradeHandler {
    public boolean futuresMode;
    public final EventQueues queues;
    public final ReceiveThread worker;

    public TradeHandler(boolean futuresMode) {
        this.futuresMode = futuresMode;
        this.queues = EventQueues.getInstance();
        this.worker = new ReceiveThread(this, futuresMode ? "G2SOFProcessThread" : "G2FFProcessThread");
        this.worker.start();
    }

    public final void handleMessage(ReceivedMessage message) {
        if (message == null || message.reply == null) {
            return;
        }
        AppHost reply = message.reply;
        e_2.M("TradeHandler", "Reply %s [%d] %s", reply.requestType.toString(), reply.requestId,
                reply.isSuccess() ? "OK" : "FAIL");
        QuoteEvent event = new QuoteEvent(reply.position, reply.isSuccess());
        event.data = reply;
        AppBaseDelegate app = (AppBaseDelegate) AppBaseDelegate.appContext;
        if (app != null) {
            app.controller.post(event);
        }
    }
}
