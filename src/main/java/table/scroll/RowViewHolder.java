package table.scroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/**
 * Views of one table row built by BaseRowView: the root (also the row background), the fixed left
 * part and the horizontally scrolled right part, each holding one container per cell.
 */
public final class RowViewHolder {
	public ViewGroup root;
	public View background;
	public LinearLayout leftPanel;
	public CustHorizontalScrollView rightPanel;
	public LinearLayout leftCells;
	public LinearLayout rightCells;
	public View flagView;
}
