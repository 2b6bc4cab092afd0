package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of UCQuoteBasicView. basicPanel holds the arrow and the price labels; tLogMiniView, when a
 * host sets one, takes the panel's place while the view is expanded.
 */
public final class QuoteBasicViews {
    public View basicPanel;
    public ImageView arrowView;
    public TextView priceLabel;
    public TextView netChgLabel;
    public TextView pctChgLabel;
    public View tLogMiniView;
}
