package app.quote;

import android.view.View;
import android.widget.TextView;

/**
 * View references of the quote detail page (QuoteDetailFragment), found in its layout. Every
 * field starts null; the fragment fills them when its view is created.
 */
public final class QuoteDetailViewHolder {
    public View compCtrl;
    public View swipeRefresh;
    public TextView captionLabel;
    public TextView netChangeLabel;
    public TextView pctChangeLabel;
    public TextView priceLabel;
    public TextView fundFlowLabel;
    public TextView newsLine1Label;
    public TextView newsLine2Label;
    public TextView newsLine3View;
    public TextView newsLine4View;
    public View expandButton;
    public View tlogMiniV;
    public View orderQueueView;
    public View brokerBidView;
    public View brokerAskView;
    public View wntLinkView;
    public View quotePairViewL;
    public View quotePairViewR;

    public QuoteDetailViewHolder(int mode) {}
}
