/*
 * Holds the widget references of the forgot-password form so the fragment's lifecycle, theme and
 * hint code can share them without repeated lookups.
 */
package app.login3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ForgotPwdViews {


    public CustImageButton backButton;
    public ImageView titleTopImage;
    public RelativeLayout titleLayout;
    public View separator;
    public ImageView separatorImage;
    public TextView titleLabel;
    public TextView remarkLabel;
    public EditText loginIdEdit;
    public EditText emailEdit;
    public EditText ssidEdit;
    public Button confirmButton;
    public ImageView loginIdIcon;
    public ImageView emailIcon;
    public ImageView ssidIcon;
    public RelativeLayout loginIdLayout;
    public RelativeLayout emailLayout;
    public RelativeLayout ssidLayout;
    public TextView loginIdLabel;
    public TextView emailLabel;
    public TextView ssidLabel;



    /**
     * Each field begins null, and backButton is null by Java's default. The fragment assigns them
     * while its view is created, and any one may stay null if the layout lacks that id.
     */
    public ForgotPwdViews() {
        titleTopImage = null;
        titleLayout = null;
        separator = null;
        separatorImage = null;
        titleLabel = null;
        remarkLabel = null;
        loginIdEdit = null;
        emailEdit = null;
        ssidEdit = null;
        confirmButton = null;

        loginIdIcon = null;
        emailIcon = null;
        ssidIcon = null;
        loginIdLayout = null;
        emailLayout = null;
        ssidLayout = null;
        loginIdLabel = null;
        emailLabel = null;
        ssidLabel = null;
    }
}
