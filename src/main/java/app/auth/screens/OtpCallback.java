/*
 * Receives the OTP screen's outcome: the entered code or null, and a retry flag.
 */
package app.auth.screens;

public interface OtpCallback {
	void onResult(OneTimePasswordFragment oneTimePasswordFragment, String str, Boolean bool);
}
