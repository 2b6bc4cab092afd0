/*
 * Binds one option quote row. The constructor collects the bid, ask, last, volume and
 * open-interest text views and fills a fixed column list. refresh walks that list and writes every
 * column from the held quote. onChanged rewrites only the one column that a quote change names.
 * The columns list is the shared state: initColumns and refresh both lock on it, and its order is
 * the order in which cells are written. onChanged applies nothing unless the changed quote equals
 * the one held in the public quote field.
 */
package options;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.orders.ui.UiUpdateTask;
import app.quote3.Quote2;
import app.table2.ThemedTextHolder;
import app.ui.StockPadHolder;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;
import java.util.Locale;

public final class BidAskHolder extends ThemedTextHolder {
  public static final int DEFAULT_INDEX;

  static {
    DEFAULT_INDEX = 0;
  }
  
  /**
   * Text views for each column plus the two side panels, all filled once in the constructor; any
   * of them is null when the layout lacks that id.
   */
  public final BidAskCells cells = new BidAskCells();
  /** The row and the views OptionsFragment sizes or writes through it. */
  public final StockPadHolder binding = new StockPadHolder(0);

  /**
   * Raw list of ColumnType values that refresh iterates; it is also the lock object shared by
   * initColumns and refresh.
   */
  public final ArrayList columns = new ArrayList();

  /**
   * Quote shown by this row. refresh falls back to a new Quote2 while it is null, and onChanged
   * matches incoming changes against it with equals.
   */
  public Quote2 quote = null;

  public BidAskHolder(View view) {
    super(view);
        
    cells.bidPrice = (TextView) view.findViewById(ViewIds.lbl_BidPrice);
    cells.bidQty = (TextView) view.findViewById(ViewIds.lbl_BidQty);
    cells.askPrice = (TextView) view.findViewById(ViewIds.lbl_AskPrice);
    cells.askQty = (TextView) view.findViewById(ViewIds.lbl_AskQty);
    cells.last = (TextView) view.findViewById(ViewIds.lbl_Last);;
    cells.lastQty = (TextView) view.findViewById(ViewIds.lbl_LastQty);
    cells.turnover = (TextView) view.findViewById(ViewIds.lbl_Turnover);
    
    cells.openInterest = (TextView) view.findViewById(ViewIds.lbl_OI);
    // The position label is looked up but not kept in this layout
    TextView position = (TextView) view.findViewById(ViewIds.lbl_Position);
        
    cells.leftPanel = view.findViewById(ViewIds.panel_Left);
    cells.rightPanel = view.findViewById(ViewIds.panel_Right);
    binding.container = view;
    binding.leftColumn = cells.leftPanel;
    binding.rightColumn = cells.rightPanel;
    
    // The column list is filled before the constructor returns, so refresh works on a freshly
    // built holder.
    initColumns();
  }
    
  public final void initColumns() {
    // Locking columns keeps refresh from iterating the list while it is being cleared and
    // refilled.
    synchronized (columns) {
      // Clearing first means repeated calls leave exactly these eight entries instead of
      // duplicates.
      if (columns.size() > 0) {
				columns.clear();
      }
        
      columns.add(ColumnType.BidPrice);
      columns.add(ColumnType.BidQty);
      columns.add(ColumnType.AskPrice);
      columns.add(ColumnType.AskQty);
      columns.add(ColumnType.Nominal);
      columns.add(ColumnType.LastQty0);
      columns.add(ColumnType.OpenInterest);
      columns.add(ColumnType.Volume);
    }
  }
  
  /**
   * Writes one column's cell from the given quote. A null quote or ColumnType.None changes
   * nothing, and column types outside the eight handled cases fall through the switch untouched.
   */
  public final void updateCell(ColumnType columnType, Quote2 quoteCell) {
    if (quoteCell != null) {
      final ColumnType i = columnType;
      if (i != ColumnType.None) {
        switch (i) {
            case BidPrice:
            // Bid and ask cells go through bindTextState with their side's style and the current
            // useAnimation flag; the other four columns use bindPlainText.
            bindTextState(cells.bidPrice, 
                PriceFormatter.format(QuoteField.FuturesNominal, quoteCell.bidPrice), 
                ViewStyle.StyleBid, useAnimation);
            break;

            case BidQty:
            // Quantities are wrapped in parentheses with a US-locale format, so a formatted
            // quantity of 150 shows as (150).
            bindTextState(cells.bidQty,  
                String.format(Locale.US, "(%s)", 
                PriceFormatter.format(QuoteField.FuturesQty, quoteCell.bidQty)), 
                ViewStyle.StyleBid, useAnimation);
            break;

            case AskPrice:
            bindTextState(cells.askPrice, 
                PriceFormatter.format(QuoteField.FuturesNominal, quoteCell.askPrice), 
                ViewStyle.StyleAsk, useAnimation);
            break;

            case AskQty:
            bindTextState(cells.askQty, 
                String.format(Locale.US, "(%s)", 
                PriceFormatter.format(QuoteField.FuturesQty, quoteCell.askQty)), 
                ViewStyle.StyleAsk, useAnimation);
            break;

            case Nominal:
            // The Nominal column writes into the last-price cell.
            bindPlainText(cells.last, 
                PriceFormatter.format(QuoteField.FuturesNominal, quoteCell.nominal));
            break;

            case OpenInterest:
            bindPlainText(cells.openInterest, 
                PriceFormatter.format(QuoteField.FuturesQty, quoteCell.openInterest));
            break;
            
            case LastQty0:
            bindPlainText(cells.lastQty, 
                String.format(Locale.US, "(%s)", 
                PriceFormatter.format(QuoteField.FuturesQty, quoteCell.lastQty0)));
            break;
            
            case Volume:
            // The Volume column writes into the turnover cell, formatted as QuoteField.Volume.
            bindPlainText(cells.turnover, 
                PriceFormatter.format(QuoteField.Volume, quoteCell.volume));
            break;
        }
      }
    }
  }
    
  /**
   * Rebinds every listed column, then posts a UiUpdateTask for this holder through
   * MarketUtils.postToUi.
   */
  public final void refresh() {
    // Cleared before binding, so every bindTextState call in this pass receives false; the flag is
    // not set back here.
    useAnimation = false;

    // With no held quote a new Quote2 is bound instead, so every cell is still rewritten rather
    // than keeping the previous quote's text.
    Quote2 quoteCell = (quote != null) ? quote : new Quote2("");

    synchronized (columns) {
      for (ColumnType i : (ArrayList<ColumnType>) columns) {
				updateCell(i, quoteCell);
      }
    }

    // Posted after the loop and outside the lock, once every cell has been written.
    MarketUtils.postToUi(new UiUpdateTask(1, this));
  }
  
  @Override
  public final void onAction(Language language) {
    // A language change rebinds the whole row through refresh.
    refresh();
  }
    
  @Override
  public final void onData(Theme theme) {
    
  }

  @Override
  public final void onChanged(final ObserverRegistry changed, 
      final ColumnType columnType) {
    // Only quote changes are handled; any other registry passed in is ignored.
    if (changed instanceof Quote2) {
      final Quote2 quote = (Quote2) changed;

      // Changes for a quote other than the one this row shows are dropped. A match rewrites only
      // the named column, using whatever useAnimation holds at that moment.
      if (quote.equals(this.quote)) {
				updateCell(columnType, quote);
      }
    }

    return;
  }
  
}
