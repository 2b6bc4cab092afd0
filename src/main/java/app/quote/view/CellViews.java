/*
 * Gathers the cell views of one BrataLia table row: price, depth, contract and fundamentals
 * columns, plus the check, up and down buttons. Row code reaches each cell through this one
 * object, and the empty constructor leaves every field null.
 */
package app.quote.view;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.bratalia.StockNameView;

/**
 * Plain holder of view references for BrataLia. Every field stays null until the owner assigns it,
 * so readers null-check.
 */
public final class CellViews {
    public TextView askPriceView;
    public TextView askQtyView;
    public TextView bidPriceView;
    public TextView bidQtyView;
    public ImageButton checkButton;
    public ImageButton downButton;
    public TextView epsView;
    public TextView expiryDateView;
    public TextView foreignBuyView;
    public TextView foreignSellView;
    public TextView fundFlowView;
    public TextView highView;
    public ImageView indexTypeView;
    public TextView infoView;
    public TextView lowView;
    public TextView nameView;
    public TextView netChangeView;
    public TextView nominalView;
    public TextView oiPctChangeView;
    public TextView openInterestView;
    public TextView openView;
    public TextView pctChangeView;
    public TextView peView;
    public TextView premiumView;
    public TextView prevCloseView;
    /**
     * This is a compound view. BankAccount writes the code and market name into labels inside its
     * nameViews rather than into one text.
     */
    public StockNameView stockNameView;
    public TextView symbolView;
    public TextView turnoverView;
    public ImageButton upButton;
    public TextView volumeView;

    public CellViews() {
    }
}
