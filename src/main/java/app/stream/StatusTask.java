package app.stream;

import java.util.TimerTask;

/**
 * Scheduled by ReceiveThread 500 ms after a free info stream ends with a status code other than
 * 1. Nothing in the tree names what the code is handed to, so the run does nothing.
 */
public final class StatusTask extends TimerTask {
    public final Object stream;
    public final Object source;
    public final int code;

    public StatusTask(Object stream, Object source, int code) {
        this.stream = stream;
        this.source = source;
        this.code = code;
    }

    @Override
    public final void run() {
    }
}
