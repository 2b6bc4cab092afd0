package app.ui4;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Views of a TCUCNumPadView: the top and middle panels, the mode and close buttons, the keys and
 * labels and the input field, looked up when the pad is built.
 */
public final class NumPadViews {
	public RelativeLayout panel;
	public RelativeLayout buttonRow;
	public RelativeLayout container;
	public CustImageButton headerView;
	public CustImageButton moreButton;
	public CustImageButton numPadRoot;
	public CustImageButton clearButton;
	public ImageButton iconButton;
	public Button confirmButton;
	public Button submitButton;
	public Button cancelButton;
	public Button priceLabel;
	public Button qtyLabel;
	public Button titleLabel;
	public Button hintLabel;
	public Button errorLabel;
	public EditText inputField;
}
