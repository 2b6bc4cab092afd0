/*
 * Runnable that ChangePasswordFragment posts to show its OTP dialog in a non-modal popover of the
 * given width and height; run reads owner.otpDialog when it runs, not at construction.
 */
package app.auth.screens;

import app.popover.Alignment;

public final class DialogResizer implements Runnable {
	public final ChangePasswordFragment dialogOwner;

	public final int width;

	public final int height;

	public DialogResizer(ChangePasswordFragment dialogOwner, int width, int height) {
		this.dialogOwner = dialogOwner;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void run() {
		int width = this.width;
		int height = this.height;
		ChangePasswordFragment owner = this.dialogOwner;
		owner.popover.setModal(false);
		owner.showPopoverFor(width, height, null, owner.otpDialog, Alignment.None, true);
	}
}
