/*
 * Runs one of two deferred UI steps chosen by kind. Kind 0 refreshes a table's header view from
 * the adapter and value. Any other kind animates from the container's pageLimit to value over 300
 * ms, with a HeightAnimListener applying each frame to the view group.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.ui.widget.FragmentContainer;
import app.ui.widget.HeightAnimListener;

public final class UiTask implements Runnable {
    public final int kind;
    public final Object firstTarget;
    public final Object secondTarget;
    public final int value;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TableScrollListener target = (TableScrollListener) this.firstTarget;
                SectionAdapter adapter = (SectionAdapter) this.secondTarget;
                int value = this.value;
                // The header update is done by the static helper, which gets the listener's table.
                CustTableBaseView.updateHeaderView(target.table, adapter, value);
                break;
            default:
                ViewGroup target2 = (ViewGroup) this.firstTarget;
                FragmentContainer container = (FragmentContainer) this.secondTarget;
                int height = this.value;
                boolean skipBackground = CompositeCtrl.skipContentBackground;
                // A null view group means no animation is started.
                if (target2 != null) {
                    ValueAnimator animator = ValueAnimator.ofInt(container.pageLimit, height).setDuration(300);
                    HeightAnimListener listener = new HeightAnimListener(target2);
                    animator.addUpdateListener(listener);
                    animator.start();
                    break;
                }
                break;
        }
    }

    /**
     * Note the order: value comes first, before kind.
     */
    public UiTask(int value, int kind, Object firstTarget, Object secondTarget) {
        this.kind = kind;
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
        this.value = value;
    }
}
