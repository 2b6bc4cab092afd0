/*
 * A table row view for one trade log entry, built on BaseRowView with a fixed six-column list.
 * createCell stores each text view in a cellViews slot keyed by the style alignment's ordinal, and
 * updateCell writes to those slots by column ordinal. bindData moves the cell's listener
 * registration from the old entry to the new one, and both refresh and onChanged feed updateCell.
 * Its output differs between HK-style markets (HK, HKOMD) and the others. The static
 * pendingRefresh is shared by every cell and, while true, stops the flag-color case from posting
 * its deferred step.
 */
package app.bratalia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.LayoutRes;
import app.types.ColumnType;
import app.types.Theme;
import app.quote3.TradeLogEntry;
import app.ui2.DataObserver;
import app.ui2.EditViews;
import app.ui2.ObserverRegistry;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;

//======================================================================================================================
// TradeLogCell
//======================================================================================================================
public final class TradeLogCell extends BaseRowView implements DataObserver {
   //-------------------------------------------------------------------------------------------------------------------
   // public
   //-------------------------------------------------------------------------------------------------------------------
   public final EditViews cellViews = new EditViews();
   /**
    * Fixed in the constructor; refresh walks it in order and registerAll uses it, so a cell
    * listens only to these columns.
    */
   public final ArrayList<ColumnType> columns = new ArrayList<>();
   /**
    * Set by the adapter before binding; it decides the HK or non-HK branches in updateCell.
    */
   public MarketType marketType = MarketType.HK;
   /**
    * The entry this cell is registered with, or null when unbound.
    */
   public TradeLogEntry data = null;
   /**
    * Static, so one value is shared by every cell in the process.
    */
   public static boolean pendingRefresh;

   //================================================================================================================
   // Constructor
   //================================================================================================================
   public TradeLogCell(Activity activity, ViewGroup parent) {
      super(activity, parent);

      // Fixed row settings: height 25, one line, no horizontal scrolling, selectable.
      super.rowHeight = 25;
      super.lineCount = 1;
      super.scrollable = false;
      super.selectable = true;

      columns.clear();
      // This order is the order in which refresh updates the cells.
      columns.add(ColumnType.TradeTime);
      columns.add(ColumnType.Volume);
      columns.add(ColumnType.Price);
      columns.add(ColumnType.Flag);
      columns.add(ColumnType.FlagColor);
      columns.add(ColumnType.NetChg);

      super.setShowHeader(true);
   }

   //================================================================================================================
   // destructor
   //================================================================================================================
   @Override
   public final void finalize() throws Throwable {
      // Unregisters from the bound entry when the cell is finalized.
      bindData(null, false);
      super.finalize();
   }

   //================================================================================================================
   // createCellView
   //================================================================================================================
   @Override
   public final View createCell(int type, CellStyle style) {
      View view = super.createCell(type, style);
      // cells are matched to their column by the column's ordinal
      switch (style.align.ordinal()) {
      // Slots are filled only for these five ordinals; any other cell is still returned but gets
      // no slot.
      case 181:
         cellViews.callback = (TextView)view;
         break;
      case 187:
         cellViews.labelView = (TextView)view;
         break;
      case 197:
         cellViews.rootView = (TextView)view;
         break;
      case 227:
         cellViews.textView = (TextView)view;
         break;
      case 246:
         cellViews.buttonView = (TextView)view;
         break;
      }
      return view;
   }

   //================================================================================================================
   // getLayoutId
   //================================================================================================================
   @Override
   public final int getLayoutId() {
      // Every cell inflates the same row layout.
      return LayoutRes.uc_tlog_table_cell;
   }

   //================================================================================================================
   // refresh
   //================================================================================================================
   @Override
   public final void refresh() {
      // use an empty quote when no data is bound
      TradeLogEntry data = this.data;
      // A blank entry is used because updateCell skips null data; it makes every column run, so an
      // unbound row still writes each cell.
      if (data == null) {
         data = new TradeLogEntry(Integer.MIN_VALUE);
      }

      // Every column in the fixed list is written, in list order.
      for (ColumnType column : columns) {
         updateCell(column, data);
      }
   }

