/*
 * Click listener whose kind picks the action. Kind 0 passes the pad's buffered input string to its
 * listener through NumPadListener.onInput and does nothing when no listener is set. Any other kind
 * forwards the tapped view to NumPadView.onKeyTap.
 */
package app.widget;

import android.view.View;

import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public final class NumPadClickListener implements View.OnClickListener {
    public final NumPadView pad;
    public final int kind;

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        NumPadView numPadView = this.pad;
        switch (i) {
            case 0:
                WorkspaceFragment workspaceFragment = numPadView.listener;
                if (workspaceFragment != null) {
                    String stringBuilder = numPadView.inputBuffer.toString();
                    // The listener must also implement NumPadListener, or this cast throws
                    // ClassCastException.
                    NumPadListener numPadListener = (NumPadListener) workspaceFragment;
                    if (workspaceFragment != null) {
                        numPadListener.onInput(stringBuilder);
                        break;
                    }
                }
                break;
            default:
                NumPadView.onKeyTap(numPadView, v);
                break;
        }
    }

    public NumPadClickListener(NumPadView pad, int kind2) {
        this.kind = kind2;
        this.pad = pad;
    }
}
