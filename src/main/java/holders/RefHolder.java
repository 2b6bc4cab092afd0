package holders;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Plain holder of view references for CompositeCtrl. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class RefHolder {
    public View first;
    public RelativeLayout second;

    public RefHolder(int kind) {
    }
}
