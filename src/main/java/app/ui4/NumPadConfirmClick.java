package app.ui4;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Click listener of TCUCNumPadView's keys. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class NumPadConfirmClick implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public NumPadConfirmClick(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The triple-zero key; its text is in the tag.
                ((TCUCNumPadView) this.target).onKeyClick(view);
                return;
            case 1:
                // Done hides the pad and reports the text.
                ((TCUCNumPadView) this.target).hideAndNotify();
                return;
            default:
                return;
        }
    }
}
