package app.ui4;

import android.view.View;

import app.types.Market2;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Click listener of TCUCNumPadView's keys. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class NumPadCommandClick implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public NumPadCommandClick(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The SZ key submits the buffer for Shenzhen.
                TCUCNumPadView pad = (TCUCNumPadView) this.target;
                pad.submitValue(pad.inputBuffer.toString(), Market2.SZSE);
                return;
            }
            case 1:
                // The default key switches the pad back to its default entry.
                ((TCUCNumPadView) this.target).setInputMode(InputMode.Default, Boolean.FALSE);
                return;
            case 2: {
                // The SH key submits the buffer for Shanghai.
                TCUCNumPadView pad = (TCUCNumPadView) this.target;
                pad.submitValue(pad.inputBuffer.toString(), Market2.SSE);
                return;
            }
            default:
                return;
        }
    }
}
