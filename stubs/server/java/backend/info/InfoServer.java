package backend.info;

import backend.BackEnd;

/** Stand-in back end (not part of the app): the info (quote) stream. */
public final class InfoServer implements BackEnd.Part {
    private final BackEnd backEnd;

    public InfoServer(BackEnd backEnd) {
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
        return "InfoServer: not started";
    }
}
