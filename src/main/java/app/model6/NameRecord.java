package app.model6;

import app.model7.BaseRecord;

/**
 * A password change request: text is the login id, newValue the new password, firstName the OTP
 * that went with it. On success AccountPushHandler stores the new password.
 */
public class NameRecord extends BaseRecord {
    public String firstName;
    public String newValue;

    public NameRecord() {
        super(null);
    }
}
