/*
 * Holds the change-password screen's views. ChangePasswordFragment.onCreateView fills them, and
 * the fragment's theming, text and listener code and HintStyleUpdater read them. A field stays
 * null when the inflated layout lacks its id, so every reader checks before use.
 */
package app.login3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

///////////////////////////////////////////////////////////////
//--- view object holder
//////////////////////////////////////////////////
public final class ChangePwdViews {
	public ImageView titleTopImage = null;
	public CustImageButton backButton;
	public TextView titleLabel = null;

	public RelativeLayout titleView = null;
	public View separator = null;
	public ImageView separatorImage = null;

	public TextView loginIdLabel = null;
	public TextView remarkLabel = null;
	
	/**
	 * The three input fields whose input type, hint text, hint color and background change with
	 * masking and required-field errors.
	 */
	public EditText currentPwdEdit = null;
	public EditText newPwdEdit = null;
	public EditText confirmPwdEdit = null;
	public Button confirmButton = null;
	
	public ImageView capIdIcon = null,
			oldPwdIcon = null,
			newPwdIcon = null,
			confirmPwdIcon = null;
	public RelativeLayout capIdRow = null,
			oldPwdRow = null,
			newPwdRow = null,
			confirmPwdRow = null;
	public TextView capIdLabel = null,
			oldPwdLabel = null,
			newPwdLabel = null;
	public ImageButton newPwdToggle = null,
			oldPwdToggle = null,
			confirmPwdToggle = null;
	public TextView confirmPwdLabel = null;
}
