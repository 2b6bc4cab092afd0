/*
 * Applies hint text, hint color and background to the three change-password fields, as posted by
 * ChangePasswordFragment.updateHints. Each field's flag chooses a red hint color and, when
 * useBackground is set, the error background. Without the flag the field gets the normal color and
 * background. Fields absent from the holder are skipped.
 */
package app.login3;

import android.graphics.Color;
import android.widget.TextView;

public final class HintStyleUpdater implements Runnable {
    public final ChangePasswordFragment fragment;
    /**
     * Flag for the current-password field.
     */
    public final boolean error;
    public final int normalColor;
    public final String currentHint;
    /**
     * False in popup navigation, so backgrounds are then left as the layout set them.
     */
    public final boolean useBackground;
    public final int errorBackground;
    public final int normalBackground;
    /**
     * This flag styles the new-password field; updateHints passes its newError here.
     */
    public final boolean oldError;
    public final String newHint;
    public final boolean confirmError;
    public final String confirmHint;

    public HintStyleUpdater(ChangePasswordFragment fragment, boolean error,
                            int normalColor, String currentHint,
                            boolean useBackground, int errorBackground,
                            int normalBackground, boolean oldError,
                            String newHint, boolean confirmError,
                            String confirmHint) {
        this.fragment = fragment;
        this.error = error;
        this.normalColor = normalColor;
        this.currentHint = currentHint;
        this.useBackground = useBackground;
        this.errorBackground = errorBackground;
        this.normalBackground = normalBackground;
        this.oldError = oldError;
        this.newHint = newHint;
        this.confirmError = confirmError;
        this.confirmHint = confirmHint;
    }

    @Override
    public void run() {
        ChangePwdViews pwdViews = fragment.views24;
        TextView currentPwdEdit = pwdViews.currentPwdEdit;
        if (currentPwdEdit != null) {
            currentPwdEdit.setHintTextColor(error ? Color.RED : normalColor);
            pwdViews.currentPwdEdit.setHint(currentHint);
            if (useBackground) {
                pwdViews.currentPwdEdit.setBackgroundResource(
                        error ? errorBackground : normalBackground);
            }
        }

        TextView newPwdEdit = pwdViews.newPwdEdit;
        if (newPwdEdit != null) {
            newPwdEdit.setHintTextColor(oldError ? Color.RED : normalColor);
            pwdViews.newPwdEdit.setHint(newHint);
            if (useBackground) {
                pwdViews.newPwdEdit.setBackgroundResource(
                        oldError ? errorBackground : normalBackground);
            }
        }

        TextView confirmPwdEdit = pwdViews.confirmPwdEdit;
        if (confirmPwdEdit != null) {
            confirmPwdEdit.setHintTextColor(confirmError ? Color.RED : normalColor);
            pwdViews.confirmPwdEdit.setHint(confirmHint);
            // Same choice as for the other fields, with the condition written negated.
            if (useBackground) {
                pwdViews.confirmPwdEdit.setBackgroundResource(
                        !confirmError ? normalBackground : errorBackground);
            }
        }
    }
}
