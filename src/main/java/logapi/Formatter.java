package logapi;

/**
 * Hands out the logger of a name.
 */
public interface Formatter {
    Logger getLogger(String name);
}
