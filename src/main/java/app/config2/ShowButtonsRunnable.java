/*
 * A Runnable meant for the UI thread that replaces any showing alertDialog with a new
 * CustomAlertDialog for the current activity. It fills in the title, message and the non-null
 * buttons in their given order, then shows the dialog. The buttons compact toward the front, so
 * passing back, details, null, null yields two button configs. An exception from show is printed,
 * not thrown. Nothing happens if there is no current activity when it runs.
 */
package app.config2;

import android.widget.TextView;

import app.delegate.AppBaseDelegate;
import app.ui2.CustomAlertDialog;
import app.ui2.DialogButton;

public final class ShowButtonsRunnable implements Runnable {
	public final String title;
	public final String message;
	public final DialogButton button1;
	public final DialogButton button2;
	public final DialogButton button3;
	public final DialogButton button4;

	public ShowButtonsRunnable(String title, String message, DialogButton button1, DialogButton button2, DialogButton button3, DialogButton button4) {
		this.title = title;
		this.message = message;
		this.button1 = button1;
		this.button2 = button2;
		this.button3 = button3;
		this.button4 = button4;
	}

	public void run() {
		String title = this.title;
		String message = this.message;
		DialogButton button1 = this.button1;
		DialogButton button2 = this.button2;
		DialogButton button3 = this.button3;
		DialogButton button4 = this.button4;
		// The activity is checked again here because it may have changed between posting and
		// running.
		if (AppBaseDelegate.currentActivity != null) {
			if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing()) {
				DialogUtils.alertDialog.dismiss();
				DialogUtils.alertDialog = null;
			}

			DialogUtils.alertDialog = new CustomAlertDialog(AppBaseDelegate.currentActivity);
			DialogUtils.alertDialog.setTitle(title);
			CustomAlertDialog alert = DialogUtils.alertDialog;
			String msgText = "";
			if (message != null) {
				msgText = message;
			}

			// A null message is stored as an empty string, while messageView is handed the raw
			// value.
			alert.message = msgText;
			TextView msgtv = alert.messageView;
			if (msgtv != null) {
				msgtv.setText(message);
			}

			DialogButton[] buttons = new DialogButton[]{button1, button2, button3, button4};
			// buttonConfigs is changed under its own lock, and old entries are removed first so
			// buttons from an earlier use never remain.
			synchronized (alert.buttonConfigs) {
				if (alert.buttonConfigs.size() > 0) {
					alert.buttonConfigs.clear();
				}

				for (DialogButton item : buttons) {
					if (item != null) {
						alert.buttonConfigs.add(item);
					}
				}
			}

			// Links the dialog back to the DialogUtils singleton, which getInstance creates on
			// first use.
			alert.dialogHelper = DialogUtils.getInstance();

			try {
				alert.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
