package app.picker;

import android.widget.TextView;

/**
 * Views of a PickerFragment: the hint line that workspace.ViewUpdateTask (mode 1) fills and shows
 * or hides. Null until the screen assigns it.
 */
public final class PickerViews {
    public TextView hintLabel;
}
