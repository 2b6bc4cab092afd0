/*
 * Shows one futures Quote2 as a table row. mode picks the field set: 0 uses basicFields, 1
 * priceFields, 2 sessionFields, 3 lifeFields, and any other value basicFields. createCell keeps
 * each created cell view in cells according to its type, and bindField formats one quote field
 * into its cell. setData swaps the bound quote and registers the row as listener for the mode's
 * fields. After that, refresh rebinds them all and onChanged rebinds single fields as the quote
 * reports them, so mode must be set before setData.
 */
package app.futures;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.DimenRes;
import app.delegate.StringRes;
import app.language.Language;
import app.quote3.Quote2;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import com.taltelin.mobilecore.customctrl.CustEditText;

import table.scroll.BaseRowView;
import table.scroll.CellStyle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;

public final class QuoteRow extends BaseRowView implements DataObserver
{
   /**
    * bindField writes only to views captured here by createCell.
    */
   public final QuoteCells cells = new QuoteCells();
   public final ArrayList<ColumnType> basicFields = new ArrayList<>();
   public final ArrayList<ColumnType> priceFields = new ArrayList<>();
   public final ArrayList<ColumnType> sessionFields = new ArrayList<>();
   public final ArrayList<ColumnType> lifeFields = new ArrayList<>();
   
   /**
    * The quote being shown; setData registers this row as its listener and removes it again.
    */
   public Quote2 quote;
   
   /**
    * Decimal places for price formatting, kept at zero or above by setData.
    */
   public int decimals = 0;
   
   public QuoteRow(Activity activity, ViewGroup root)
   {
      super(activity, root);
      // Device type 3 switches to the small font, a 40 row height and a single text line.
      if (settings.deviceType == 3)
      {
         textSizeRes = DimenRes.fontsize_small;
         rowHeight = 40;
         lineCount = 1;
      }
      
      // define fields 順序
      
      basicFields.clear();
      // Each list is both what refresh binds for its mode and what setData subscribes to, so a
      // column left out of a list is neither drawn on refresh nor updated live.
      basicFields.add(ColumnType.Nominal);
      basicFields.add(ColumnType.PrevClose);
      basicFields.add(ColumnType.Open);
      basicFields.add(ColumnType.High);
      basicFields.add(ColumnType.Low);
      basicFields.add(ColumnType.Value);
      
      priceFields.clear();
      priceFields.add(ColumnType.LongName);
      priceFields.add(ColumnType.ATFlagBid);
      priceFields.add(ColumnType.BidPrice);
      priceFields.add(ColumnType.BidQty);
      priceFields.add(ColumnType.ATFlagAsk);
      priceFields.add(ColumnType.AskPrice);
      priceFields.add(ColumnType.AskQty);
      priceFields.add(ColumnType.SettleFlagNominal);
      priceFields.add(ColumnType.Nominal);
      priceFields.add(ColumnType.PrevClose);
      priceFields.add(ColumnType.LastQty0);
      priceFields.add(ColumnType.Premium);
      priceFields.add(ColumnType.Volume);
      
      sessionFields.clear();
      sessionFields.add(ColumnType.LongName);
      sessionFields.add(ColumnType.LastPrice1);
      sessionFields.add(ColumnType.LastQty1);
      sessionFields.add(ColumnType.LastPrice2);
      sessionFields.add(ColumnType.LastQty2);
      sessionFields.add(ColumnType.LastPrice3);
      sessionFields.add(ColumnType.LastQty3);
      sessionFields.add(ColumnType.SettleFlagPrevCls);
      sessionFields.add(ColumnType.PrevClose);
      sessionFields.add(ColumnType.CalFlagOpen);
      sessionFields.add(ColumnType.Open);
      sessionFields.add(ColumnType.High);
      sessionFields.add(ColumnType.Low);
      
      lifeFields.clear();
      lifeFields.add(ColumnType.LongName);
      lifeFields.add(ColumnType.LifeHigh);
      lifeFields.add(ColumnType.LifeLow);
      lifeFields.add(ColumnType.PrevVol);
      lifeFields.add(ColumnType.VolNetChg);
      lifeFields.add(ColumnType.OpenInterest);
      lifeFields.add(ColumnType.OIChg);
      lifeFields.add(ColumnType.ExpiryDate);
      lifeFields.add(ColumnType.NumOfTrade);
      lifeFields.add(ColumnType.VolPerTrade);
   }
      
