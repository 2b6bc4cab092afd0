package app.ui6;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login4.TradeLoginHkFragment;

/**
 * View changes posted to the UI thread: kind selects the branch, owner is the object that posted
 * it and first and second are the values it handed along. A kind with no case does nothing.
 */
public final class ViewUpdateTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public ViewUpdateTask(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // RecycledViewPagerAdapter.destroyItem: the page view leaves its container.
                ((ViewGroup) this.first).removeView((View) this.second);
                return;
            case 2:
                // UCFlexiblePadView: a key shows its formatted quantity.
                ((TextView) this.first).setText((String) this.second);
                return;
            case 3:
                // ListPagerAdapter.instantiateItem: the page view joins its container.
                ((ViewGroup) this.first).addView((View) this.second);
                return;
            case 4: {
                // The last-update caption and time, as BrokerFragment shows them.
                TradeLoginHkFragment fragment = (TradeLoginHkFragment) this.owner;
                TextView caption = fragment.views.modifiedTimeCaption;
                if (caption != null) {
                    caption.setText((String) this.first);
                }
                TextView value = fragment.views.modifiedTimeValue;
                if (value != null) {
                    value.setText((String) this.second);
                }
                return;
            }
            default:
                return;
        }
    }
}
