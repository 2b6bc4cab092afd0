package app.delegate;

import android.content.DialogInterface;

/**
 * Click handler for a dialog shown by the owning RootActivity.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final RootActivity owner;

    public DialogClickListener(RootActivity owner) {
        this.owner = owner;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex. {@link DialogInterface#BUTTON_POSITIVE}) or the position
     *               of the item clicked
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts. Negative and neutral buttons and list item positions do
        // nothing.
        if (dialog instanceof DialogInterface && which == DialogInterface.BUTTON_POSITIVE) {
            // The exit confirmation was accepted.
            this.owner.finish();
        }
    }
}
