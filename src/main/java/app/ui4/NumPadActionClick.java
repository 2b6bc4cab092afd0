package app.ui4;

import android.view.View;

import app.types.Market2;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Click listener of TCUCNumPadView's keys. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class NumPadActionClick implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public NumPadActionClick(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // A digit key; its text is in the tag.
                ((TCUCNumPadView) this.target).onKeyClick(view);
                return;
            case 1:
                // The number pad key switches the pad to digit entry.
                ((TCUCNumPadView) this.target).setInputMode(InputMode.NumPad, Boolean.FALSE);
                return;
            case 2: {
                // The HK key submits the buffer for the local market (the stock pad's HK key
                // carries Market2.Local).
                TCUCNumPadView pad = (TCUCNumPadView) this.target;
                pad.submitValue(pad.inputBuffer.toString(), Market2.Local);
                return;
            }
            default:
                return;
        }
    }
}
