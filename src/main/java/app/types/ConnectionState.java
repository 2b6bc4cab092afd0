package app.types;

/**
 * State of a connection or a config download. The switches read the ordinal, so a constant
 * stands where they read it.
 */
public enum ConnectionState {
	None,
	Disconnected,
	Unused2,
	Connecting,
	Connected,
	Send,
	End,
	WaitOTP,
	ForceChgPW;
}
