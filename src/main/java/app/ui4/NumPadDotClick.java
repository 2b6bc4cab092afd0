package app.ui4;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Click listener of TCUCNumPadView's keys. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class NumPadDotClick implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public NumPadDotClick(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The decimal key; its text is in the tag.
                ((TCUCNumPadView) this.target).onKeyClick(view);
                return;
            case 1:
                // The market key switches the pad to the HK/SH/SZ keys.
                ((TCUCNumPadView) this.target).setInputMode(InputMode.StockHKSESZ, Boolean.FALSE);
                return;
            default:
                return;
        }
    }
}