   //================================================================================================================
   // bindData
   //================================================================================================================
   public final void bindData(TradeLogEntry update, boolean refresh) {
      // The old registration is always removed first, so rebinding the same entry re-registers it
      // once and passing null just unbinds.
      if (this.data != null) {
         this.data.removeListener(this);
         this.data = null;
      }
      if (update != null) {
         this.data = update;
         // Registers for change notices on the columns in the fixed list.
         this.data.registerAll(this, columns);
      }
      if (refresh) {
         requestRefresh();
      }
   }

   //================================================================================================================
   // onChanged
   //================================================================================================================
   @Override
   public final void onChanged(ObserverRegistry src, ColumnType field) {
      if (src instanceof TradeLogEntry) {
         // Changes from an entry other than the bound one, such as a stale one from before a
         // rebind, are ignored.
         if (((TradeLogEntry)src).equals(data)) {
            updateCell(field, (TradeLogEntry)src);
         }
      }
   }

   //================================================================================================================
   // setConfig
   //================================================================================================================
   @Override
   public final void onThemeChanged(Theme theme) {
      super.onThemeChanged(theme);
      // A theme change redraws every cell so its colors follow the new theme.
      requestRefresh();
   }

   //================================================================================================================
   // updateCell
   //================================================================================================================
   public final void updateCell(ColumnType field, TradeLogEntry data) {
      // Null data and the None column do nothing.
      if (data != null && field != ColumnType.None) {
         // HK and HKOMD share one layout; both VN types take the other branches.
         final boolean hkView = (marketType == MarketType.HK || marketType == MarketType.HKOMD);

         TextView target;
         String text = "";

         // columns are matched by their ordinal
         switch (field.ordinal()) {
         // Flag code text; a null code leaves the cell empty.
         case 181:
            target = (TextView)cellViews.callback;
            if (data.flagCode != null) {
               text = data.flagCode;
            }
            break;
         // Styling only, with no text: both flag cells take the flag color, the price and time
         // cells also take it for HK markets, and a deferred step is posted unless pendingRefresh
         // is set.
         case 182:
            applyStyle((TextView)cellViews.callback, ViewStyle.StyleTLogBuySell, data.flagColor);
            applyStyle((TextView)cellViews.buttonView, ViewStyle.StyleTLogBuySell, data.flagColor);
            if (hkView) {
               applyStyle((TextView)cellViews.rootView, ViewStyle.StyleTLogBuySell, data.flagColor);
               applyStyle((TextView)cellViews.labelView, ViewStyle.StyleTLogBuySell, data.flagColor);

               if (!pendingRefresh) {
                  MarketUtils.postToActivity(new androidx.biometric.DeferredUiStep(this, data, 6), activity);
               }
            }
            return;
         case 187:
            // Price, formatted as a nominal value.
            setText((TextView)cellViews.labelView, PriceFormatter.format(QuoteField.Nominal, data.price));
            return;
         case 197:
            // A sortKey of Integer.MIN_VALUE leaves the time empty; non-HK markets style it
            // through setValueText, while HK falls through to the plain setText below.
            if (data.sortKey != Integer.MIN_VALUE) {
               text = PriceFormatter.formatDate(QuoteField.HrMin, data.tradeTime);
            }
            target = (TextView)cellViews.rootView;
            if (!hkView) {
               setValueText(target, text, ViewStyle.StyleVal, false);
               return;
            }
            break;
         case 227:
            // Net change is colored up, down or unchanged; non-HK markets also color the price
            // cell by the same value.
            text = PriceFormatter.format(QuoteField.NetChg, data.netChange);
            setPriceText((TextView)cellViews.textView, text, ViewStyle.UpDownNoChg, data.netChange, false);
            if (!hkView) {
               applyStyle((TextView)cellViews.labelView, ViewStyle.UpDownNoChg, data.netChange);
            }
            return;
         case 246:
            // The volume column is formatted from eventTime with the FormatTLVol format.
            setText((TextView)cellViews.buttonView, PriceFormatter.format(QuoteField.FormatTLVol, data.eventTime));
            return;
         default:
            // Columns with other ordinals are left untouched.
            return;
         }

         // Only the flag-code case and the HK time case reach here, and both assign target before
         // breaking.
         setText(target, text);
      }
   }
}
