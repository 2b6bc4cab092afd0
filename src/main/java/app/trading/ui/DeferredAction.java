package app.trading.ui;

import android.view.View;

import app.settings.ui.SystemInfoFragment;
import app.ui2.NestedFragment;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

/**
 * kind selects the behaviour. 0 scrolls a StockOptionsFragment pager. Any other value treats the
 * target as a SystemInfoFragment and reuses position and animate as the enable condition.
 */
public final class DeferredAction implements Runnable
{
    public final int kind;
    public final NestedFragment target;
    public final int position;
    public final boolean animate;

    public DeferredAction(NestedFragment target, int position, boolean animate, int type)
    {
        this.kind = type;
        this.target = target;
        this.position = position;
        this.animate = animate;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
        case 0:
        {
            // moves the derivatives pager to the requested page
            StockOptionsFragment fragment = (StockOptionsFragment)target;
            // Page indexes at or beyond the queued fragment count are ignored.
            if (this.position < fragment.pendingFragments.size()) {
                ((FragmentViewPager)fragment.views.source).setCurrentItem(this.position, this.animate);
            }
            return;
        }
        default:
        {
            View syncButton = ((SystemInfoFragment)target).syncOrderBookButton;
            if (syncButton != null)
            {
                // The button is enabled only when position is zero or less and animate is false.
                syncButton.setEnabled(this.position <= 0 && !this.animate);
            }
            return;
        }
        }
    }
}
