/*
 * Holds direct references to one row's text, image, button, selector, mini chart and status views,
 * so code that renders or updates the row can reach them without looking them up again; every
 * field is public and mutable and is assigned from outside this class.
 */
package app.marketwatch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class RowViewHolder {

    public TextView title;
    public TextView subtitle;
    public TextView price;

    public View rowBackground;
    public View expandArrow;
    public View chartArea;
    public View errorView;
    public View footer;
    public View progressView;

    public UCTextSelectView selector;

    public ImageButton favoriteButton;

    public ImageView icon;

    public PortfolioMiniView miniChart;

    public View emptyView;

    // The views are cleared explicitly only for mode 1.
    public RowViewHolder(int mode) {
        // Fields of a new object already start as null, so both paths leave every view reference
        // null until a caller assigns it.
        if (mode != 1) {
            return;
        }
        this.title = null;
        this.subtitle = null;
        this.price = null;
        this.rowBackground = null;
        this.expandArrow = null;
        this.chartArea = null;
        this.errorView = null;
        this.footer = null;
        this.progressView = null;
        this.favoriteButton = null;
        this.selector = null;
        this.miniChart = null;
        this.emptyView = null;
        this.icon = null;
    }

}
