/*
 * Shows a set of counters from a PositionTracker (used count, total count, free left, charge total
 * and charge used) in a header row, a free row and a charge row inflated from a layout. load
 * subscribes the view to the tracker for the column types in rows, onChanged passes each change to
 * updateField, and refreshAll pushes every row at once. Some changes write one formatted count;
 * others recompute the free and charge rows, whose visibility and note rules read the same
 * counters. Every view write goes through runOnUi, so updates raised on a background thread are
 * run or queued on the main thread. setHighlighted stores the flag that later setLabelColor calls
 * read.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;

import app.delegate.ColorKey;
import app.delegate.LayoutIds;
import app.delegate.MeterViews;
import app.delegate.GalraTixUpdater;
import app.delegate.StringRes;
import resources.ViewIds;

import app.pager.UpdateTask;

import app.quote3.PositionTracker;

import app.bratalia.MeterColorUpdater;
import app.bratalia.MeterVisibilityUpdater;

import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import app.ui6.UiUpdateTask;

import app.types.ColumnType;

import java.util.ArrayList;

public class UCGalraTixView extends RelativeLayout implements DataObserver {
   /**
    * Holds the inflated child views; the constructor fills it and then gives several views a
    * second name for the updater classes.
    */
   public final MeterViews views = new MeterViews(null);
   /**
    * Column types this view listens for; load registers all of them with the tracker, and
    * refreshAll walks them in this order.
    */
   public final ArrayList rows = new ArrayList();
   public PositionTracker quoteData;
   public Context context;
   /**
    * Set by load; while false, updateFreeColor never asks for the free-left note.
    */
   public boolean showFree = true;
   /**
    * Read by setLabelColor to pick the caption and value colors; changed only through
    * setHighlighted.
    */
   public boolean highlighted = false;

   public UCGalraTixView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.rows.clear();
      this.rows.add(ColumnType.FreeRemind1);
      this.rows.add(ColumnType.FreeRemind2);
      this.rows.add(ColumnType.Accumulate);
      this.rows.add(ColumnType.FreeTotal);
      this.rows.add(ColumnType.FreeLeft);
      this.rows.add(ColumnType.ChargeTotal);
      this.rows.add(ColumnType.ChargeUsed);
      this.context = context;
      ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutIds.uc_quote_meter_view, this, true);
      this.views.headerView = (RelativeLayout)this.findViewById(ViewIds.viewHeader);
      this.views.headerCaption = (TextView)this.findViewById(ViewIds.lblCap_Header);
      this.views.headerValue = (TextView)this.findViewById(ViewIds.lblVal_Header);
      this.views.freeView = (RelativeLayout)this.findViewById(ViewIds.viewFree);
      this.views.freeCaption = (TextView)this.findViewById(ViewIds.lblCap_Free);
      this.views.freeValue = (TextView)this.findViewById(ViewIds.lblVal_Free);
      this.views.freeOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_FreeOpenBracket);
      this.views.freeSubCaption = (TextView)this.findViewById(ViewIds.lblCap_FreeSub);
      this.views.freeSubValue = (TextView)this.findViewById(ViewIds.lblVal_FreeSub);
      this.views.freeCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_FreeCloseBracket);
      this.views.freeNote = (TextView)this.findViewById(ViewIds.lblCap_FreeNote);
      this.views.chargeView = (RelativeLayout)this.findViewById(ViewIds.viewCharge);
      this.views.chargeCaption = (TextView)this.findViewById(ViewIds.lblCap_Charge);
      this.views.chargeValue = (TextView)this.findViewById(ViewIds.lblVal_Charge);
      this.views.chargeOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_ChargeOpenBracket);
      this.views.chargeSubCaption = (TextView)this.findViewById(ViewIds.lblCap_ChargeSub);
      this.views.chargeSubValue = (TextView)this.findViewById(ViewIds.lblVal_ChargeSub);
      this.views.chargeCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_ChargeCloseBracket);
      this.views.chargeNote = (TextView)this.findViewById(ViewIds.lblCap_ChargeNote);
      this.views.separator1 = this.findViewById(ViewIds.view_Sep1);
      this.views.separator2 = this.findViewById(ViewIds.view_Sep2);
      this.views.separator3 = this.findViewById(ViewIds.view_Sep3);
      // The meter updaters read these rows under their own names: the header row, the free row
      // (MeterVisibilityUpdater), the charge row (GalraTixUpdater) and the separators as bars.
      MeterViews v = this.views;
      v.meterLayout = v.headerView;
      v.meterBar = v.separator1;
      v.usageLabel = v.headerCaption;
      v.lowTitle = v.headerCaption;
      v.highTitle = v.headerValue;
      v.lowValue = v.freeCaption;
      v.highValue = v.freeValue;
      v.lowCaption = v.freeOpenBracket;
      v.lowDetail = v.freeSubCaption;
      v.highCaption = v.freeSubValue;
      v.lowSubDetail = v.freeCloseBracket;
      v.statusText = v.freeNote;
      // Each charge-row view is reached under two names, so updaters using either set of names
      // touch the same label.
      v.firstValueText = v.lowExtraTitle = v.chargeCaption;
      v.firstTitleText = v.highExtraTitle = v.chargeValue;
      v.secondTitleText = v.lowExtraValue = v.chargeOpenBracket;
      v.secondValueText = v.lowExtraCaption = v.chargeSubCaption;
      v.secondSubText = v.highExtraValue = v.chargeSubValue;
      v.secondNoteText = v.lowExtraDetail = v.chargeCloseBracket;
      // All three bar names point at the separators, so separator1 is reachable as meterBar and as
      // barView.
      v.barView = v.separator1;
      v.barStartView = v.separator2;
      v.barEndView = v.separator3;
   }

   /**
    * Any negative id, Integer.MIN_VALUE included, gives an empty string, so the label is cleared
    * rather than left as it was; for example resId -1 sets "" on target.
    */
   public static void setTextRes(UCGalraTixView view, TextView target, int resId) {
      String str = "";
      if (resId != Integer.MIN_VALUE && resId >= 0) {
         str = MarketUtils.getStringRes(resId);
      }

      if (target != null) {
         target.setText(str);
      }

   }

   /**
    * Unlike setTextRes, a negative id leaves the current color in place instead of changing it.
    */
   public static void setTextColorRes(UCGalraTixView view, TextView target, int resId) {
      if (target != null && resId != Integer.MIN_VALUE && resId > -1) {
         target.setTextColor(MarketUtils.getThemeColor(resId));
      }

   }

   /**
    * Does nothing when views or data is null or ct is None; ordinals that no case handles are
    * ignored.
    */
   public final void updateField(ColumnType ct, PositionTracker data) {
      MeterViews views = this.views;
      if (views != null) {
         if (data != null) {
            if (ct != ColumnType.None) {
               TextView tv;
               QuoteField fld;
               int value;

               // case labels are ColumnType ordinals
               switch(ct.ordinal()) {
                  // The header value shows usedCount.
                  case 456:
                     tv = views.headerValue;
                     fld = QuoteField.QuoteCount;
                     value = data.usedCount;
                     break;
                  // These two changes alter no text; only the free row's state is recomputed.
                  case 457:
                  case 458:
                     this.updateFreeColor();
                     return;
                  case 462:
                     tv = views.freeSubValue;
                     fld = QuoteField.QuoteCount;
                     value = data.totalCount;
                     break;
                  // freeLeft feeds both the free-left note rule and the charge-row rule, so both
                  // rows are recomputed after the text is set.
                  case 464:
                     this.setTextOnUi(views.freeValue, PriceFormatter.format(QuoteField.QuoteCount, data.freeLeft));
                     this.updateFreeColor();
                     this.updateChargeColor();
                     return;
                  case 465:
                     this.setTextOnUi(views.chargeSubValue, PriceFormatter.format(QuoteField.QuoteCount, data.chargeTotal));
                     this.updateFreeColor();
                     this.updateChargeColor();
                     return;
                  // The text comes from data, but the header color and background read
                  // this.quoteData; with no tracker loaded they are skipped and only the row
                  // recomputation runs.
                  case 466: {
                     this.setTextOnUi(views.chargeValue, PriceFormatter.format(QuoteField.QuoteCount, data.chargeUsed));
                     PositionTracker pt = this.quoteData;
                     if (pt != null) {
                        // With chargeUsed 3, hasUsage is true and the header value takes the
                        // remind color; with 0 it takes the normal or highlighted color.
                        boolean hasUsage = pt.chargeUsed > 0;
                        int col = pt.isFreeOnly() ? ColorKey.BGCOLOR_VIEW_REMIND : ColorKey.BGCOLOR_CLEAR;
                        if (views != null) {
                           this.setLabelColor(views.headerValue, false, hasUsage);
                        }

                        this.runOnUi(new UpdateTask(col, 3, this));
                     }

                     this.updateFreeColor();
                     this.updateChargeColor();
                     return;
                  }
                  case 468:
                  case 469:
                     this.updateFreeColor();
                     this.updateChargeColor();
                     return;
                  default:
                     return;
               }

               // Reached only from the three cases that break; each formats an int count with
               // QuoteField.QuoteCount.
               this.setTextOnUi(tv, PriceFormatter.format(fld, value));
            }
         }
      }
   }

   /**
    * When the caller is already on the main looper's thread the runnable runs at once; otherwise
    * it is posted to a new main-looper Handler and runs later. With a null context it is dropped.
    */
   public final void runOnUi(Runnable runnable) {
      if (this.context != null) {
         if (Thread.currentThread() == this.context.getMainLooper().getThread()) {
            runnable.run();
         } else {
            new Handler(this.context.getMainLooper()).post(runnable);
         }

      }
   }

   /**
    * Observes tracker, and no earlier tracker, for the row fields. needChargeQuote decides whether
    * the free-left note may show. The values are drawn by the next refreshAll.
    */
   public final void load(PositionTracker tracker, boolean needChargeQuote) {
      // Stops the previous tracker from calling onChanged before the field is replaced; load(null,
      // flag) only detaches.
      if (this.quoteData != null) {
         this.quoteData.removeListener(this);
         this.quoteData = null;
      }
      if (tracker != null) {
         this.quoteData = tracker;
         tracker.registerAll(this, this.rows);
      }
      // Stored even when tracker is null; the next updateFreeColor reads it.
      this.showFree = needChargeQuote;
   }

   /**
    * With no tracker a new PositionTracker supplies default values so the labels are reset, but
    * the color methods read this.quoteData and return without changes.
    */
   public final void refreshAll() {
      PositionTracker data = this.quoteData;
      if (data == null) {
         data = new PositionTracker();
      }

      for (ColumnType ct : (ArrayList<ColumnType>) this.rows) {
         this.updateField(ct, data);
      }

   }

   public final void updateChargeColor() {
      PositionTracker data = this.quoteData;
      if (data != null) {
         boolean noCharge;
         if (!data.isFree) {
            int chargeTotal = data.chargeTotal;
            // noCharge is false only when charges exist and something has moved. Examples: isFree
            // false, chargeTotal 10, chargeUsed 0, freeLeft 0 gives noCharge true; chargeUsed 2
            // makes it false; chargeTotal 0 and not unlimited gives true whatever the other counts
            // are.
            if ((chargeTotal <= 0 && !data.isUnlimited || data.chargeUsed != 0 || data.freeLeft != 0) && (data.isUnlimited || chargeTotal != 0)) {
               noCharge = false;
            } else {
               noCharge = true;
            }
         } else {
            noCharge = true;
         }

         boolean isUnlimited = data.isUnlimited;
         boolean useCharge = data.chargeUsed > 0;
         int captionRes = StringRes.LBL_CHARGE_USAGE;
         int maxRes = StringRes.LBL_MAX_QUOTE;
         if (this.views != null) {
            // The charge value turns the remind color once any charge has been used.
            this.setLabelColor(this.views.chargeValue, false, useCharge);
         }

         this.runOnUi(new GalraTixUpdater(this, noCharge, captionRes, isUnlimited, maxRes));
      }
   }

   public final void updateFreeColor() {
      PositionTracker data = this.quoteData;
      if (data != null) {
         boolean showFreeLeft;
         // Example: showFree true, chargeTotal 5, chargeUsed 0, freeLeft 0 gives true, and noteRes
         // becomes MSG_CHARGE_NEXT_QUOTE; chargeUsed 1 or freeLeft 2 gives false and noteRes
         // Integer.MIN_VALUE.
         if (this.showFree && (data.chargeTotal > 0 || data.isUnlimited) && data.chargeUsed == 0 && data.freeLeft == 0) {
            showFreeLeft = true;
         } else {
            showFreeLeft = false;
         }

         boolean isFree = data.isFree;
         boolean isRemind = data.isFreeOnly();
         int captionRes = StringRes.LBL_FREE_LEFT;
         int maxRes = StringRes.LBL_MAX_QUOTE;
         int noteRes = showFreeLeft ? StringRes.MSG_CHARGE_NEXT_QUOTE : Integer.MIN_VALUE;

         if (this.views != null) {
            this.setLabelColor(this.views.freeValue, false, isRemind);
            // Passing isRemind true always gives the note the remind color, whatever highlighted
            // holds.
            this.setLabelColor(this.views.freeNote, true, true);
         }

         this.runOnUi(new MeterVisibilityUpdater(this, showFreeLeft, captionRes, isFree, maxRes, noteRes));
      }
   }

   /**
    * isRemind wins over isCap; otherwise highlighted picks the caption or value color, and both
    * fall back to the same steel color when it is false.
    */
   public final void setLabelColor(TextView target, boolean isCap, boolean isRemind) {
      int color;
      if (isRemind) {
         color = ColorKey.FGCOLOR_REMIND;
      } else if (isCap) {
         color = this.highlighted ? ColorKey.FGCOLOR_TEXT_CAP : ColorKey.FGCOLOR_TEXT_STEEL;
      } else {
         color = this.highlighted ? ColorKey.FGCOLOR_TEXT_VAL : ColorKey.FGCOLOR_TEXT_STEEL;
      }

      this.runOnUi(new androidx.activity.DeferredTextColorStep(color, 2, this, target));
   }

   /**
    * The flag is stored first so later setLabelColor calls match the new state; only the separator
    * color is turned into a theme color here, while the caption and value colors are passed as
    * keys.
    */
   public final void setHighlighted(boolean highlight) {
      this.highlighted = highlight;
      int capColor = highlight ? ColorKey.FGCOLOR_TEXT_CAP : ColorKey.FGCOLOR_TEXT_STEEL;
      int valColor = highlight ? ColorKey.FGCOLOR_TEXT_VAL : ColorKey.FGCOLOR_TEXT_STEEL;
      int sepColor = MarketUtils.getThemeColor(highlight ? ColorKey.BDCOLOR_SETTING_SEPERATOR : ColorKey.FGCOLOR_TEXT_DEF_GRAY);
      this.runOnUi(new MeterColorUpdater(this, sepColor, capColor, valColor));
   }

   public final void setTextOnUi(TextView view, String value) {
      this.runOnUi(new UiUpdateTask(this, view, value, 4));
   }

   @Override
   public final void onChanged(ObserverRegistry subject, ColumnType ct) {
      // Values come from the notifying tracker; subjects of any other type are ignored.
      if (subject instanceof PositionTracker) {
         this.updateField(ct, (PositionTracker)subject);
      }

   }
}
