/*
 * Applies one computed set of hint texts, hint colors and edit backgrounds to the three fields of
 * the forgot-password form. ForgotPwdFragment.refreshHints builds an instance and posts it through
 * MarketUtils.postToUi.
 */
package app.login3;

import android.widget.TextView;

public final class HintUpdater implements Runnable {
    public final ForgotPwdFragment fragment;
    public final boolean loginIdError;
    public final int hintColor;
    public final String loginIdHint;
    public final boolean useBackground;
    public final int errorBackground;
    public final int normalBackground;
    public final boolean emailError;
    public final String emailHint;
    public final boolean ssidError;
    public final String ssidHint;

    public HintUpdater(ForgotPwdFragment fragment, boolean loginIdError, int hintColor, String loginIdHint, boolean useBackground, int errorBackground, int normalBackground, boolean emailError, String emailHint, boolean ssidError, String ssidHint) {
        this.fragment = fragment;
        this.loginIdError = loginIdError;
        this.hintColor = hintColor;
        this.loginIdHint = loginIdHint;
        this.useBackground = useBackground;
        this.errorBackground = errorBackground;
        this.normalBackground = normalBackground;
        this.emailError = emailError;
        this.emailHint = emailHint;
        this.ssidError = ssidError;
        this.ssidHint = ssidHint;
    }

    /**
     * Reads the fragment's views25 when it runs, not when it is built, so it acts on whatever
     * widgets exist at that moment and skips any that are null.
     */
    @Override
    public final void run() {
        ForgotPwdViews forgotpwdviews = fragment.views25;
        TextView logInIdView = forgotpwdviews.loginIdEdit;
        int hintColor = this.hintColor;
        boolean useBackground = this.useBackground;
        // textColor holds errorBackground, the drawable resource applied to a field that is
        // flagged as an error.
        int textColor = this.errorBackground;
        int normalBackground = this.normalBackground;
        if (logInIdView != null) {
            boolean loginIdError = this.loginIdError;
            // A field flagged as an error gets the fixed hint color -65536; every other field gets
            // the theme hint color captured by refreshHints.
            logInIdView.setHintTextColor(loginIdError ? -65536 : hintColor);
            logInIdView.setHint(loginIdHint);

            // The background changes only when useBackground is true, that is, when popup
            // navigation is off.
            if (useBackground)
                logInIdView.setBackgroundResource(loginIdError ? textColor : normalBackground);
        }

        TextView emailView = forgotpwdviews.emailEdit;
        if (emailView != null) {
            boolean emailError = this.emailError;
            emailView.setHintTextColor(emailError ? -65536 : hintColor);

            emailView.setHint(emailHint);
            if (useBackground)
                emailView.setBackgroundResource(emailError ? textColor : normalBackground);
        }

        TextView ssidView = forgotpwdviews.ssidEdit;
        if (ssidView != null) {
            boolean ssidError = this.ssidError;
            ssidView.setHintTextColor(ssidError ? -65536 : hintColor);
            ssidView.setHint(ssidHint);

            if (useBackground)
                ssidView.setBackgroundResource(ssidError ? textColor : normalBackground);
        }

    }
}
