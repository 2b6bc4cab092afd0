/*
 * Binds one Quote2 to a row of text views and keeps them current. setQuote drops the old quote's
 * listener, rebuilds fieldOrder, registers for those columns and calls refreshAll, which binds
 * every column. After that, onChanged rebinds single columns reported by the held quote. bindField
 * writes a column to its own view, mirrors activeField into otherView and, when enabledGlobally is
 * true, fills the two sub-labels chosen by the position of activeField in headerFields. landscape,
 * compact and layoutMode shape the column lists, the margins and the arrow styles, and each list
 * is locked on its own object while it is rebuilt.
 */
package app.quote.list;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cell.ListRefreshTask;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.language.Language;
import app.quote3.Quote2;
import app.table2.ThemedTextHolder;
import app.g2ff.TaskRunnable;
import app.ui.actions.ClickDispatcher;
import app.ui.tasks.ClickHandler;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask2;

import java.util.ArrayList;

import app.util.NumberUtils;

import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;

public final class QuoteRowHolder extends ThemedTextHolder {

  /**
   * Lookups that find no view leave nulls here, and most uses below check for null first.
   */
  public final DetailRowViews rowViews = new DetailRowViews(0);
  public static final int DEFAULT_FLAGS = 0;
  /**
   * The column whose value is mirrored into otherView; None turns mirroring off, because bindField
   * returns early for None.
   */
  public ColumnType activeField = ColumnType.None;
  /**
   * fieldOrder lists the columns bound and registered on the quote. headerFields is searched for
   * activeField, and primaryFields and secondaryFields are read at that same index to feed
   * sub1View and sub2View.
   */
  public final ArrayList<ColumnType> fieldOrder = new ArrayList<>(), headerFields = new
          ArrayList<>(), primaryFields = new ArrayList<>(), secondaryFields = new ArrayList<>();
  public boolean landscape = false, compact = false;
  public Quote2 quote = null;
  public String exchangeCode = null;
  public boolean clickable = false, useDragHandle = false;
  /**
   * 0 disables the detail button when enabledGlobally is true; 1 and 2 change the field lists, and
   * 2 also keeps the PctChg arrow style.
   */
  public int layoutMode = 0;

  public QuoteRowHolder(View itemView) {
    super(itemView);
    //References
    rowViews.priceButton = itemView.findViewById(ViewIds.btn_Price);
    rowViews.otherButton = itemView.findViewById(ViewIds.btn_Other);
    rowViews.exchgView = itemView.findViewById(ViewIds.txt_Exchg);
    rowViews.nameView = itemView.findViewById(ViewIds.txt_Name);
    rowViews.symbolView = itemView.findViewById(ViewIds.txt_Symbol);
    rowViews.otherView = itemView.findViewById(ViewIds.txt_Other);
    rowViews.priceView = itemView.findViewById(ViewIds.txt_Price);
    rowViews.checkBoxView = itemView.findViewById(ViewIds.imgCheckBox);
    rowViews.dragButton = itemView.findViewById(ViewIds.btn_Drag);
    rowViews.sepView = itemView.findViewById(ViewIds.viewSep);
    rowViews.colorView = itemView.findViewById(ViewIds.viewColor);
    rowViews.bgView = itemView.findViewById(ViewIds.viewBG);
    rowViews.sub1View = itemView.findViewById(ViewIds.lblOtherSub1);
    rowViews.sub2View = itemView.findViewById(ViewIds.lblOtherSub2);
    rowViews.mtcView = itemView.findViewById(ViewIds.imgMTC);
    // The else pairs with the inner isFullSession check: outside a full session the button exists
    // but is made unclickable, and it only gets ClickDispatcher 9 in a full session.
    if (rowViews.priceButton != null)
      if (app.trade2.MarketConfig.isFullSession())
        rowViews.priceButton.setOnClickListener(new ClickDispatcher(9, this));
      else
        rowViews.priceButton.setClickable(false);
    if (rowViews.otherButton != null)
      rowViews.otherButton.setOnClickListener(new ClickHandler(11, this));
    g_2.setCornerRadius(rowViews.bgView, MarketUtils.getSettingIndex(15));
    //Initialize field layouts
    rebuildFieldOrder();
    rebuildFieldLists();
  }

