package app.stream;

import app.config2.EventQueues;
import app.net.tcp.SocketConnection;
import protocol.InfoResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Worker that turns the frames a stream's ReceiveThread queued into InfoResponses: the login's
 * reply goes to the stream, the others to EventQueues.statusEvents. ReceiveThread starts no other
 * worker while this one lives, so it waits for further frames until FreeInfoStream.disconnect (which
 * open also calls before it replaces the connection) interrupts it.
 */
public final class ConnectionManager extends Thread {
    public static final String RECORD_SEP = "\u0002";
    public static final String FIELD_SEP = "\u0001";

    public final FreeInfoStream stream;

    public ConnectionManager(FreeInfoStream stream) {
        super("InfoRecvQueueThread");
        this.stream = stream;
    }

    @Override
    public final void run() {
        SocketConnection connection = this.stream.client;
        if (connection == null) {
            return;
        }
        ArrayList pending = connection.pendingData;
        while (!this.isInterrupted()) {
            byte[] frame;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    try {
                        pending.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                frame = (byte[]) pending.remove(0);
            }
            InfoResponse reply = parse(frame);
            if (reply == null) {
                continue;
            }
            if (reply.msgType == 1) {
                this.stream.onLoginReply(reply);
            } else {
                EventQueues.getInstance().statusEvents.add(reply);
            }
        }
    }

    /** Null for a frame with no readable header. */
    public static InfoResponse parse(byte[] frame) {
        if (frame == null || frame.length == 0) {
            return null;
        }
        String[] records = new String(frame, StandardCharsets.UTF_8).split(RECORD_SEP, -1);
        InfoResponse reply = parseRecord(records[0]);
        if (reply != null) {
            for (int i = 1; i < records.length; i++) {
                InfoResponse child = parseRecord(records[i]);
                if (child != null) {
                    reply.children.add(child);
                }
            }
        }
        return reply;
    }

    public static InfoResponse parseRecord(String record) {
        String[] parts = record.split(FIELD_SEP, -1);
        if (parts.length < 4) {
            return null;
        }
        InfoResponse reply = new InfoResponse();
        try {
            reply.msgType = Integer.parseInt(parts[0].trim());
            reply.kind = Integer.parseInt(parts[1].trim());
            reply.senderId = Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        reply.symbol = parts[3];
        for (int i = 4; i < parts.length; i++) {
            int split = parts[i].indexOf('=');
            if (split <= 0) {
                continue;
            }
            try {
                reply.values.put(Integer.parseInt(parts[i].substring(0, split).trim()), parts[i].substring(split + 1));
            } catch (NumberFormatException e) {
                // a field whose id is not a number is skipped
            }
        }
        return reply;
    }
}
