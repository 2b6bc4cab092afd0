package app.stream;

import java.util.TimerTask;

/**
 * Scheduled by ReceiveThread 500 ms after a free info stream ends with a status code other than
 * 1; hands the code to the stream, which reports it to its owner.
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
        if (this.stream instanceof FreeInfoStream) {
            ((FreeInfoStream) this.stream).onConnectionStatus(this.code);
        }
    }
}
