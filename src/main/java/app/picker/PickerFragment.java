package app.picker;

import app.ui2.NestedFragment;

/**
 * A picker screen with a hint line; workspace.ViewUpdateTask (mode 1) sets the hint's text and
 * visibility through viewHolder.
 */
public class PickerFragment extends NestedFragment {
    public final PickerViews viewHolder = new PickerViews();
}
