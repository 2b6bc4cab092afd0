package app.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of view references for ClearCacheFragment, ClickDispatcher, PressStateTouchListener.
 * Every field stays null until the owner assigns it, so readers null-check.
 */
public final class PinViewHolder {
    public TextView first;
    public ImageView second;
    public View third;

    public PinViewHolder(int kind) {
    }
}