  /**
   * Only stores the flags. fieldOrder and headerFields keep their old contents until
   * rebuildFieldOrder, rebuildFieldLists or setQuote runs again.
   */
  public final void updateLayout(boolean isLandscape, boolean isCompact) {
    landscape = isLandscape;
    compact = isCompact;
    if (enabledGlobally) { //Enable/disable detail button
      if (rowViews.otherButton != null)
        rowViews.otherButton.setEnabled(layoutMode != 0);
    }
    if (!enabledGlobally) {
      // Landscape or compact uses setting 25 as the left margin, otherwise setting 10. A missing
      // anchor view gives anchorId 0, which makes LayoutUpdateTask clear the LEFT_OF rule.
      int leftM = MarketUtils.getSettingIndex((landscape || compact) ? 25 : 10), anchorId;
      if (useDragHandle) { //Anchor layout to drag handle
        anchorId = rowViews.dragButton != null ? rowViews.dragButton.getId() : 0;
      } else //Anchor layout to price button
        anchorId = rowViews.priceButton != null ? rowViews.priceButton.getId() : 0;
      MarketUtils.postToUi(new LayoutUpdateTask(this, leftM, anchorId)); //Update on UI thread
    }
  }

  /**
   * Does nothing for None or a null quote; otherwise it updates the column's own view first and
   * then the mirrored labels.
   */
  public final void bindField(ColumnType field, Quote2 q) {
    if (field != ColumnType.None && q != null) {
      String fieldString;
      switch (field) {
        case Symbol:
          String symbol = q.code;
          fieldString = PriceFormatter.formatText(QuoteField.FormatSymbol, textStyle.resolveAlias(symbol));
          bindPlainText(rowViews.symbolView, fieldString);
          //Market type
          Market2 marketType = MarketUtils.getMarketType(symbol);
          // In landscape with enabledGlobally true, the exchange label is forced to the Local
          // market whatever the symbol's market is.
          if (enabledGlobally && landscape)
            marketType = Market2.Local;
          int regionId = NumberUtils.parseInt(0, exchangeCode, false);
          bindValue(rowViews.exchgView, PriceFormatter.marketName(marketType, true), ViewStyle.Exchange, marketType);
          MarketUtils.postToUi(new UiUpdateTask2(regionId, 3, this));
          //Update symbol name view
          fieldString = q.getLongName(defaultStyle.language);
          if (g_2.n(fieldString)) {
            // When the check on the quote's long name passes, a textStyle name replaces it, chosen
            // by layout: holding name in landscape, extra holding name in compact, and security
            // name otherwise.
            if (landscape)
              fieldString = textStyle.getHoldingName(defaultStyle.language, symbol);
            else if (compact)
              fieldString = textStyle.getExtraHoldingName(defaultStyle.language, symbol);
            else
              fieldString = textStyle.getSecurityName(symbol, defaultStyle.language, true);
          }
          bindPlainText(rowViews.nameView, fieldString);
          break;
        case Nominal:
          bindPlainText(rowViews.priceView, PriceFormatter.format(QuoteField.Nominal, q.nominal));
          break;
        case PctChg:
          Double netChg = q.netChg;
          // otherView uses UpDownVal when enabledGlobally is true and layoutMode is not 2,
          // otherwise PctChg; only priceView follows useAnimation.
          ViewStyle arrowStyle = ViewStyle.PctChg;
          if (enabledGlobally && layoutMode != 2)
            arrowStyle = ViewStyle.UpDownVal;
          bindNumber(rowViews.otherView, arrowStyle, netChg, false);
          bindNumber(rowViews.priceView, ViewStyle.UpDownVal, netChg, useAnimation);
          break;
        case MTCRaw:
          // MTCRaw has no view bound here; the work is handed to ListRefreshTask with code 4 on
          // the UI thread.
          MarketUtils.postToUi(new ListRefreshTask(this, q, 4));
          break;
        default:
          break;
      }
      //Update active field
      if (field == activeField) {
        boolean isUpDown = enabledGlobally && layoutMode != 2;
        setFieldText(field, q, rowViews.otherView, isUpDown);
      }
      //Other labels
      if (enabledGlobally) {
        // Example: layoutMode 2 with activeField NetChg gives headers [Nominal, NetChg, PctChg]
        // and i = 1. primaryFields [PctChg, PctChg, NetChg] then sends PctChg to sub1View, and
        // secondaryFields [NetChg, Nominal, Nominal] sends Nominal to sub2View.
        int i = headerFields.indexOf(activeField);
        if (i < 0)
          return;
        // An index past the end yields None, which never matches because None was rejected at the
        // top.
        ColumnType pField = i < primaryFields.size() ? primaryFields.get(i) :
                ColumnType.None;
        if (field == pField)
          setFieldText(pField, q, rowViews.sub1View, true);
        ColumnType sField = i < secondaryFields.size() ? secondaryFields.get(i) :
                ColumnType.None;
        if (field == sField)
          setFieldText(sField, q, rowViews.sub2View, true);
      }
    }
  }

