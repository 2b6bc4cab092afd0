/*
 * Carries one snapshot of alert text and left-button visibility and, when run, writes it into the
 * dialog's message label and two buttons, skipping any of those views that is null.
 */
package app.auth.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dispatch.AlertViews;

public final class AlertUpdater implements Runnable
{
    public final GalraTixAlertDialog dialog;
    public final String messageText;
    public final String leftText;
        /**
         * One of the View visibility constants; the dialog passes INVISIBLE when there is no
         * left-button text.
         */
        public final int leftVisibility;
    public final String rightText;

    public AlertUpdater(GalraTixAlertDialog dialog, String messageText, String leftText, int leftVisibility, String rightText)
    {
        this.dialog = dialog;
        this.messageText = messageText;
        this.leftText = leftText;
        this.leftVisibility = leftVisibility;
        this.rightText = rightText;
    }

    @Override
    public final void run()
    {
        AlertViews views = dialog.views;

        TextView messageLabel = views.messageLabel;
        if(messageLabel != null)
            messageLabel.setText(messageText);

        Button leftButton = views.leftButton;
        if(leftButton != null)
        {
            leftButton.setText(leftText);
            leftButton.setVisibility(leftVisibility);
        }

        Button rightButton = views.rightButton;
        if(rightButton != null)
        {
            // The right button is always shown, because every alert state gives it a label.
            rightButton.setText(rightText);
            rightButton.setVisibility(View.VISIBLE);
        }
    }
}
