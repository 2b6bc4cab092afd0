package app.log;

/**
 * A logging call kept for later replay (see LogRecord): its level, logger and arguments.
 */
public interface LogEvent {
}
