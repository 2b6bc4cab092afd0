/*
 * Holds the login screen's views, filled slot by slot by LoginFragment.F1 and read by its other
 * methods. Several slots are typed View or ViewGroup, with the concrete widget given only in a
 * trailing note, so readers cast them, and every slot is null until F1 runs.
 */
package app.login3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

// View references held by LoginFragment
public final class LoginViewHolder {
    public View titleTopImage; // ImageView
    public View titleView; // RelativeLayout
    public View separatorImage; // ImageView
    public View iconImage; // ImageView
    public TextView titleText;
    public ViewGroup loginIdContainer; // RelativeLayout
    public View passwordContainer; // RelativeLayout
    public ImageView loginIdIcon;
    public View passwordIcon; // ImageView
    public TextView loginIdLabel;
    public TextView passwordLabel;
    public View userIdField; // EditText
    public View passwordField; // EditText
    public ImageButton passwordToggleButton;
    /**
     * The only slot typed Button; onValueReady passes it to onLoginClick as the clicked view.
     */
    public Button loginButton;
    public View openAccountButton; // Button
    public View resetPasswordButton; // Button
    public View disclaimerButton; // Button
    public View contactButton; // Button
    public View regTokenButton; // Button
    public View biometricButton; // LinearLayout
    public TextView biometricLabel;
    public View biometricIcon; // ImageView
    public View separatorView;
    public CustImageButton backButton;

    /**
     * Reference fields already start null, so every variant leaves all fields null: variant 1
     * assigns nothing, variant 2 assigns null to every field except passwordIcon, and any other
     * value, such as LoginFragment's 0, assigns null to 17 of them.
     */
    public LoginViewHolder(int variant) {
        if (variant != 1) {
            if (variant != 2) {
                this.backButton = null;
                this.userIdField = null;
                this.passwordField = null;
                this.loginButton = null;
                this.openAccountButton = null;
                this.resetPasswordButton = null;
                this.disclaimerButton = null;
                this.contactButton = null;
                this.regTokenButton = null;
                this.biometricButton = null;
                this.titleText = null;
                this.biometricLabel = null;
                this.biometricIcon = null;
                this.separatorView = null;
                this.titleTopImage = null;
                this.separatorImage = null;
                this.titleView = null;
                return;
            }
            this.loginButton = null;
            this.passwordToggleButton = null;
            this.titleText = null;
            this.biometricLabel = null;
            this.loginIdLabel = null;
            this.passwordLabel = null;
            this.userIdField = null;
            this.passwordField = null;
            this.openAccountButton = null;
            this.backButton = null;
            this.titleView = null;
            this.loginIdContainer = null;
            this.passwordContainer = null;
            this.separatorView = null;
            this.resetPasswordButton = null;
            this.disclaimerButton = null;
            this.contactButton = null;
            this.regTokenButton = null;
            this.biometricButton = null;
            this.biometricIcon = null;
            this.titleTopImage = null;
            this.separatorImage = null;
            this.iconImage = null;
            this.loginIdIcon = null;
            return;
        }
    }
}
