package app.feedmsg;

import app.g2ff.G2ffClient;
import app.host.AppHost;

/**
 * A futures or stock-options reply as queued for the TradeHandlers: the client it came from and
 * the reply.
 */
public final class ReceivedMessage {
    public final G2ffClient client;
    public final AppHost reply;

    public ReceivedMessage(G2ffClient client, AppHost reply) {
        this.client = client;
        this.reply = reply;
    }
}
