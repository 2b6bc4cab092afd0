package app.ui4;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Click listener of TCUCNumPadView's keys. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class NumPadCloseClick implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public NumPadCloseClick(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // A tap on the blank area hides the pad and reports the text.
                ((TCUCNumPadView) this.target).dismissKeypad();
                return;
            case 1: {
                // Next hands the text over as confirmed, so entry moves on to the next field.
                TCUCNumPadView pad = (TCUCNumPadView) this.target;
                if (pad.callback != null) {
                    pad.callback.onValueConfirmed(pad, pad.inputBuffer.toString());
                }
                return;
            }
            default:
                return;
        }
    }
}
