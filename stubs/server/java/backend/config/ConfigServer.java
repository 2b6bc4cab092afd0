package backend.config;

import backend.BackEnd;

/** Stand-in back end (not part of the app): the config and data documents and the web pages (HTTP). */
public final class ConfigServer implements BackEnd.Part {
    private final BackEnd backEnd;

    public ConfigServer(BackEnd backEnd) {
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
        return "ConfigServer: not started";
    }
}