   @Override
   public View createCell(int position, CellStyle item)
   {
      // Each recognised cell type stores the created view in cells for bindField to reach. Other
      // types get only the base cell.
      View v = super.createCell(position, item);
      // cases are ordinals of the cell's type
      switch (item.align.ordinal())
      {
         // Cells of this type whose text is a bracket keep it as literal text.
         case 0:
            if ((item.text.equals("(") || item.text.equals(")")) && v instanceof TextView)
            {
               ((TextView) v).setText(item.text);
            }
            break;
         case 189:
            cells.cashView = (TextView) v;
            // In mode 0 the cell gets the cash label as soon as it is made, through TextView or
            // CustEditText depending on the view's class.
            if (mode == 0)
            {
               String cashText = MarketUtils.getStringRes(StringRes.LBL_CASH);
               if (v instanceof TextView) ((TextView) v).setText(cashText);
               else if (v instanceof CustEditText) ((CustEditText) v).setText(cashText);
            }
            break;
         case 199:
            cells.expiryView = (TextView) v;
            break;
         case 224:
            cells.priceView = (TextView) v;
            break;
         case 225:
            cells.prevCloseView = (TextView) v;
            break;
         case 227:
            cells.nChgView = (TextView) v;
            break;
         case 228:
            cells.pctChgView = (TextView) v;
            break;
         case 237:
            cells.openView = (TextView) v;
            break;
         case 238:
            cells.highView = (TextView) v;
            break;
         case 242:
            cells.lowView = (TextView) v;
            break;
         case 246:
            cells.volumeView = (TextView) v;
            break;
         case 247:
            cells.prevVolumeView = (TextView) v;
            break;
         case 249:
            cells.volChgView = (TextView) v;
            break;
         case 250:
            cells.volPerTradeView = (TextView) v;
            break;
         case 252:
            cells.turnoverView = (TextView) v;
            break;
         case 255:
            cells.bidPriceView = (TextView) v;
            break;
         case 256:
            cells.askPriceView = (TextView) v;
            break;
         case 257:
            cells.bidQtyView = (TextView) v;
            break;
         case 258:
            cells.askQtyView = (TextView) v;
            break;
         case 267:
            cells.openInterestView = (TextView) v;
            break;
         case 268:
            cells.numOfTradeView = (TextView) v;
            break;
         case 292:
            cells.lastPrice1View = (TextView) v;
            break;
         case 293:
            cells.lastPrice2View = (TextView) v;
            break;
         case 320:
            cells.premiumView = (TextView) v;
            break;
         case 329:
            cells.oiChgView = (TextView) v;
            break;
         case 348:
            cells.lastView = (TextView) v;
            break;
         case 352:
            cells.high1View = (TextView) v;
            break;
         case 354:
            cells.high2View = (TextView) v;
            break;
         case 356:
            cells.high3View = (TextView) v;
            break;
         case 358:
            cells.bid2QtyView = (TextView) v;
            break;
         case 359:
            cells.bid3QtyView = (TextView) v;
            break;
         case 360:
            cells.bid4QtyView = (TextView) v;
            break;
         case 361:
            cells.bid5QtyView = (TextView) v;
            break;
         default:
            break;
      }
      
      return v;
   }
   
   @Override
   public void refresh()
   {
      // Bulk rebinding runs with animateUpdates off. It is switched back on at the end, so
      // single-field updates from onChanged run with it set.
      animateUpdates = false;
      // With no quote, a placeholder Quote2 is bound so each cell is still rewritten rather than
      // keeping the last quote's text.
      Quote2 quote_ = quote != null ? quote : new Quote2("");
      ArrayList<ColumnType> fields =
         mode == 0 ? basicFields
         : mode == 1 ? priceFields
         : mode == 2 ? sessionFields
         : mode == 3 ? lifeFields
         : basicFields;
      for (ColumnType field : fields)
      {
         bindField(field, quote_);
      }
      
      animateUpdates = true;
   }
   
