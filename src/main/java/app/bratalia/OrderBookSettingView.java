/*
 * A RelativeLayout panel that inflates an order history filter layout and holds the chosen side,
 * status and from and to dates. The constructor stores its slot views in a ViewSlots holder and
 * gives each of the four option rows its own click listener class and code. Each setter ignores
 * values that would change nothing, updates its field, formats the new value and passes the text
 * to setTextSafe. setTextSafe never sets text directly: it wraps the change in a UiUpdateTask and
 * hands it to MarketUtils.postToActivity with the stored activity.
 */
package app.bratalia;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.brokerlist.OrderHistoryFragment;
import app.util.DateUtils;
import app.delegate.ClickHandler;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import app.delegate.ClickAction;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.quote2.ViewSlots;
import stocksearch.UiUpdateTask;

//======================================================================================================================
// OrderBookSettingView
//======================================================================================================================
public final class OrderBookSettingView extends RelativeLayout {
   //-------------------------------------------------------------------------------------------------------------------
   // public
   //-------------------------------------------------------------------------------------------------------------------
   public OrderHistoryFragment listener = null;
   /**
    * Generic slot names are reused for unrelated views, so the constructor's mapping below is the
    * only guide to which slot holds which widget.
    */
   public final ViewSlots views = new ViewSlots(null);
   public Activity activity = null;

   /**
    * The starting values None and Unknown are also the values the setters refuse, so each field
    * can only move to a real side or status and never back.
    */
   public OrderSide bsType = OrderSide.None;
   public OrderStatus status = OrderStatus.Unknown;
   /**
    * Both dates start at DateUtils.now() and are final, so the setters change them in place
    * through DateUtils.copyDate instead of reassigning them.
    */
   public final Date dateFrom = DateUtils.now();
   public final Date dateTo = DateUtils.now();

   //================================================================================================================
   // Constructor
   //================================================================================================================
   public OrderBookSettingView(Activity parent) {
      super(parent);

      if (parent instanceof Activity) {
         this.activity = parent;
      }

      // The inflater is taken from the activity stored just above.
      LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(LayoutRes.uc_historderbook_setting_select_view, this, true);
      // Value labels sit under unrelated slot names: statusText holds the side value, listView the
      // status value, titleBar the from-date value and panelView the to-date value.
      views.firstView = findViewById(ViewIds.view_SelectViewShadow);
      views.containerLayout = (RelativeLayout)findViewById(ViewIds.view_SelectViewBackground);

      views.secondView = (RelativeLayout)findViewById(ViewIds.view_BSTypeOptionsContainer);
      views.thirdView = (TextView)findViewById(ViewIds.lblCap_BSType);
      views.fourthView = (ImageView)findViewById(ViewIds.notation_BSType);
      views.statusText = (TextView)findViewById(ViewIds.lblVal_BSType);

      views.closeButton = (RelativeLayout)findViewById(ViewIds.view_StatusOptionsContainer);
      views.menuButton = (TextView)findViewById(ViewIds.lblCap_Status);
      views.searchView = (ImageView)findViewById(ViewIds.notation_Status);
      views.listView = (TextView)findViewById(ViewIds.lblVal_Status);

      views.callback = (RelativeLayout)findViewById(ViewIds.view_DateFromOptionsContainer);
      views.contentView = (TextView)findViewById(ViewIds.lblCap_DateFrom);
      views.titleBar = (TextView)findViewById(ViewIds.lblVal_DateFrom);

      views.bottomView = (RelativeLayout)findViewById(ViewIds.view_DateToOptionsContainer);
      views.overlayView = (TextView)findViewById(ViewIds.lblCap_DateTo);
      views.panelView = (TextView)findViewById(ViewIds.lblVal_DateTo);

      // Each option row gets a listener only if the layout contains it; the four rows use
      // different listener classes and codes, each built with this view, so their clicks are
      // routed separately.
      if (views.secondView != null) {
         ClickDispatcher2 listener = new ClickDispatcher2(10, this);
         ((RelativeLayout)views.secondView).setOnClickListener(listener);
      }

      if (views.closeButton != null) {
         ClickDispatcher listener = new ClickDispatcher(13, this);
         ((RelativeLayout)views.closeButton).setOnClickListener(listener);
      }

      if (views.callback != null) {
         ClickHandler listener = new ClickHandler(14, this);
         ((RelativeLayout)views.callback).setOnClickListener(listener);
      }

      if (views.bottomView != null) {
         ClickAction listener = new ClickAction(11, this);
         ((RelativeLayout)views.bottomView).setOnClickListener(listener);
      }
   }

   //================================================================================================================
   // setBSType
   //================================================================================================================
   public void setBSType(OrderSide nType) {
      // Returns early for None or for the current side, so repeated calls post nothing; nType must
      // be non-null because equals is called on it.
      if (nType.equals(OrderSide.None) || bsType == nType) {
         return;
      }
      bsType = nType;
      // The label text comes from PriceFormatter.orderSideName for the newly stored side.
      setTextSafe(views.statusText, PriceFormatter.orderSideName(bsType, false));
   }

   //================================================================================================================
   // setDateFrom, setDateTo
   //================================================================================================================
   public void setDateFrom(Date date) {
      // An equal instant returns before any copy or text post; date must be non-null because
      // compareTo reads it.
      if (dateFrom.compareTo(date) == 0) {
         return;
      }

      DateUtils.copyDate(dateFrom, date, false);
      // The text is formatted from the stored field after the copy, so the label shows what the
      // panel now holds.
      String newStr = PriceFormatter.formatDate(QuoteField.Date, dateFrom);
      TextView textView = (TextView)views.titleBar;
      setTextSafe(textView, newStr);
   }

   public void setDateTo(Date date) {
      // Same rules as setDateFrom, applied to the to-date field and its value label.
      if (dateTo.compareTo(date) == 0) {
         return;
      }

      DateUtils.copyDate(dateTo, date, false);
      String newStr = PriceFormatter.formatDate(QuoteField.Date, dateTo);
      TextView textView = (TextView)views.panelView;
      setTextSafe(textView, newStr);
   }

   //================================================================================================================
   // setStatus
   //================================================================================================================
   public void setStatus(OrderStatus nStatus) {
      // Unknown and the current status are ignored, so only a real change posts new text; nStatus
      // must be non-null.
      if (nStatus.equals(OrderStatus.Unknown) || status == nStatus) {
         return;
      }
      status = nStatus;

      setTextSafe((TextView)views.listView, PriceFormatter.orderStatusName(status, true));
   }

   //===================================================================================================================
   // setTextSafe
   //===================================================================================================================
   public final void setTextSafe(TextView target, String text) {
      // Null text becomes an empty string, so UiUpdateTask never receives null from here.
      if (text == null) {
         text = "";
      }

      // The update is wrapped in a UiUpdateTask with code 1 and this view, so every text change on
      // this panel goes through MarketUtils.postToActivity.
      MarketUtils.postToActivity(new UiUpdateTask(this, target, text, 1), activity);
   }
}
