/*
 * Binds an option quote row that also carries a position label. The constructor gathers the text
 * views into a PositionRowCells and fills a fixed list of eight columns. refresh writes every
 * listed column from the held quote and then posts a UI action. onChanged rewrites only the single
 * column named by a change to that same quote. initColumns and refresh both synchronize on the
 * column list, so the list's order fixes the order in which cells are written.
 */
package options;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.portfolio.row.PositionRowCells;
import app.quote3.Quote2;
import app.table2.ThemedTextHolder;
import app.ui.StockPadHolder;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;
import java.util.Locale;

public final class BidAskPositionHolder extends ThemedTextHolder {
  public static final int DEFAULT_INDEX;

  static {
    DEFAULT_INDEX = 0;
  }

  /**
   * Built in the constructor with a null argument and then filled with views; entries stay null
   * where the layout has no matching id.
   */
  public final PositionRowCells cells;
  /** The row and the views OptionsFragment sizes or writes through it. */
  public final StockPadHolder binding = new StockPadHolder(0);

  /**
   * Untyped list of ColumnType values; it is both the iteration source for refresh and the lock
   * that guards it.
   */
  public final ArrayList columns = new ArrayList();

  /**
   * Quote this row displays. onChanged compares incoming quotes to it with equals, and refresh
   * substitutes a fresh Quote2 while it is null.
   */
  public Quote2 quote = null;

  public BidAskPositionHolder(View view) {
    super(view);
            
    this.cells = new PositionRowCells(null);
    
    cells.bidPrice = (TextView) view.findViewById(ViewIds.lbl_BidPrice);
    cells.bidQty = (TextView) view.findViewById(ViewIds.lbl_BidQty);
    cells.askPrice = (TextView) view.findViewById(ViewIds.lbl_AskPrice);
    cells.askQty = (TextView) view.findViewById(ViewIds.lbl_AskQty);
    cells.last = (TextView) view.findViewById(ViewIds.lbl_Last);;
    cells.lastQty = (TextView) view.findViewById(ViewIds.lbl_LastQty);
    cells.turnover = (TextView) view.findViewById(ViewIds.lbl_Turnover);
    
    cells.openInterest = (TextView) view.findViewById(ViewIds.lbl_OI);
    // Kept in cells, though none of the eight columns in updateCell binds it.
    cells.position = (TextView) view.findViewById(ViewIds.lbl_Position);
    
    cells.leftPanel = view.findViewById(ViewIds.panel_Left);
    cells.rightPanel = view.findViewById(ViewIds.panel_Right);
    binding.container = view;
    binding.leftColumn = cells.leftPanel;
    binding.rightColumn = cells.rightPanel;
    
    // Running this in the constructor means the row is ready to refresh as soon as it exists.
    initColumns();
  }
  
  @Override
  public final void finalize() throws Throwable {
    super.finalize();
  }
    
  public final void initColumns() {
    // Holding the lock keeps a concurrent refresh from seeing the list half cleared.
    synchronized (columns) {
      // Clearing before adding keeps the list at exactly eight entries, however many times this
      // runs.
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
   * Rewrites the cell for one column. A null quote, ColumnType.None or any type outside the eight
   * cases leaves every view as it was.
   */
  public final void updateCell(final ColumnType columnType, final Quote2 quote) {

    if (quote != null) {
      final ColumnType i = columnType;
      if (i != ColumnType.None) {
        
        switch (i) {
          case BidPrice:
            // Bid and ask prices are formatted as futures nominals and bound with bid or ask
            // styling, passing the useAnimation flag through.
            bindTextState(cells.bidPrice, 
                PriceFormatter.format(QuoteField.FuturesNominal, quote.bidPrice), 
                ViewStyle.StyleBid, useAnimation);
          break;

          case BidQty:
            // Quantity text is the formatted value inside parentheses, for example 20 becomes
            // (20).
            bindTextState(cells.bidQty,  
                String.format(Locale.US, "(%s)", 
                PriceFormatter.format(QuoteField.FuturesQty, quote.bidQty)), 
                ViewStyle.StyleBid, useAnimation);
          break;

          case AskPrice:
            bindTextState(cells.askPrice, 
                PriceFormatter.format(QuoteField.FuturesNominal, quote.askPrice), 
                ViewStyle.StyleAsk, useAnimation);
          break;

          case AskQty:
            bindTextState(cells.askQty, 
                String.format("(%s)", 
                PriceFormatter.format(QuoteField.FuturesQty, quote.askQty)), 
                ViewStyle.StyleAsk, useAnimation);
          break;

          case Nominal:
            // Nominal fills the last-price cell, while OpenInterest and LastQty0 use the quantity
            // format.
            bindPlainText(cells.last, 
                PriceFormatter.format(QuoteField.FuturesNominal, quote.nominal));
          break;

          case OpenInterest:
            bindPlainText(cells.openInterest, 
                PriceFormatter.format(QuoteField.FuturesQty, quote.openInterest));
          break;
          
          case LastQty0:
            bindPlainText(cells.lastQty, 
                String.format(Locale.US, "(%s)", 
                PriceFormatter.format(QuoteField.FuturesQty, quote.lastQty0)));
          break;
          
          case Volume:
            // Volume lands in the turnover cell using the QuoteField.Volume format.
            bindPlainText(cells.turnover, 
                PriceFormatter.format(QuoteField.Volume, quote.volume));
          break;
        }
      }
    }
  }
    
  /**
   * Rewrites all listed columns from the held quote, then posts a UiActionRunnable for this holder
   * through MarketUtils.postToUi.
   */
  public final void refresh() {
    // Turning animation off first means every styled cell in this pass is bound with false;
    // nothing here turns it back on.
    useAnimation = false;

    // A fresh Quote2 stands in while none is held, so the loop still runs over every column.
    Quote2 quote = (this.quote != null) ? this.quote : new Quote2("");

    synchronized (columns) {
      for (ColumnType i : (ArrayList<ColumnType>) columns) {
				updateCell(i, quote);
      }
    }

    // Posted only after every column has been bound and the lock released.
    MarketUtils.postToUi(new UiActionRunnable(26, this));
  }
  
  @Override
  public final void onAction(Language language) {
    // Language changes rebind the full row.
    refresh();
  }
    
  @Override
  public final void onData(Theme theme) {}

  @Override
  public final void onChanged(final ObserverRegistry changed, 
      final ColumnType columnType) {
    // Other registry types are ignored.
    if (changed instanceof Quote2) {
      final Quote2 quote = (Quote2) changed;

      // Only changes to the quote this row shows get through, and only the one named column is
      // rebound.
      if (quote.equals(this.quote)) {
				updateCell(columnType, quote);
      }
    }

    return;
  }

}
