package app.login4;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustImageView;

/**
 * View references for LoginFormFragment. Users null-check fields such as clearPasswordButton, so a
 * field may stay unset.
 */
public final class LoginViewHolder {
   public CustButton clearButton;
   public CustButton loginButton;
   public ViewGroup container;
   public EditText loginIdEdit;
   public CustImageButton clearLoginIdButton;
   public CustImageButton clearPasswordButton;
   public EditText passwordEdit;
   public CustImageView bannerView;
   public ImageView switchIcon;
   public TextView switchLabel;
}
