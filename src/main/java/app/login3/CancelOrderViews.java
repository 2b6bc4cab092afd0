package app.login3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Views of the equity login page (EquityLoginFragment), bound in its onCreateView. A view the inflated
 * layout lacks stays null.
 */
public final class CancelOrderViews {
    public CustImageButton backButton;
    public EditText loginIdEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public Button openAccountButton;
    public Button resetPasswordButton;
    public Button disclaimerButton;
    public Button contactButton;
    public Button regTokenButton;
    public LinearLayout biometricLayout;
    public TextView biometricLabel;
    public ImageView biometricIcon;
    public View separator;
    public ImageView titleTopImage;
    public ImageView separatorImage;
    public RelativeLayout titleLayout;
    public TextView titleLabel;
    public ImageView iconImage;
    public ImageView loginIdIcon;
    public ImageView passwordIcon;
    public RelativeLayout loginIdLayout;
    public RelativeLayout passwordLayout;
    public TextView loginIdLabel;
    public TextView passwordLabel;
    public ImageButton togglePasswordButton;

    /**
     * Every view starts null; the variant is the page's and changes nothing here.
     */
    public CancelOrderViews(int variant) {
    }
}
