package levels;

import app.log.Level;
import logapi.Logger;

/**
 * Whether a logger has a level enabled, asked through that level's own check.
 */
public final class LevelFilter {
    private LevelFilter() {
    }

    public static boolean enabled(Logger logger, Level level) {
        switch (level) {
            case TRACE:
                return logger.isTraceEnabled();
            case ERROR:
                return logger.isErrorEnabled();
            default:
                return false;
        }
    }
}
