package app.types;

/**
 * State of a connection or a config download. The login pages, WorkspaceFragment, ColorStyler
 * and app.delegate.SwitchMaps switch on the ordinal: 1 and 6 are the idle states (disconnected,
 * ended), 3 and 5 show the connecting animation (connecting, request sent), 4 is online, 7 opens
 * the OTP page and 8 the forced password change. Each pair is handled alike everywhere, so the
 * order inside a pair is free. Unused2 fills an ordinal that no code names.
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