   public void bindField(ColumnType field, Quote2 quote)
   {
      // A null quote or ColumnType.None binds nothing.
      if (quote == null || field == ColumnType.None) return;
      TextView v = null;
      QuoteField fmt = null;
      String str = null;
      QuoteCells cells = this.cells;
      QuoteField fmt2;
      double d;
         // cases are ColumnType ordinals
         switch (field.ordinal())
         {
            case 189:
               v = cells.cashView;
               // Outside mode 0 the cell shows the contract's English long name formatted as a
               // futures month; in mode 0 it shows the cash label.
               if (mode != 0)
                  str = PriceFormatter.formatText(QuoteField.FutureMonth, quote.longName.getText(Language.English));
               else
                  str = MarketUtils.getStringRes(StringRes.LBL_CASH);
               setText(v, str);
               break;
            case 199:
               v = cells.expiryView;
               fmt = QuoteField.FuturesExpiryDate;
               str = PriceFormatter.formatDate(fmt, quote.expiryDate);
               setText(v, str);
               break;
            case 224:
            case 229:
               v = mode == 0 ? cells.priceView : cells.lastView;
               fmt = QuoteField.FuturesPrice;
               str = PriceFormatter.formatValue(fmt, quote.nominal, decimals);
               // Outside mode 0, a '*' follows the price when settleFlagNominal is set and the
               // g_2.n check on the text doesn't hold. Otherwise a space is appended.
               if (mode != 0)
                  str = str.concat(g_2.n(str) || !quote.settleFlagNominal ? " " : "*");
               else
                  str = str.concat(" ");
               // Mode 0 colours against nominalPrevChg, and other modes against lastPrice0PrevChg.
               setPriceText(
                  v,
                  str,
                  ViewStyle.StylePrevUpDown,
                  mode == 0 ? quote.nominalPrevChg : quote.lastPrice0PrevChg,
                  true);
               // A new price changes the net and percent change, so those cells are recomputed
               // right after.
               bindField(ColumnType.NetChg, quote);
               break;
            case 225:
            case 230:
               v = cells.prevCloseView;
               // The settle star applies outside mode 0 only, and is appended only when the
               // formatted close is not empty.
               str = mode == 0 || !quote.settleFlagPrevCls ? " " : "*";
               StringBuilder sb_PrevClose = new StringBuilder();
               sb_PrevClose.append(PriceFormatter.formatValue(QuoteField.FuturesPrice, quote.prevClose, decimals));
               if (sb_PrevClose.length() > 0) sb_PrevClose.append(str);
               setText(v, sb_PrevClose.toString());
               bindField(ColumnType.NetChg, quote);
               break;
            case 227:
            case 228:
            case 350:
            case 351:
               fmt2 = QuoteField.FormatFuturesNChg;
               // Both prices are truncated to the row's decimals before subtracting. With 1
               // decimal, 105.37 and 100.09 become 105.3 and 100.0, giving a change of about 5.3
               // and a percent change of about 5.3. A NaN or non-positive price on either side
               // makes both changes NaN.
               d = roundDown(decimals, quote.nominal);
               double lastClose = roundDown(decimals, quote.prevClose);
               if (Double.isNaN(d) || d <= 0.0 || Double.isNaN(lastClose) || lastClose <= 0.0) d = Double.NaN;
               else d -= lastClose;
               double pctChg = Double.isNaN(d) || Double.isNaN(lastClose) || lastClose <= 0 ? Double.NaN : d / lastClose * 100.0;
               // Each of these four cases updates the net cell and the percent cell together.
               setChangeText(
                  cells.nChgView,
                  PriceFormatter.formatValue(fmt2, d, decimals),
                  ViewStyle.StyleUpDown,
                  d);
               setChangeText(
                  cells.pctChgView,
                  PriceFormatter.format(QuoteField.PctChg, pctChg),
                  ViewStyle.StyleUpDown,
                  pctChg);
               break;
            case 236:
            case 237:
               v = cells.openView;
               // Outside mode 0, a space and calFlagOpen follow the open price; mode 0 pads with
               // two spaces. Either suffix is added only when the price text isn't empty.
               str = mode != 0 ? String.format(Locale.US, " %c", quote.calFlagOpen) : "  ";
               StringBuilder sb_Open = new StringBuilder();
               sb_Open.append(PriceFormatter.formatValue(QuoteField.FuturesPrice, quote.open, decimals));
               if (sb_Open.length() > 0) sb_Open.append(str);
               setText(v, sb_Open.toString());
               break;
            case 238:
               v = cells.highView;
               fmt = QuoteField.FuturesPrice;
               str = PriceFormatter.formatValue(fmt, quote.high, decimals);
               setText(v, str);
               break;
            case 242:
               v = cells.lowView;
               fmt = QuoteField.FuturesPrice;
               str = PriceFormatter.formatValue(fmt, quote.low, decimals);
               setText(v, str);
               break;
            case 246:
               v = cells.volumeView;
               fmt = QuoteField.FuturesVolume;
               str = PriceFormatter.format(fmt, quote.volume);
               setText(v, str);
               break;
            case 247:
               v = cells.prevVolumeView;
               fmt = QuoteField.FormatPrvVol;
               str = PriceFormatter.format(fmt, quote.prevVol);
               setText(v, str);
               break;
            case 249:
               v = cells.volChgView;
               fmt = QuoteField.VolChg;
               str = PriceFormatter.format(fmt, quote.volNetChg);
               setChangeText(v, str, ViewStyle.StyleUpDown, quote.volNetChg);
               break;
            case 250:
               v = cells.volPerTradeView;
               fmt = QuoteField.VolPerTrade;
               str = PriceFormatter.format(fmt, quote.volPerTrade);
               setText(v, str);
               break;
            case 252:
               v = cells.turnoverView;
               fmt = QuoteField.Turnover;
               str = PriceFormatter.format(fmt, quote.value);
               setValueText(v, str, ViewStyle.StyleVal, true);
               break;
            case 255:
            case 396:
            case 416:
               // Three field cases land here, and all of them fill the same bid price cell.
               v = cells.bidPriceView;
               bindPrice(v, quote.bidPrice,  quote.atFlagBid);
               break;
            case 256:
            case 397:
            case 417:
               v = cells.askPriceView;
               bindPrice(v, quote.askPrice,  quote.atFlagAsk);
               break;
            case 257:
               v = cells.bidQtyView;
               fmt = QuoteField.FormatQty;
               str = PriceFormatter.format(fmt, quote.bidQty);
               setValueText(v, str, ViewStyle.StyleVal, true);
               break;
            case 258:
               v = cells.askQtyView;
               fmt = QuoteField.FormatQty;
               str = PriceFormatter.format(fmt, quote.askQty);
               setValueText(v, str, ViewStyle.StyleVal, true);
               break;
            case 267:
               v = cells.openInterestView;
               fmt = QuoteField.FormatOI;
               str = PriceFormatter.format(fmt, quote.openInterest);
               setText(v, str);
               break;
            case 268:
               v = cells.numOfTradeView;
               fmt = QuoteField.FormatNumOfTrade;
               str = PriceFormatter.format(fmt, quote.numOfTrade);
               setText(v, str);
               break;
            case 292:
               // The cells held as lastPrice1View and lastPrice2View carry the life high and life
               // low, and the high1View to high3View cells below carry last prices 1 to 3.
               v = cells.lastPrice1View;
               fmt = QuoteField.FuturesPrice;
               str = PriceFormatter.formatValue(fmt, quote.lifeHigh, decimals);
               setText(v, str);
               break;
            case 293:
               v = cells.lastPrice2View;
               fmt = QuoteField.FuturesPrice;
               str = PriceFormatter.formatValue(fmt, quote.lifeLow, decimals);
               setText(v, str);
               break;
            case 320:
               v = cells.premiumView;
               fmt = QuoteField.FormatFuturesPremium;
               str = PriceFormatter.formatValue(fmt, quote.premium, decimals);
               setPriceText(
                  v,
                  str,
                  ViewStyle.StyleUpDown,
                  quote.premium,
                  false);
               break;
            case 329:
               v = cells.oiChgView;
               fmt = QuoteField.OIChg;
               str = PriceFormatter.format(fmt, quote.oiChg);
               setChangeText(v, str, ViewStyle.StyleUpDown, quote.oiChg);
               break;
            case 352:
               v = cells.high1View;
               fmt = QuoteField.FuturesPrice;
               str = PriceFormatter.formatValue(fmt, quote.lastPrice1, decimals);
               setPriceText(v, str, ViewStyle.StylePrevUpDown, quote.lastPrice1PrevChg, true);
               break;
            case 354:
               v = cells.high2View;
               fmt = QuoteField.FuturesPrice;
               str = PriceFormatter.formatValue(fmt, quote.lastPrice2, decimals);
               setPriceText(v, str, ViewStyle.StylePrevUpDown, quote.lastPrice2PrevChg, true);
               break;
            case 356:
               v = cells.high3View;
               fmt = QuoteField.FuturesPrice;
               str = PriceFormatter.formatValue(fmt, quote.lastPrice3, decimals);
               setPriceText(v, str, ViewStyle.StylePrevUpDown, quote.lastPrice3PrevChg, true);
               break;
            case 358:
               // bid2QtyView through bid5QtyView hold lastQty0 through lastQty3.
               v = cells.bid2QtyView;
               fmt = QuoteField.FormatQty;
               str = PriceFormatter.format(fmt, quote.lastQty0);
               setValueText(v, str, ViewStyle.StyleVal, true);
               break;
            case 359:
               v = cells.bid3QtyView;
               fmt = QuoteField.FormatQty;
               str = PriceFormatter.format(fmt, quote.lastQty1);
               setValueText(v, str, ViewStyle.StyleVal, true);
               break;
            case 360:
               v = cells.bid4QtyView;
               fmt = QuoteField.FormatQty;
               str = PriceFormatter.format(fmt, quote.lastQty2);
               setValueText(v, str, ViewStyle.StyleVal, true);
               break;
            case 361:
               v = cells.bid5QtyView;
               fmt = QuoteField.FormatQty;
               str = PriceFormatter.format(fmt, quote.lastQty3);
               setValueText(v, str, ViewStyle.StyleVal, true);
               break;
            default:
               break;
         }
   }
   
