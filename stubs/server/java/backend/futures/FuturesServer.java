package backend.futures;

import backend.BackEnd;

/** Stand-in back end (not part of the app): the futures and stock-options channels. */
public final class FuturesServer implements BackEnd.Part {
    private final BackEnd backEnd;

    public FuturesServer(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public String describe() {
        return "FuturesServer: not started";
    }
}
