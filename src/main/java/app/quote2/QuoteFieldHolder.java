/*
 * Shows quote fields in a table cell and keeps them current. Each holder has a primary column
 * type, an optional alternate type and a list of extra types. setData stores these choices and
 * posts UI tasks. setQuote moves the listener registration to the new quote and calls refresh,
 * which rebinds every configured type. bindValue is the shared path: it picks a target label,
 * turns the column type's quote field into text (plus a style and a number for some types) and
 * writes it. onChanged rebinds single updates, and onData recolours the labels and refreshes.
 */
package app.quote2;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.dispatch.RunnableDispatcher;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.delegate.ColorKey;
import core.DeferredTask;
import app.delegate.StringRes;
import resources.ViewIds;

import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask;

import app.quote3.Quote2;
import app.table2.StyledCellHolder;

import app.language.Language;

import app.types.ColumnType;
import app.types.Theme;

/**
 * A list cell that writes formatted Quote2 values into up to five labels found in its item view.
 */
public final class QuoteFieldHolder extends StyledCellHolder {
   
   /**
    * Starting value of intValue until setData receives an Integer.
    */
   public static final int DEFAULT_VALUE = 0;
   
   /**
    * Label views looked up in the constructor. Values go to contentView or actionView, and the
    * premium and reference-price types also write a caption into iconView.
    */
   public final DetailViewHolder labels = new DetailViewHolder(0);
   
   /**
    * Primary column, bound to contentView.
    */
   public ColumnType fieldType = ColumnType.None;
   /**
    * Alternate column, the only type routed to actionView; None means actionView is blanked on
    * refresh.
    */
   public ColumnType altFieldType = ColumnType.None;
   /**
    * Extra column types, replaced on every setData call; setData locks on the list itself while
    * changing it.
    */
   public final ArrayList fieldTypes = new ArrayList();
   /**
    * setData fills one of these from its data argument, chosen by the argument's runtime type.
    */
   public int intValue = DEFAULT_VALUE;
   public String textValue = null;
   public int position = 0;
   public Quote2 quote = null;
   /** Whether this cell shows the underlying's symbol row (UCQuotePairView sets it). */
   public boolean isUdrly;
   