   public void bindPrice(TextView v, Double price, boolean auction)
   {
      // An auction flag shows the literal "A.O." in place of any price. Otherwise the price is
      // formatted to the row's decimals.
      if (auction)
         setText(v, "A.O.");
      else
         setValueText(v, PriceFormatter.formatValue(QuoteField.FuturesPrice, price, decimals), ViewStyle.StyleVal, true);
   }
   
   @Override
   public void onThemeChanged(Theme theme)
   {
      super.onThemeChanged(theme);
      // cells can be null only when this runs from the superclass constructor, before this class's
      // field initialisers; the refresh is skipped then.
      if (cells == null) return;
      animateUpdates = false;
      refresh();
      animateUpdates = true;
   }

   @Override
   public void onChanged(ObserverRegistry source, ColumnType field)
   {
      if (source instanceof Quote2)
      {
         Quote2 q = (Quote2) source;
         // Events from any Quote2 not equal to the bound one are ignored, and only the field named
         // in the event is rebound.
         if (!q.equals(quote)) return;
         bindField(field, q);
      }
   }

   @Override
   public void finalize() throws Throwable
   {
      // Unregisters the row from its quote when the row is collected.
      setData(null, 0, false);
      super.finalize();
   }
   
   public void setData(Quote2 quote, int decimals, boolean refreshNow)
   {
      // The old quote's listener is removed first, so a reused row stops getting events for a
      // quote it no longer shows.
      if (this.quote != null)
      {
         this.quote.removeListener(this);
         this.quote = null;
      }
      if (quote != null)
      {
         this.quote = quote;
         ArrayList<ColumnType> fields =
            mode == 0 ? basicFields
            : mode == 1 ? priceFields
            : mode == 2 ? sessionFields
            : mode == 3 ? lifeFields
            : basicFields;
         // Subscribes only to the current mode's fields, which is why the adapter sets mode before
         // calling here.
         quote.registerAll(this, fields);
      }
      
      // Integer.MIN_VALUE and any value at or below zero become 0: -1 gives 0, and 3 stays 3.
      this.decimals =
         decimals == Integer.MIN_VALUE || decimals <= 0
         ? 0
         : decimals;
      // With refreshNow false, as from recycleView and finalize, the cells keep their text until
      // the next refresh.
      if (refreshNow) requestRefresh();
   }
   
