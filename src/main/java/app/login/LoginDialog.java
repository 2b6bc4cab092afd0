package app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.AppDialogFragment;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ClickHandler;
import app.delegate.StringRes;
import app.dispatch.ClickDispatcher;
import app.workspace.LoginFragment;

/**
 * The agreement a user must accept after a successful login before the WS shell goes on
 * (AppDelegate shows it when the session still wants the agreement). The accept button is
 * ClickDispatcher case 21: on the initial step it moves to the next step, otherwise it closes the
 * dialog and tells the login page's listener setLoading(true). The decline button is ClickHandler
 * case 19, which tells the listener setLoading(false).
 */
public final class LoginDialog extends AppDialogFragment {
	/**
	 * The login page whose listener hears the answer.
	 */
	public LoginFragment loginFragment = null;
	/**
	 * Set when the dialog is closed on purpose; until then back and outside touches do not close
	 * it.
	 */
	public boolean dismissed = false;
	/**
	 * Step shown, as ordinal + 1: 1 the agreement, 2 the step after it.
	 */
	public int state = 1;
	/**
	 * True when another step follows the agreement.
	 */
	public boolean initialStep = false;
	public TextView messageView = null;
	public Button acceptButton = null;
	public Button declineButton = null;

	@Override
	public Dialog c2(Bundle savedInstanceState) {
		Dialog dialog = super.c2(savedInstanceState);
		Context context = dialog.getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		this.messageView = new TextView(context);
		scroll.addView(this.messageView);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		this.declineButton = new Button(context);
		this.declineButton.setOnClickListener(new ClickHandler(19, this));
		this.acceptButton = new Button(context);
		this.acceptButton.setOnClickListener(new ClickDispatcher(21, this));
		buttons.addView(this.declineButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		buttons.addView(this.acceptButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		root.addView(buttons);
		dialog.setContentView(root);
		dialog.setTitle(MarketUtils.getStringRes(StringRes.LBL_DISCLAIMER));
		dialog.setCanceledOnTouchOutside(false);
		setCancelable(false);
		applyState();
		updateButtons();
		return dialog;
	}

	/**
	 * Shows the text of the current step.
	 */
	public final void applyState() {
		if (this.messageView != null && this.state == 1) {
			this.messageView.setText(SessionState.getInstance().disclaimers
				.getText(DisplaySettings.getInstance().language));
		}
	}

	public final void updateButtons() {
		if (this.acceptButton != null) {
			this.acceptButton.setText(MarketUtils.getStringRes(this.state == 1 && this.initialStep
				? StringRes.BTN_OK : StringRes.BTN_CONFIRM));
		}
		if (this.declineButton != null) {
			this.declineButton.setText(MarketUtils.getStringRes(StringRes.BTN_CANCEL));
		}
	}
}
