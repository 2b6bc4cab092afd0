package backend.trade;

import backend.BackEnd;

/** Stand-in back end (not part of the app): the equity trade channel. */
public final class TradeServer implements BackEnd.Part {
    private final BackEnd backEnd;

    public TradeServer(BackEnd backEnd) {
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
        return "TradeServer: not started";
    }
}