   public static double roundDown(int decimal, double data)
   {
      // NaN, Integer.MIN_VALUE or a negative decimal count return the value unchanged.
      if (Double.isNaN(data) || decimal == Integer.MIN_VALUE || decimal < 0) return data;
      // Going through Double.toString truncates the shortest decimal text, not the binary
      // expansion. 0.3 at one decimal stays 0.3, although its binary value lies just below 0.3.
      // DOWN cuts toward zero, so -1.239 at two decimals gives -1.23. An infinite value makes the
      // BigDecimal constructor throw NumberFormatException.
      BigDecimal bd = new BigDecimal(Double.toString(data));
      return bd.setScale(decimal, RoundingMode.DOWN).doubleValue();
   }

   @Override
   public void onLanguageChanged(Language language)
   {
      // bindField returns at once for a null quote, so in mode 0 without a quote the cash label is
      // written to the cell directly.
      bindField(ColumnType.LongName, quote);
      if (quote == null && mode == 0)
      {
         View cashView = cells.cashView;
         String cashText = MarketUtils.getStringRes(StringRes.LBL_CASH);
         if (cashView instanceof TextView) ((TextView) cashView).setText(cashText);
         else if (cashView instanceof CustEditText) ((CustEditText) cashView).setText(cashText);
      }
   }
}
