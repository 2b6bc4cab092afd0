/*
 * Sets the visibility and text of a UCGalraTixView's meter views, with a second constructor that
 * targets a RootActivity. The constructor used sets kind: the view form sets 1 and runs the
 * default branch, the activity form sets 0. In the view branch, hidden makes the meter layout and
 * bar invisible, the first title and value are made visible with firstValue given to setTextRes,
 * and the second group shows secondValue.
 */
package app.delegate;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public final class GalraTixUpdater implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean hidden;
    public final int firstValue;
    public final boolean extended;
    public final int secondValue;

    /**
     * Argument order differs between the constructors: this one takes extended before secondValue,
     * the RootActivity one takes secondValue before extended.
     */
    public GalraTixUpdater(UCGalraTixView target, boolean hidden, int firstValue, boolean extended, int secondValue) {
        this.kind = 1;
        this.target = target;
        this.hidden = hidden;
        this.firstValue = firstValue;
        this.extended = extended;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                ((RootActivity) target).getClass();
                break;

            default: {
                UCGalraTixView view_1 = (UCGalraTixView) target;
                MeterViews viewer = view_1.views;
                // When the view has no views holder yet, run changes nothing.
                if (viewer != null) {
                    ((RelativeLayout) viewer.meterLayout).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                    MeterViews var_1 = view_1.views;
                    var_1.meterBar.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                    ((TextView) var_1.firstValueText).setVisibility(View.VISIBLE);
                    ((TextView) var_1.firstTitleText).setVisibility(View.VISIBLE);
                    // The first group is made visible whatever hidden says, so its value stays on
                    // screen even while the meter is hidden.
                    UCGalraTixView.setTextRes(view_1, (TextView) var_1.firstValueText, firstValue);

                    // the second group is hidden when extended is set
                    int visibility = View.INVISIBLE;
                    if (!extended) {
                        visibility = View.VISIBLE;
                    }

                    ((TextView) var_1.secondTitleText).setVisibility(visibility);
                    ((TextView) var_1.secondValueText).setVisibility(visibility);
                    ((TextView) var_1.secondSubText).setVisibility(visibility);
                    ((TextView) var_1.secondNoteText).setVisibility(visibility);
                    UCGalraTixView.setTextRes(view_1, (TextView) var_1.secondValueText, secondValue);
                }
                break;
            }
        }

    }

    public GalraTixUpdater(RootActivity activity, boolean hidden, int firstValue, int secondValue, boolean extended) {
        this.kind = 0;
        this.target = activity;
        this.hidden = hidden;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.extended = extended;
    }

}
