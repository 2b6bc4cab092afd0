/*
 * Gathers the title, paging and mode-button views of a ticket screen together with the TextViews
 * of a transaction record (reference numbers, dates, amounts, status). Its users fill and read the
 * fields directly.
 */
package app.trade.ticket;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.pager.PageChangeHandler;

/**
 * Plain holder of view references for DerivativesTicketFragment, TransactionRowHolder,
 * UiUpdateTask. Every field stays null until the owner assigns it, so readers null-check.
 */
public final class TicketViewHolder {
    public TextView accountNo;
    public TextView amount;
    public View bankName;
    /**
     * The navigation buttons are plain Views, so only View methods reach them without a cast;
     * btnDetail is a TextView and cancelButton an ImageButton.
     */
    public View btnBack;
    public TextView btnDetail;
    public View btnOrderbook;
    public View btnPosition;
    public View btnSearch;
    public View btnSimple;
    public View btnWatchlist;
    public ImageButton cancelButton;
    public TextView clientId;
    public View compositeCtrl;
    public TextView exchange;
    public TextView exerciseQty;
    public View firstModeButton;
    public View imgTitleTop;
    public TextView lblName;
    public TextView lblSymbol;
    public View nextPageButton;
    /**
     * The one field that is not a view: a PageChangeHandler stored by the owner.
     */
    public PageChangeHandler pageCallback;
    public View pageIndicator;
    public TextView payee;
    public View prevPageButton;
    public TextView quantity;
    public TextView refNo;
    public TextView remarks;
    public View secondModeButton;
    public TextView status;
    public TextView stockCode;
    public TextView subscriptionAmount;
    public TextView transCode;
    public TextView transDate;
    public TextView transLocateId;
    public TextView valueDate;
    public View viewBottomPanel;
    public View viewChoice;
    public View viewChoiceBody;
    public View viewPager;
    public View viewTitle;

    public TicketViewHolder(int kind) {
    }

    public TicketViewHolder(Object unused) {
    }
}
