/*
 * Groups the widget references of a login screen, covering title, input, buttons, request-time
 * labels and an OTP panel. Every field starts null until it is assigned, so code that reads one
 * should check for null first.
 */
package app.login3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class LoginViews {
	public CustImageButton backButton;
	public RelativeLayout titleLayout;
	public ImageView titleImage;
	public View separator;
	public TextView titleLabel;
	public TextView hintLabel;
	public EditText inputEdit;
	public Button primaryButton;
	public Button secondaryButton;
	public Button tertiaryButton;
	public TextView fieldLabel;
	public RelativeLayout bottomLayout;
	public ImageView titleIcon;
	public TextView valueLabel;
	public ImageView footerIcon;
	public TextView footerLabel;
	public RelativeLayout titleView;
	public ImageView titleTopImage;
	public ImageView sepImage;
	public TextView titleText;
	public EditText passwordEdit;
	public TextView reqTimeCaption;
	public TextView reqTimeValue;
	public Button loginButton;
	public Button refreshButton;
	public Button openButton;
	public TextView remarkText;
	public RelativeLayout otpPanel;
	public TextView otpLabel;
	public ImageView otpImage;
}
