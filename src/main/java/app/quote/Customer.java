package app.quote;

import android.view.View;
import android.widget.TextView;

/**
 * View references of the trade-log page (QuoteTLogFragment): order queue, trade-log table and
 * chart, the buy/sell/other summary rows with their captions, and the separators. Every field
 * starts null; the fragment fills them when its view is created.
 */
public final class Customer {
    public View vwapLayout;
    public View footerLayout;
    public View chartScroll;
    public View orderQueue;
    public View tLogTable;
    public View chartTLog;
    public TextView vwapLabel;
    public TextView totalLabel;
    public TextView vwapValue;
    public TextView totalValue;
    public TextView buyLabel;
    public TextView sellLabel;
    public TextView otherLabel;
    public View buyRow;
    public View sellRow;
    public View otherRow;
    public View sepH1;
    public View sepH2;
    public View sepH3;
    public View sepV1;
    public View sepImage1;
    public View sepImage2;

    public Customer(int mode) {}
}
