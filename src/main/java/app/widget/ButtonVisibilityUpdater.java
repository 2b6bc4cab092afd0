/*
 * Runnable that stores three show flags and applies them later to a target chosen by kind. Kind 0
 * shows or hides up to three buttons of a NumPadView, one button per flag. Any other kind combines
 * all three flags to toggle an icon and an icon button of a RightSubTicketRootFragment. Each view
 * is null-checked, so a missing view is skipped.
 */
package app.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.rightsub2.RightSubTicketRootFragment;

import com.taltelin.mobilecore.uicomponent.NumPadView;

/**
 * The target type depends on kind. Kind 0 needs a NumPadView and any other kind needs a
 * RightSubTicketRootFragment; a mismatch throws ClassCastException.
 */
public final class ButtonVisibilityUpdater implements Runnable {
    public final boolean showPrev;
    public final boolean showNext;
    public final boolean showLast;
    public final Object target;
    public final int kind;

    @Override
    public final void run() {
        int i = this.kind;
        boolean z = this.showLast;
        boolean z2 = this.showNext;
        boolean z3 = this.showPrev;
        Object obj = this.target;
        // These are raw visibility codes: 8 is View.GONE and 0 is View.VISIBLE. Later, i2 is
        // reused as a null flag and i3 as the last button's visibility.
        int i2 = 8;
        int i3 = 0;
        switch (i) {
            case 0:
                NumPadView numPadView = (NumPadView) obj;
                if (numPadView.buttons != null) {
                    Button button = (Button) numPadView.buttons.intView;
                    // i4 is only a presence flag, 8 when the button exists and 0 when not, so
                    // setVisibility runs only on a non-null button.
                    int i4 = 8;
                    if (button == null) {
                        i4 = 0;
                    }
                    if (i4 != 0) {
                        ((Button) numPadView.buttons.intView).setVisibility(z3 ? View.VISIBLE : View.GONE);
                    }
                    Button button2 = (Button) numPadView.buttons.uvBuffer;
                    int i5 = 8;
                    if (button2 == null) {
                        i5 = 0;
                    }
                    if (i5 != 0) {
                        ((Button) numPadView.buttons.uvBuffer).setVisibility(z2 ? View.VISIBLE : View.GONE);
                    }
                    Button button3 = (Button) numPadView.buttons.floatView;
                    if (button3 == null) {
                        i2 = 0;
                    }
                    if (i2 != 0) {
                        Button button4 = (Button) numPadView.buttons.floatView;
                        // i3 stays 0 (VISIBLE) when showLast is set and becomes 8 (GONE)
                        // otherwise.
                        if (!z) {
                            i3 = 8;
                        }
                        button4.setVisibility(i3);
                    }
                }
                break;
            default:
                RightSubTicketRootFragment rightSubTicketFragment2 = (RightSubTicketRootFragment) obj;
                ImageView imageView = (ImageView) rightSubTicketFragment2.views36.iconView;
                if (imageView != null) {
                    // The icon is visible only when prev and next are set and last is clear. Any
                    // other mix, for example all three set, makes it INVISIBLE, so it keeps its
                    // space.
                    imageView.setVisibility(z3 && z2 && !z ? View.VISIBLE : View.INVISIBLE);
                }
                ImageButton imageButton = (ImageButton) rightSubTicketFragment2.views36.iconButton;
                if (imageButton != null) {
                    // The button is visible only for (prev, next, last) = (true, false, false).
                    // Because the icon needs next set and the button needs it clear, the two are
                    // never visible together.
                    imageButton.setVisibility(!z3 || z2 || z ? View.INVISIBLE : View.VISIBLE);
                    break;
                }
                break;
        }
    }

    /**
     * Takes the target first and the kind last; the three flags map to prev, next and last in that
     * order.
     */
    public ButtonVisibilityUpdater(Object target, boolean showPrev, boolean showNext, boolean showLast, int kind) {
        this.kind = kind;
        this.target = target;
        this.showPrev = showPrev;
        this.showNext = showNext;
        this.showLast = showLast;
    }
}