   /**
    * Formats one column type of inQuote and writes it to a label. Nothing is written when type is
    * None or the quote is null. refresh calls it once per configured type, and onChanged calls it
    * for each published update.
    */
   public final void bindValue(ColumnType type, Quote2 inQuote) {
       if (type == ColumnType.None || inQuote == null)
           return;
       // The alternate type targets actionView; any other type, or a null actionView, falls back
       // to contentView. Example: fieldType Open with altFieldType High puts open in contentView
       // and high in actionView.
       TextView txtval =  (type == altFieldType) ? 
               (TextView)labels.actionView : null;
       if (txtval == null)
           txtval = (TextView)labels.contentView;
       // These defaults hold unless a case overwrites them, so most cases set only the text.
       ViewStyle style = ViewStyle.None;
       Number parsedValue = 0;
       String parsedText = null;
       // Cases are the ordinals of ColumnType
       switch (type.ordinal()) {
               case 237: {
                   parsedText = PriceFormatter.format(QuoteField.Open, inQuote.open);
                   break;
               } case 238: {
                   parsedText = PriceFormatter.format(QuoteField.High, inQuote.high);
                   break;
               } case 242: {
                   parsedText = PriceFormatter.format(QuoteField.Low, inQuote.low);
                   break;
               } case 225: {
                   parsedText = PriceFormatter.format(QuoteField.PrevClose, inQuote.prevClose);
                   break;
               } case 246: {
                   parsedText = PriceFormatter.format(QuoteField.Volume, inQuote.volume);
                   // Volume and turnover also set StyleVal, which makes the styled bindValue call
                   // below run before the text is written.
                   style = ViewStyle.StyleVal;
                   break;
               } case 252: {
                   parsedText = PriceFormatter.format(QuoteField.Turnover, inQuote.value);
                   style = ViewStyle.StyleVal;
                   break;
               } case 240: {
                   parsedText = PriceFormatter.format(QuoteField.FormatMonthHigh, inQuote.high1M);
                   break;
               } case 244: {
                   parsedText = PriceFormatter.format(QuoteField.FormatMonthLow, inQuote.low1M);
                   break;
               } case 227:
                 case 228: {
                   // Both percent-change ordinals show pctChg as text, but the styled call
                   // receives netChg as its number.
                   parsedText = PriceFormatter.format(QuoteField.PctChg, inQuote.pctChg);
                   parsedValue = inQuote.netChg;
                   style = ViewStyle.StyleUpDown;
                   break;
               } case 198: {
                   parsedText = PriceFormatter.formatDate(QuoteField.LastTradeDate, inQuote.lastTradeDate);
                   break;
               } case 428: {
                   parsedText = PriceFormatter.format(QuoteField.LowerPrice, inQuote.lowerPrice);
                   break;
               } case 427: {
                   parsedText = PriceFormatter.format(QuoteField.UpperPrice, inQuote.upperPrice);
                   break;
               } case 224: {
                   parsedText = PriceFormatter.format(QuoteField.Nominal, inQuote.nominal);
                   
                   break;
               } case 282: {
                   parsedText = PriceFormatter.format(QuoteField.IssuedSh, inQuote.issuedSh);
                   break;
               } case 325: {
                   parsedText = PriceFormatter.format(QuoteField.OMV, inQuote.omv);
                   break;
               } case 319: {
                   parsedText = PriceFormatter.format(QuoteField.FormatTheorePChg, inQuote.theorePctChg);
                   break;
               } case 326: {
                   parsedText = PriceFormatter.format(QuoteField.PctOmv, inQuote.pctOmv);
                   break;
               } case 223: {
                   parsedText = PriceFormatter.format(QuoteField.FormatLotsize, inQuote.lotSize);
                   break;
               } case 315: {
                   parsedText = PriceFormatter.format(QuoteField.ExPrice,
                           inQuote.exPrice);
                   break;
               } case 316: {
                   parsedText = PriceFormatter.format(QuoteField.CallPrice,
                           inQuote.callPrice);
                   break;
               } case 317: {
                   parsedText = PriceFormatter.format(QuoteField.FormatCVRatio,
                           inQuote.cvRatio);
                   break;
               } case 314: {
                   parsedText = PriceFormatter.format(QuoteField.FormatDelta,
                           inQuote.delta);
                   break;
               } case 327: {
                   parsedText = PriceFormatter.format(QuoteField.FormatEffGear,
                           inQuote.effGear);
                   break;
               } case 318: {
                   parsedText = PriceFormatter.format(QuoteField.FormatIV,
                           inQuote.iv);
                   break;
               } case 320: {
                   // The caption follows the sign and the value is printed unsigned. Example:
                   // premium -2.5 shows the discount caption with 2.5, and premium 0 shows the
                   // premium caption.
                   int strId = (inQuote.premium < 0) 
                           ? StringRes.LBL_DISCOUNT 
                           : StringRes.LBL_PREMIUM;
                   this.bindText((TextView)labels.iconView, 
                           MarketUtils.getStringRes(strId));
                   parsedText = PriceFormatter.format(QuoteField.FormatPremium,
                           Math.abs(inQuote.premium));
                   break;
               } case 309: {
                   parsedText = PriceFormatter.format(QuoteField.FormatPBook,
                           inQuote.pBook);
                   break;
               } case 296: {
                   parsedText = PriceFormatter.format(QuoteField.FormatPE,
                           inQuote.pe);
                   break;
               } case 290: {
                   parsedText = PriceFormatter.format(QuoteField.FormatYearHigh,
                           inQuote.yearHigh);
                   break;
               } case 291: {
                   parsedText = PriceFormatter.format(QuoteField.FormatYearLow,
                           inQuote.yearLow);
                   break;
               } case 298: {
                   parsedText = PriceFormatter.format(QuoteField.FormatEPS,
                           inQuote.eps);
                   break;
               } case 297: {
                   parsedText = PriceFormatter.format(QuoteField.FormatYield,
                           inQuote.dividendYield);
                   break;
               } case 294: {
                   parsedText = PriceFormatter.format(QuoteField.FormatRSI14,
                           inQuote.rsi14);
                   break;
               } case 300: {
                   parsedText = PriceFormatter.format(QuoteField.FormatMA10,
                           inQuote.ema10);
                   break;
               } case 301: {
                   parsedText = PriceFormatter.format(QuoteField.FormatMA50,
                           inQuote.ema50);
                   break;
               } case 403: {
                   parsedText = PriceFormatter.format(QuoteField.IEV,
                           inQuote.iev);
                   break;
               } case 404: {
                   parsedText = PriceFormatter.format(QuoteField.IEP,
                           inQuote.iep);
                   break;
               } case 401:
                 case 402: {
                   // Both imbalance ordinals share one formatter fed by state and quantity, not a
                   // QuoteField key.
                   parsedText = PriceFormatter.formatBidAsk(
                           inQuote.imBalState, inQuote.imBalQty);
                   break;
               } case 261: {
                   // Ask and bid spreads share the FormatSpread format.
                   parsedText = PriceFormatter.format(QuoteField.FormatSpread,
                           inQuote.askSpread);
                   break;
               } case 262: {
                   parsedText = PriceFormatter.format(QuoteField.FormatSpread,
                           inQuote.bidSpread);
                   break;
               } case 281: {
                   parsedText = PriceFormatter.format(QuoteField.FormatMktCap,
                           inQuote.mktCap);
                   break;
               } case 399:
                 case 426: {
                   int strId;
                   // vcmState 1, 2 and 3 pick specific reference-price captions, and any other
                   // state falls back to the plain one. In every case the price uses the Nominal
                   // format.
                   switch (inQuote.vcmState) {
                       case 1: {
                           strId = StringRes.LBL_REF_PRICE_EST;
                           break;
                       } case 2: {
                           strId = StringRes.LBL_REF_PRICE_VCM;
                           break;
                       } case 3: {
                           strId = StringRes.LBL_REF_PRICE_CAS;
                           break;
                       } default: {
                           strId = StringRes.LBL_REF_PRICE;
                       }
                   }
                   this.bindText((TextView)labels.iconView,
                           MarketUtils.getStringRes(strId));
                   parsedText = PriceFormatter.format(QuoteField.Nominal,
                           inQuote.refPriceHK);
                   
                   break;
               } case 338: {
                   String strsym = MarketUtils.formatSymbol(inQuote.udrlySymbolRaw, 4);
                   // The formatted underlying symbol is shown only when isValidNumber accepts it;
                   // otherwise an empty string is written.
                   parsedText = !MarketUtils.isValidNumber(strsym) ? "" : strsym;
                   break;
               } default: {
                   // Unhandled types clear the text
                   break;
               }
       }
       // Only the volume, turnover and percent-change cases set a style and reach this call. The
       // text is written last for every type.
       if (style != ViewStyle.None) {
           this.bindValue(txtval, style, parsedValue, true);
       }
       this.bindText(txtval, parsedText);
   }
   
