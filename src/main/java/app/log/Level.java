package app.log;

/**
 * Severity of a log record, lowest first. The loggers only use TRACE and ERROR.
 */
public enum Level {
	TRACE,
	ERROR;
}
