package app.picker;

import android.app.Dialog;

/**
 * What DualListPicker needs from the screen that hosts it: the dialog the picker is shown in, the
 * key of the chosen pair, and the steps that clear the old result, redraw, show the loading state
 * and send the request for a key (false when nothing could be sent).
 */
public abstract class PostDelayedAction {
	public Dialog dialog;
	public String selectedCode;

	public abstract void clearResult();

	public abstract void updateView();

	public abstract void showLoading(boolean loading);

	public abstract boolean sendRequest(String code);
}