  /**
   * With enabledGlobally true, all three lists follow layoutMode: mode 0 gives primary [NetChg],
   * secondary [] and header [PctChg]; mode 1 gives primary [NetChg, NetChg] and header [PctChg,
   * Value]. Otherwise only headerFields is rebuilt, from landscape and compact.
   */
  public final void rebuildFieldLists() {
    if (enabledGlobally) {
      synchronized (primaryFields) {
        if (primaryFields.size() > 0)
          primaryFields.clear();
        if (layoutMode == 2) {
          primaryFields.add(ColumnType.PctChg);
          primaryFields.add(ColumnType.PctChg);
        }
        primaryFields.add(ColumnType.NetChg);
        if (layoutMode == 1)
          primaryFields.add(ColumnType.NetChg);
      }
      synchronized (secondaryFields) {
        if (secondaryFields.size() > 0)
          secondaryFields.clear();
        if (layoutMode == 2) {
          secondaryFields.add(ColumnType.NetChg);
          secondaryFields.add(ColumnType.Nominal);
          secondaryFields.add(ColumnType.Nominal);
        }
      }
      synchronized (headerFields) {
        if (headerFields.size() > 0)
          headerFields.clear();
        if (layoutMode == 2) {
          headerFields.add(ColumnType.Nominal);
          headerFields.add(ColumnType.NetChg);
        }
        headerFields.add(ColumnType.PctChg);
        if (layoutMode == 1)
          headerFields.add(ColumnType.Value);
      }
    } else {
      synchronized (headerFields) {
        if (headerFields.size() > 0)
          headerFields.clear();
        headerFields.add(ColumnType.PctChg);
        headerFields.add(ColumnType.NetChg);
        if (landscape || compact) {
          headerFields.add(ColumnType.Volume);
          headerFields.add(ColumnType.OpenInterest);
        } else
          headerFields.add(ColumnType.Value);
      }
    }
  }

  /**
   * Example: landscape with enabledGlobally true gives Symbol, LongName, Nominal, PctChg, NetChg,
   * Volume, OpenInterest, Value, MTCRaw.
   */
  public final void rebuildFieldOrder() {
    synchronized (fieldOrder) {
      fieldOrder.clear();
      fieldOrder.add(ColumnType.Symbol);
      fieldOrder.add(ColumnType.LongName);
      fieldOrder.add(ColumnType.Nominal);
      fieldOrder.add(ColumnType.PctChg);
      fieldOrder.add(ColumnType.NetChg);
      if (landscape || compact) {
        fieldOrder.add(ColumnType.Volume);
        fieldOrder.add(ColumnType.OpenInterest);
        if (enabledGlobally)
          fieldOrder.add(ColumnType.Value);
      } else
        fieldOrder.add(ColumnType.Value);
      if (enabledGlobally) //MTC
        fieldOrder.add(ColumnType.MTCRaw);
    }
  }

  public final void setQuote(Quote2 newQuote, String exchange) {
    ObserverRegistry current = quote;
    // The quote is compared by reference. Passing the same quote skips re-registration, but the
    // exchange code is still stored and the row is still fully refreshed.
    if (current != newQuote) {
      //Stop listening to the previous quote
      if (current != null) {
        current.removeListener(this);
        quote = null;
      }
      if (newQuote != null) {
        quote = newQuote;
        // Rebuilt before registering because the layout flags may have changed since the last
        // build, and registration uses this list.
        rebuildFieldOrder();
        quote.registerAll(this, fieldOrder);
      }
    }
    exchangeCode = exchange;
    refreshAll();
  }

