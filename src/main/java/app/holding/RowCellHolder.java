/*
 * Keeps one reference per cell of a portfolio holding row: the stock identity views, the quantity
 * and price columns, realized and unrealized profit and loss, unsettled quantities by settlement
 * day, and the buy, sell and transfer buttons. Buttons and the index-type image sit beside the
 * text cells, so code walking these fields cannot treat them all as TextViews.
 */
package app.holding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.bratalia.StockNameView;

/**
 * Plain holder of view references for PortfolioRowView. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class RowCellHolder {
    public TextView askPriceView;
    public TextView availQtyView;
    public TextView avgPriceView;
    public TextView bfQtyView;
    public TextView bidPriceView;
    public Button buyButton;
    public TextView codeView;
    public TextView exchangeView;
    public ImageView indexTypeView;
    public TextView longQtyView;
    public TextView marginValueView;
    public TextView marketView;
    public TextView nameView;
    public TextView netQtyView;
    public TextView onHoldQtyView;
    public TextView realizedPLView;
    public TextView receivingQtyView;
    public TextView reservedQtyView;
    public Button sellButton;
    public TextView sellQtyView;
    public TextView sellingQtyView;
    public TextView shortQtyView;
    public StockNameView stockNameView;
    public ImageButton transferButton;
    public TextView unrealizedPLView;
    public TextView unsettledT1View;
    public TextView unsettledT2View;
    public TextView unsettledT3View;

    public RowCellHolder() {
    }
}
