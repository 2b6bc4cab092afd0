package app.stocklist;

import android.widget.ImageView;
import android.widget.TextView;

import app.bratalia.StockNameView;

/**
 * Plain holder of view references for StockRowHolder. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class CellViewHolder {
    public TextView afeFf;
    public TextView blankView;
    public TextView capText;
    public TextView fBuyVolText;
    public TextView fSellVolText;
    public TextView highText;
    public ImageView indexIcon;
    public TextView longName;
    public TextView lowText;
    public StockNameView nameView;
    public TextView netChgText;
    public TextView openText;
    public TextView pFluctText;
    public TextView pctChgText;
    public TextView priceText;
    public TextView relVolText;
    public TextView turnoverText;
    public TextView volumeText;

    public CellViewHolder() {
    }
}
