package recycler;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag and swipe support of a RecyclerItem's rows.
 */
public class TouchHelper extends ItemTouchHelper {

	public TouchHelper(ItemTouchHelper.Callback callback) {
		super(callback);
	}
}
