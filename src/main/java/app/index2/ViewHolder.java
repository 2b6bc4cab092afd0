package app.index2;

import android.view.View;
import android.widget.TextView;

import app.source.RowSource;

public final class ViewHolder {
    public View changeView;
    public TextView longNameView;
    public TextView fundFlowView;
    public TextView nominalView;
    public View pctView;
	public View tradeDateView;
	public Object source;

    public ViewHolder() {
        this(null);
    }

    public ViewHolder(RowSource rowSource) {
        changeView = null;
        longNameView = null;
        fundFlowView = null;
        nominalView = null;
        pctView = null;
		tradeDateView = null;
		this.source = rowSource;
    }

}
