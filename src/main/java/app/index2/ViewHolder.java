/*
 * Holds the cell views of one IndexRow, filled in by createCell as cells are built; source
 * receives the value-column TextView there, replacing the constructor argument.
 */
package app.index2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {
    public View changeView;
    public TextView longNameView;
    public TextView fundFlowView;
    public TextView nominalView;
    public View pctView;
	public View tradeDateView;
	public Object source;
	/** The pin period page's back image, back caption and period row container. */
	public ImageView prevCloseView;
	public TextView nameView;
	public RelativeLayout dateView;

    public ViewHolder() {
        this(null);
    }

    /**
     * Only the row cell slots are cleared here; the other fields keep Java's default null.
     */
    public ViewHolder(Object rowSource) {
        changeView = null;
        longNameView = null;
        fundFlowView = null;
        nominalView = null;
        pctView = null;
		tradeDateView = null;
		this.source = rowSource;
    }

}
