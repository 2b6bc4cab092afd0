package res;

import androidx.recyclerview.R;

/**
 * RecyclerView's ItemTouchHelper view tag id (androidx.recyclerview R.id).
 */
public final class R_Id {
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
}
