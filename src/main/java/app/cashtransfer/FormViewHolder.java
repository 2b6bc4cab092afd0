/*
 * Holds references to the views of one form screen in public, mutable fields that start null and
 * are assigned outside this class.
 */
package app.cashtransfer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class FormViewHolder {
	/**
	 * Every field stays null until assigned, so callers must check before use, as FieldHintStyler
	 * does for its input.
	 */
	public RelativeLayout rootLayout = null;
	public TextView titleText = null;
	public TextView subtitleText = null;
	public TextView noteText = null;
	public RelativeLayout actionLayout = null;
	public TextView firstLabel = null;
	public TextView secondLabel = null;
	public View divider = null;
	public TextView thirdLabel = null;
	public TextView fourthLabel = null;
	public View separator = null;
	public TextView fifthLabel = null;
	public TextView sixthLabel = null;
	public TextView seventhLabel = null;
	/**
	 * These inputs are CustEditText, the type FieldHintStyler accepts.
	 */
	public CustEditText nameInput = null;
	public CustEditText emailInput = null;
	/**
	 * A plain TextView, not a CustEditText, so it cannot be passed to FieldHintStyler.
	 */
	public TextView emailError = null;
	public CustEditText phoneInput = null;
	public TextView phoneError = null;
	public TextView footerText = null;
	public View bottomDivider = null;
	/**
	 * A CustButton rather than a CustEditText, so FieldHintStyler cannot style it.
	 */
	public CustButton submitButton = null;
	public TextView submitHint = null;
}