   /**
    * Clears the extra type list even when altFields is null or empty, then copies in altFields. A
    * ColumnType data value other than None is appended if absent, so altFields [High] with data
    * Low gives [High, Low]. A String or Integer goes to textValue or intValue, and any other data
    * is ignored.
    */
   public final void setData(Object data, final ColumnType field, 
           final ColumnType altField, int newposition, 
           ArrayList altFields) {
       synchronized (fieldTypes) {
           if (fieldTypes.size() > 0)
               fieldTypes.clear();
           if (altFields != null && altFields.size() > 0)
               fieldTypes.addAll(altFields);
       }
       if (data instanceof String)
           textValue = (String)data;
       else if (data instanceof Integer) {
           intValue = (Integer)data;
       } else if (data instanceof ColumnType) {
           ColumnType ctype = (ColumnType)data;
           synchronized (fieldTypes) {
               if (ctype != ColumnType.None && 
                       !fieldTypes.contains(ctype))
                   fieldTypes.add(ctype);
           }
       }
       position = newposition;
       fieldType = field;
       altFieldType = altField;
       // True whenever an alternate column is set; it is handed to the UI update task.
       final boolean paired =
               (altField != ColumnType.None);
       // Both tasks are posted only after position and the column types are assigned.
       MarketUtils.postToUi(new UiUpdateTask(this, paired, 5));
       MarketUtils.postToUi(new RunnableDispatcher(10, this));
   }
   
