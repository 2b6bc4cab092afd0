/*
 * Turns login result codes into names: 1 gives "None", 2 "LoginOTPNeed" and 3 "LoginSuccess",
 * while 4 to 12 give error names.
 */
package ui.compat;

public final class LoginResultCode {
	public static void checkPermission(Object target, int first, int second, int third) {
		throw null;
	}

	/**
	 * The checks run in order; for example, 7 passes the first six inequality tests and returns
	 * "ERR_InvalidSession". Any code outside 1 to 12 ends in an exception instead of a name.
	 */
	public static String describeLoginCode(int method) {
		if (method != 1) {
			if (method == 2) {
				return "LoginOTPNeed";
			}
			if (method != 3) {

				if (method != 4) {
					if (method != 5) {
						if (method != 6) {
							if (method != 7) {
								if (method != 8) {
									if (method != 9) {
										if (method != 10) {
											if (method != 11) {
												if (method == 12) {
													return "ERR_Duplicate";
												}
												throw null;
											}
											return "ERR_SendFail";
										}
										return "ERR_InvalidPacket";
									}
									return "ERR_Timeout";
								}
								return "ERR_ConnFail";
							} else {
								return "ERR_InvalidSession";
							}
						} else {
							return "ERR_NoPermission";
						}
					} else {
						return "ERR_InvalidOTP";
					}
				} else {
					return "ERR_LoginFail";
				}
			}
			return "LoginSuccess";
		}
		return "None";
	}
}
