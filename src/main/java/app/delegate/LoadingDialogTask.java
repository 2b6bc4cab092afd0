/*
 * Shows or hides a RootActivity's loading overlay with the given label. When visible, it shows the
 * progress dialog with the loading view as its content and stretches the dialog window to fill the
 * screen; otherwise it hides the view and dismisses the dialog. Nothing happens unless both the
 * dialog and the view exist.
 */
package app.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class LoadingDialogTask implements Runnable {
	public final String label;
	public final boolean visible;
	public final RootActivity dialogHost;

	public LoadingDialogTask(final RootActivity dialogHost, final String title, final boolean visible) {
		this.dialogHost = dialogHost;
		this.label = title;
		this.visible = visible;
	}

	@Override
	public final void run() {
		final RootActivity activity = this.dialogHost;
		if (activity.progressDialog != null && activity.loadingView != null) {
			activity.loadingView.setLabel(this.label);
			if (this.visible) {
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.progressDialog.show();
				activity.progressDialog.setContentView(activity.loadingView);
				final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// Copying the window's current attributes first means only width and height change
				// when they are set back.
				params.copyFrom(activity.progressDialog.getWindow().getAttributes());
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				activity.progressDialog.getWindow().setAttributes(params);
			} else {
				activity.loadingView.setVisibility(View.INVISIBLE);
				activity.progressDialog.dismiss();
			}
		}
	}
}
