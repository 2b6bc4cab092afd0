/*
 * Re-exports one RecyclerView library dimension resource id under this package for shorter
 * references.
 */
package res;

import androidx.recyclerview.R;

/**
 * RecyclerView's ItemTouchHelper dimension (androidx.recyclerview R.dimen).
 */
public final class R_Dimen {
    public static final int item_touch_helper_max_drag_scroll_per_frame = R.dimen.item_touch_helper_max_drag_scroll_per_frame;
}
