package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The alert's message handler on the main thread. A button message (what -1 positive, -2
 * negative, -3 neutral) calls the DialogInterface.OnClickListener in obj with the dialog and the
 * button; message 1 dismisses the DialogInterface in obj. The dialog is held weakly so a pending
 * message does not keep it alive.
 */
public final class LoginHelpDialog extends Handler {
    public final WeakReference<DialogInterface> dialog;

    public LoginHelpDialog(DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = new WeakReference<>(dialog);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialog.get(), msg.what);
                break;
            case 1:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