   /**
    * Looks up the five labels by id. A label absent from the layout stays null, and onData checks
    * for that before recolouring.
    */
   public QuoteFieldHolder(View itemView) {
       super(itemView);
       labels.titleText = (TextView)itemView.findViewById(ViewIds.lblSepL);
       labels.subtitleText = (TextView)itemView.findViewById(ViewIds.lblSepR);
       labels.iconView = (TextView)itemView.findViewById(ViewIds.lblCap);
       labels.contentView = (TextView)itemView.findViewById(ViewIds.lblVal);
       labels.actionView = (TextView)itemView.findViewById(ViewIds.lblValEx);
   }
   
   /**
    * Rebinds only the column type the quote reports as updated. Notifications from publishers that
    * are not Quote2 are ignored.
    */
   @Override
   public final void onChanged(ObserverRegistry publisher,
           ColumnType updatedType) {
       if (publisher instanceof Quote2) {
           final Quote2 inQuote = (Quote2)publisher;
           bindValue(updatedType, inQuote);
       }
   }

   /**
    * A language change only posts the same dispatcher task that setData posts; it does not rebind
    * directly.
    */
   @Override
   public final void onAction(Language lang) {
       MarketUtils.postToUi(new RunnableDispatcher(
               10, this));
   }

   /**
    * Captions (icon, title, subtitle) get the caption colour and both value labels get the value
    * colour. The theme argument is not read; colours come from MarketUtils. refresh then rewrites
    * the text.
    */
   @Override
   public final void onData(Theme inTheme) {
       int textColorVal = 
               MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
       int textColorCap = 
               MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
       if (labels.iconView != null)
           ((TextView)labels.iconView).setTextColor(textColorCap);
       if (labels.contentView != null)
           ((TextView)labels.contentView).setTextColor(textColorVal);
       if (labels.actionView != null)
           ((TextView)labels.actionView).setTextColor(textColorVal);
       if (labels.titleText != null)
           labels.titleText.setTextColor(textColorCap);
       if (labels.subtitleText != null)
           labels.subtitleText.setTextColor(textColorCap);
       this.refresh();
   }
   
   /**
    * On a change of quote, it unregisters from the old quote, then registers the primary,
    * alternate and extra types on the new one. Types set by setData after a quote is attached are
    * not registered until the quote changes. Passing the same quote skips registration but still
    * refreshes, and passing null only detaches.
    */
   public final void setQuote(Quote2 newQuote) {
       ObserverRegistry publisher = quote;
       if (publisher != newQuote) {
           if (quote != null) {
               quote.removeListener(this);
               quote = null;
           }
           if (newQuote != null) {
               quote = newQuote;
               if (fieldType != ColumnType.None)
                   newQuote.register(this, fieldType);
               if (altFieldType != ColumnType.None)
                   quote.register(this, altFieldType);
               if (fieldTypes.size() > 0) {
                   quote.registerAll(this, fieldTypes);
               }
           }
       }
       this.refresh();
   }
   
   /**
    * Rebinds every configured type with animation off. With no quote attached it binds from a
    * Quote2 built with null, so labels show what an empty quote formats to. A deferred task is
    * posted last.
    */
   public final void refresh() {
       this.useAnimation = false;
       Quote2 displayQuote = (quote != null) ? quote : new Quote2(null);
       this.bindValue(fieldType, displayQuote);
       if (altFieldType == ColumnType.None) {
           this.bindText((TextView)labels.actionView, "");
       } else {
           this.bindValue(altFieldType, displayQuote);
       }
       if (fieldTypes.size() > 0) {
           for (Object ctypefield : fieldTypes) {
               this.bindValue((ColumnType)ctypefield, displayQuote);
           }
       }
       MarketUtils.postToUi(new DeferredTask(6, 
               this));
   }
}
