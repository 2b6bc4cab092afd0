package androidx.biometric;

import android.content.DialogInterface;

import app.settings.ui.SettingsFragment;

/**
 * Answer to a confirmation dialog; kind 1 is the settings screen's logout confirmation: OK logs
 * out.
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public LogoutConfirmListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1 && which == DialogInterface.BUTTON_POSITIVE) {
            // The application's user logout: the session's teardown, the connections closed and
            // the login page shown again.
            ((SettingsFragment) target).appDelegate.onResumeHook();
        }
    }
}
