/*
 * A Runnable meant for the UI thread that replaces the shared confirmDialog with a new
 * MessageDialog for the current activity. It sets the title, the message and a positive button,
 * and adds a negative button only when negativeText is non-null. Each button's background is
 * picked from the round, round-left or round-right drawables, depending on which buttons exist.
 * Exceptions from dismissing or showing are caught, so a failed dismissal still lets the new
 * dialog be created.
 */
package app.config2;

import android.content.DialogInterface;
import android.widget.TextView;

import app.delegate.AppBaseDelegate;
import app.delegate.DrawableIds;
import app.ui2.MessageDialog;

public final class ShowConfirmRunnable implements Runnable {
	public final DialogInterface.OnClickListener positiveListener;
	public final DialogInterface.OnClickListener negativeListener;
	public final String title;
	public final String message;
	public final String positiveText;
	public final String negativeText;

	public ShowConfirmRunnable(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, String title, String message, String positiveText, String negativeText) {
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.positiveListener = positiveListener;
		this.negativeText = negativeText;
		this.negativeListener = negativeListener;
	}

	public void run() {
		if (AppBaseDelegate.currentActivity != null) {
			try {
				if (DialogUtils.confirmDialog != null && DialogUtils.confirmDialog.isShowing()) {
					DialogUtils.confirmDialog.dismiss();
				}
			} catch (Exception e) {
			} finally {
				// The finally block always drops the old reference, even if dismiss throws, so a
				// broken dialog is never reused.
				DialogUtils.confirmDialog = null;
			}

			DialogUtils.confirmDialog = new MessageDialog(AppBaseDelegate.currentActivity);
			DialogUtils.confirmDialog.setTitle(this.title);
			MessageDialog msgd = DialogUtils.confirmDialog;
			String message = this.message;
			String msgStr = "";
			if (message != null) {
				msgStr = message;
			}

			// The stored text treats null as an empty string, but the TextView receives the
			// original message.
			msgd.messageText = msgStr;
			TextView msgtv = msgd.messageView;
			if (msgtv != null) {
				msgtv.setText(message);
			}

			msgStr = "";
			if (positiveText != null) {
				msgStr = positiveText;
			}

			msgd.positiveText = msgStr;
			msgd.positiveListener = this.positiveListener;
			msgtv = msgd.positiveButton;
			if (msgtv != null) {
				msgtv.setText(positiveText);
				// This reads negativeListener from the dialog just created, before this runnable
				// assigns a negative listener further down.
				msgtv.setBackgroundResource(msgd.negativeListener != null ? DrawableIds.btn_alertmsg_round_right : DrawableIds.btn_alertmsg_round);
			}

			if (this.negativeText != null) {
				msgd.negativeText = this.negativeText;
				msgd.negativeListener = this.negativeListener;
				msgtv = msgd.negativeButton;
				if (msgtv != null) {
					msgtv.setText(this.negativeText);
					// A negative button takes the left-rounded shape, and with a positiveListener
					// set the positive button switches to right-rounded, forming a paired row.
					msgtv.setBackgroundResource(DrawableIds.btn_alertmsg_round_left);
					if (msgd.positiveListener != null) {
						msgtv = msgd.positiveButton;
						if (msgtv != null) {
							msgtv.setBackgroundResource(DrawableIds.btn_alertmsg_round_right);
						}
					}
				}
			}

			try {
				DialogUtils.confirmDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
