/*
 * Dismisses the shared confirmDialog and clears the field, but only when it is currently showing.
 */
package app.config2;

public final class DismissDialogRunnable implements Runnable {
	public void run() {
		if (DialogUtils.confirmDialog != null && DialogUtils.confirmDialog.isShowing()) {
			DialogUtils.confirmDialog.dismiss();
			DialogUtils.confirmDialog = null;
		}

	}
}
