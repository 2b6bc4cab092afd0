package app.bratalia;

/**
 * Defines how a broker is displayed.
 */
public enum BrokerIdMode {
	IDOnly, IDAndName
}