  /**
   * Nominal, NetChg and PctChg are coloured with UpDownNoChg keyed on netChg; volume-type columns
   * use plain Val; allowNegColor false drops colouring. Any other type is bound with null text.
   */
  public final void setFieldText(ColumnType type, Quote2 quote, TextView tv,
                            boolean allowNegColor) {
    if (type == ColumnType.None || quote == null || tv == null)
      return;
    // Stays NaN for the uncoloured count columns.
    double modeParam = Double.NaN;
    ViewStyle mode = ViewStyle.Val;
    String fieldText;
    double value;
    Number fieldVal;
    switch (type) {
      case Nominal:
        value = quote.nominal;
        fieldText = PriceFormatter.format(QuoteField.Nominal, value);
        modeParam = quote.netChg;
        mode = ViewStyle.UpDownNoChg;
        break;
      case NetChg:
        value = quote.netChg;
        fieldText = PriceFormatter.format(QuoteField.NetChg, value);
        modeParam = quote.netChg;
        mode = ViewStyle.UpDownNoChg;
        break;
      case PctChg:
        value = quote.pctChg;
        fieldText = PriceFormatter.format(QuoteField.PctChg, value);
        modeParam = quote.netChg;
        mode = ViewStyle.UpDownNoChg;
        break;
      case OpenInterest:
        fieldVal = quote.openInterest;
        fieldText = PriceFormatter.format(QuoteField.FuturesQty, fieldVal);
        break;
      case Value:
        fieldVal = quote.value;
        fieldText = PriceFormatter.format(QuoteField.Turnover, fieldVal);
        break;
      case Volume:
        fieldVal = quote.volume;
        fieldText = PriceFormatter.format(QuoteField.Volume, fieldVal);
        break;
      default:
        fieldText = null;
        break;
    }
    bindValueAnimated(tv, fieldText, allowNegColor ? mode : ViewStyle.None, modeParam, useAnimation);
  }

  public final void refreshAll() {
    // Turned off so that a full rebind redraws values without animating each of them.
    useAnimation = false;
    // Without a quote, a fresh placeholder Quote2 is bound so each column is still rewritten
    // instead of being skipped by bindField's null check.
    Quote2 safeQuote = this.quote != null ? this.quote : new Quote2(""); //Refreshing without a quote
    //Update text labels
    synchronized (fieldOrder) {
      for (ColumnType column : fieldOrder)
        bindField(column, safeQuote);
    }
    MarketUtils.postToUi(new TaskRunnable(13, this));
  }

  @Override
  public final void onChanged(ObserverRegistry source, ColumnType field) {
    if (source instanceof Quote2) {
      Quote2 q = (Quote2) source;
      // Drops changes from any quote other than the one held, such as late events from a quote
      // replaced by setQuote.
      if (q.equals(this.quote))
        bindField(field, q);
    }
  }

  @Override
  public final void onAction(Language lang) {
    refreshAll();
  }

  @Override
  public final void onData(Theme theme) {

    // The symbol uses the sub-value colour and the name the main value colour.
    int txtColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
    int txtColor2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
    //Apply general theme settings
    if (rowViews.nameView != null)
      rowViews.nameView.setTextColor(txtColor2);
    if (rowViews.symbolView != null)
      rowViews.symbolView.setTextColor(txtColor);
    //Set colors directly
    if (rowViews.sepView != null)
      rowViews.sepView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
    if (rowViews.priceButton != null)
      g_2.setStateColor((Button) rowViews.priceButton,
              MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
    if (rowViews.bgView != null)
      g_2.setStateColor(rowViews.bgView,
              MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_ROW), 4);
    //Button images
    int btnId = MarketUtils.getThemeResourceId(clickable ?
            ColorKey.IMG_BTN_CLICK_ENABLE_N : ColorKey.IMG_BTN_CLICK_DISABLE_N);
    MarketUtils.postToUi(new InputUpdateTask(this, btnId, 0));
  }
}
