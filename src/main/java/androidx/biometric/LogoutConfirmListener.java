package androidx.biometric;

import android.content.DialogInterface;

import app.settings.ui.SettingsFragment;

/**
 * Answer to a confirmation dialog; kind 1 is the settings screen's logout confirmation: OK logs
 * out.
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final int a;
    public final Object b;

    public LogoutConfirmListener(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (a == 1 && which == DialogInterface.BUTTON_POSITIVE) {
            // The application's user logout: the session's teardown, the connections closed and
            // the login page shown again.
            ((SettingsFragment) b).appDelegate.onResumeHook();
        }
    }
}
