/*
 * Drives a ticket panel where the user enters a quantity of rights to exercise and sees the
 * resulting amount next to the account's buying-power figures. setEntitlement attaches the
 * fragment as a listener to a RightSubscription and to the matching MarginClient, and their
 * changes return through onChanged into updateField and applyAccount. A quantity arrives from the
 * num pad, the edit field or a submit and is stored in quantity; each change recomputes
 * exerciseAmount as price times quantity. Buying-power figures arrive as push events in
 * onItemChosen. The static confirm handlers pass quantity and amount to the owning
 * RightSubTicketRootFragment, which checks buying power and then either submits or sends an OTP
 * query order.
 */
package app.rightsub2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DeferredViewTask;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import melbelio.ButtonClickRouter;
import melbelio.EditTextStyler;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cashtransfer.ActionClickListener;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.delegate.ViewStateTask;
import app.dialog.DispatchTask;
import app.dispatch.ConfigTask;
import app.dispatch.ViewAction;
import app.dispatch.ViewUpdateTask;
import app.language.Language;
import app.message.BuyingPowerInfo;
import app.message.Order;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.types.ColumnType;
import app.types.Theme;
import app.bratalia.ActionRunner;
import app.message.AccountEnum;
import app.task.RequestTask;
import app.trade2.MarketConfig;
import app.trade3.MarginClient;
import app.trade3.RightSubscription;
import app.ui.update.UpdateRunnable;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.util.NumberUtils;
import app.widget.InputMode;
import app.widget.NumPadListener;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Ticket panel for exercising a rights-subscription entitlement. It holds the entered quantity and
 * the derived amount, and listens to the selected RightSubscription for the fields in primaryFields and to
 * the MarginClient for IsAllowRightSub.
 */
public class RightSubExerciseFragment extends WorkspaceFragment implements EditTextListener, NumPadListener {
   /**
    * Owning ticket. The confirm handlers act only when this fragment is its quoteFragment, and I1
    * clears it.
    */
   public RightSubTicketRootFragment orderFragment;
   public final WidgetHolder views = new WidgetHolder();
   /**
    * Entitlement columns this panel subscribes to and redraws. setEntitlement registers every
    * entry, and both setEntitlement and onTitleUpdate repaint them in list order.
    */
   public final ArrayList primaryFields = new ArrayList<ColumnType>();
   /**
    * Account columns redrawn by refreshBuyingPower, one value label per entry.
    */
   public final ArrayList powerFields = new ArrayList<ColumnType>();
   /**
    * Derived amount, price times quantity. It is 0 when it can't be computed, and it is handed to
    * the root ticket as its price on confirm.
    */
   public double exerciseAmount;
   /**
    * Entered quantity. Long.MIN_VALUE marks a cleared field, which updateExerciseAmount treats as
    * having no quantity.
    */
   public long quantity;
   public boolean isAllowRightSub;
   public BuyingPowerInfo accountInfo;
   public RightSubscription entitlement;
   public MarginClient account;
   /**
    * The CustEditText that last gained focus. onFocusLost runs the editor action only for this
    * one.
    */
   public CustEditText focusedEdit;

   public RightSubExerciseFragment() {
      this.exerciseAmount = Double.NaN;
      this.quantity = Long.MIN_VALUE;
      this.isAllowRightSub = false;
      this.accountInfo = null;
      this.entitlement = null;
      this.account = null;
      this.focusedEdit = null;
      // resetState overwrites several of the values just set, so quantity and exerciseAmount end
      // at 0. Its setEntitlement(null) call runs before the lists below are filled, which does not
      // matter because it only walks primaryFields when the entitlement is non-null.
      this.resetState();
      this.primaryFields.clear();
      this.primaryFields.add(ColumnType.EntID);
      this.primaryFields.add(ColumnType.Rate);
      this.primaryFields.add(ColumnType.Price);
      this.primaryFields.add(ColumnType.ExercisableQty);
      this.powerFields.clear();
      this.powerFields.add(ColumnType.BuyingPower);
      this.powerFields.add(ColumnType.AvailBalance);
      this.powerFields.add(ColumnType.MaxWithdrawBalance);
   }

   @Override
   public final void D1(final Context context) {
      super.D1(context);
   }

   @Override
   public final void E1(final Bundle savedInstanceState) {
      super.E1(savedInstanceState);
   }

   @Override
   public final void onTitleUpdate(final Theme style) {
      super.onTitleUpdate(style);
      final WidgetHolder widgetHolder = this.views;

      // Caption labels get the caption colour and value labels the value colour; the holder field
      // names don't follow this split, so see F1 for which view each field holds.
      final int style2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
      setTextColorOf(widgetHolder.symbolLabel, style2);
      setTextColorOf(widgetHolder.priceLabel, style2);
      setTextColorOf(widgetHolder.volumeLabel, style2);
      setTextColorOf(widgetHolder.lowLabel, style2);
      setTextColorOf(widgetHolder.closeLabel, style2);

      final int style3 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
      setTextColorOf(widgetHolder.exchangeLabel, style3);
      setTextColorOf(widgetHolder.changeLabel, style3);
      setTextColorOf(widgetHolder.highLabel, style3);
      setTextColorOf(widgetHolder.openLabel, style3);
      setTextColorOf(widgetHolder.qtyLabel, style3);

      // Styles the three buying-power rows: the value boxes get the ticket box background and the
      // captions get the black text colour. The view_Confirm container gets the transparent view
      // background.
      final int themeResourceId = ColorKey.DRAW_BG_VIEW_TP;
      final int themeResourceId2 = ColorKey.DRAW_TICKET_VIEW_BOX_White;
      final int themeColor = ColorKey.FGCOLOR_TEXT_BLACK;
      final View frameContainer = widgetHolder.frameContainer;
      if (frameContainer != null) {
         frameContainer.setBackgroundResource(MarketUtils.getThemeResourceId(themeResourceId));
      }
      final View askLabel = widgetHolder.askLabel;
      if (askLabel != null) {
         askLabel.setBackgroundResource(MarketUtils.getThemeResourceId(themeResourceId2));
      }
      final TextView bidLabel = widgetHolder.bidLabel;
      if (bidLabel != null) {
         bidLabel.setTextColor(MarketUtils.getThemeColor(themeColor));
      }
      final View timeLabel = widgetHolder.timeLabel;
      if (timeLabel != null) {
         timeLabel.setBackgroundResource(MarketUtils.getThemeResourceId(themeResourceId2));
      }
      final TextView dateLabel = widgetHolder.dateLabel;
      if (dateLabel != null) {
         dateLabel.setTextColor(MarketUtils.getThemeColor(themeColor));
      }
      final View statusLabel = widgetHolder.statusLabel;
      if (statusLabel != null) {
         statusLabel.setBackgroundResource(MarketUtils.getThemeResourceId(themeResourceId2));
      }
      final TextView totalLabel = widgetHolder.totalLabel;
      if (totalLabel != null) {
         totalLabel.setTextColor(MarketUtils.getThemeColor(themeColor));
      }
      // Rewrites every value after the recolouring. While no entitlement is set, updateField
      // returns without touching the labels.
      this.refreshBuyingPower();
      final Iterator<ColumnType> iterator = (Iterator<ColumnType>)this.primaryFields.iterator();
      while (iterator.hasNext()) {
         this.updateField(iterator.next(), this.entitlement);
      }
      setBackgroundColorRes(widgetHolder.spacer, ColorKey.BDCOLOR_SEP_DEF);
      setBackgroundResourceOf(widgetHolder.numPad, ColorKey.DRAW_BG_TICKET_QTYPAD);
      if (widgetHolder.numPad != null) {
         widgetHolder.numPad.refresh();
      }
   }

   @Override
   public final View F1(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
      // Holder names don't match the views they hold. symbolLabel/exchangeLabel are the
      // entitlement-ID caption and value, priceLabel/changeLabel the rate, volumeLabel/highLabel
      // the price, lowLabel/openLabel the exercisable quantity, closeLabel/qtyLabel the amount,
      // bidLabel/askLabel buying power, dateLabel/timeLabel available balance, and
      // totalLabel/statusLabel max withdrawable.
      final View inflate = layoutInflater.inflate(LayoutRes.rightsubticket_view_ctrl, viewGroup, false);
      final NumPadView numPad = (NumPadView)inflate.findViewById(ViewIds.ucview_NumPad);
      final WidgetHolder views = this.views;
      views.numPad = numPad;
      views.root = (ViewGroup)inflate.findViewById(ViewIds.view_NumPad);
      this.views.frameContainer = (ViewGroup)inflate.findViewById(ViewIds.view_Confirm);
      if (this.views.frameContainer != null) {
         // Any of these views may be absent from the layout, so each listener is attached only
         // after a null check.
         this.views.frameContainer.setOnClickListener(new ActionClickListener(this, 4));
      }
      this.views.divider = inflate.findViewById(ViewIds.view_LoadingBP);
      if (this.views.divider != null) {
         this.views.divider.setOnClickListener(new ButtonClickRouter(this, 8));
      }
      this.views.progress = (ProgressBar)inflate.findViewById(ViewIds.pBar_LoadingBP);
      this.views.input = (CustEditText)inflate.findViewById(ViewIds.EditQty);
      this.views.addButton = (Button)inflate.findViewById(ViewIds.btn_Confirm);
      if (this.views.addButton != null) {
         this.views.addButton.setOnClickListener(new ButtonClickListener(this));
      }
      this.views.symbolLabel = (TextView)inflate.findViewById(ViewIds.lblCap_EntitlementID);
      this.views.exchangeLabel = (TextView)inflate.findViewById(ViewIds.lblVal_EntitlementID);
      this.views.priceLabel = (TextView)inflate.findViewById(ViewIds.lblCap_SubsRate);
      this.views.changeLabel = (TextView)inflate.findViewById(ViewIds.lblVal_SubsRate);
      this.views.volumeLabel = (TextView)inflate.findViewById(ViewIds.lblCap_SubPrice);
      this.views.highLabel = (TextView)inflate.findViewById(ViewIds.lblVal_SubPrice);
      this.views.lowLabel = (TextView)inflate.findViewById(ViewIds.lblCap_Exercisable);
      this.views.openLabel = (TextView)inflate.findViewById(ViewIds.lblVal_Exercisable);
      this.views.closeLabel = (TextView)inflate.findViewById(ViewIds.lblCap_OrderAmount);
      this.views.qtyLabel = (TextView)inflate.findViewById(ViewIds.lblVal_OrderAmount);
      this.views.bidLabel = (TextView)inflate.findViewById(ViewIds.lblCap_BP);
      this.views.askLabel = (TextView)inflate.findViewById(ViewIds.lblVal_BP);
      this.views.dateLabel = (TextView)inflate.findViewById(ViewIds.lblCap_AvailBal);
      this.views.timeLabel = (TextView)inflate.findViewById(ViewIds.lblVal_AvailBal);
      this.views.totalLabel = (TextView)inflate.findViewById(ViewIds.lblCap_MaxWithDrawBal);
      this.views.statusLabel = (TextView)inflate.findViewById(ViewIds.lblVal_MaxWithDrawBal);
      this.views.spacer = inflate.findViewById(ViewIds.view_sep1);
      return inflate;
   }

   @Override
   public final void H1() {
      super.H1();
   }

   @Override
   public final void I1() {
      this.orderFragment = null;
      // Drops the link to the root ticket so the confirm handlers stop forwarding to it.
      this.E = true;
   }

   @Override
   public final void onEditFinished(final CustEditText p0) {
      if (p0 == null) {
         return;
      }
      this.updateQtyEditStyle(true);
      // Finishing the quantity field stores the Long.MIN_VALUE sentinel and clears the text, so
      // the amount falls back to 0 and is shown as "0". The num pad buffers are reset whichever
      // field finished.
      if (p0 == this.views.input) {
         this.quantity = Long.MIN_VALUE;
         p0.clearText();
         this.updateQtyAndAmount();
         this.updateExerciseAmount();
      }
      if (this.views.numPad != null) {
         this.views.numPad.setBuffers("", "");
      }
   }

   @Override
   public final void onEnterPressed(final CustEditText custEditText) {
   }

   @Override
   public final void onNumPadValue(final NumPadView numPadView, final String s) {
      // A string that fails the g_2.n check is parsed into the new quantity; otherwise the
      // quantity becomes 0. The amount is recomputed only on a real change, so re-sending the same
      // value recomputes nothing.
      long c = 0L;
      if (!g_2.n(s)) {
         c = NumberUtils.parseLong(0L, s, true);
      }
      if (this.quantity != c) {
         this.quantity = c;
         this.updateQtyAndAmount();
         this.updateExerciseAmount();
      }
      if (this.views.input != null) {
         // The field's highlight is cleared on every value, changed or not, and a follow-up view
         // update is posted each time.
         this.views.input.setHighlight(false);
         this.views.input.refreshView();
      }
      MarketUtils.postToActivity(new ViewUpdateTask(18, this), this.activity);
   }

   @Override
   public final void onInput(final String s) {
      // Same handling as onNumPadValue, for text typed into the field.
      long c = 0L;
      if (!g_2.n(s)) {
         c = NumberUtils.parseLong(0L, s, true);
      }
      if (this.quantity != c) {
         this.quantity = c;
         this.updateQtyAndAmount();
         this.updateExerciseAmount();
      }
      if (this.views.input != null) {
         this.views.input.setHighlight(false);
         this.views.input.refreshView();
      }
      MarketUtils.postToActivity(new ViewUpdateTask(18, this), this.activity);
   }

   @Override
   public final void O1() {
      super.O1();
      // Undoes the IsNeedOTP registration made in N1.
      connectionState.unregister(this, ColumnType.IsNeedOTP);
   }

   @Override
   public final void G1() {
      this.E = true;
   }

   @Override
   public final void N1() {
      super.N1();
      // Paired with the unregister in O1, so each registration here is removed there.
      connectionState.register(this, ColumnType.IsNeedOTP);
   }

   @Override
   public final void K1() {
      super.K1();
   }

   @Override
   public final void L1() {
      super.L1();
      // Reposts the shown quantity and recomputes the amount from the stored state.
      this.updateQtyAndAmount();
      this.updateExerciseAmount();
   }

   @Override
   public final void onSubmit(final String s) {
      // Stores the quantity the same way as onInput, but leaves the field's highlight and the view
      // update alone.
      long c = 0L;
      if (!g_2.n(s)) {
         c = NumberUtils.parseLong(0L, s, true);
      }
      if (this.quantity != c) {
         this.quantity = c;
         this.updateQtyAndAmount();
         this.updateExerciseAmount();
      }
   }

   @Override
   public final void onTextChanged(final CustEditText custEditText, final String s) {
   }

   @Override
   public final void P1(final View view, final Bundle bundle) {
      super.P1(view, bundle);
      if (this.views.numPad != null) {
         // Limits the pad to quantity input of at most 12 characters. Both the pad and the field
         // report back to this fragment.
         this.views.numPad.listener = this;
         this.views.numPad.setMode(InputMode.Qty);
         this.views.numPad.setMaxChar(12);
      }
      if (this.views.input != null) {
         this.views.input.listener = this;
      }
   }

   public final void applyAccount(final ColumnType c, final MarginClient account) {
      if (this.views == null) {
         return;
      }
      if (account == null) {
         return;
      }
      if (c == ColumnType.None) {
         return;
      }
      // Only the change at ordinal 816 is acted on; a null account or ColumnType.None returns
      // earlier. The flag passed to ActionRunner is true only when an entitlement is set and its
      // exercisableQty is above 0, so 0 exercisable gives false even if the account allows rights
      // subscription.
      if (c.ordinal() == 816) {
         this.account = account;
         this.isAllowRightSub = account.allowRightSub;
         final RightSubscription entitlement = this.entitlement;
         boolean b = false;
         if (entitlement != null && entitlement.exercisableQty > 0L) {
            b = true;
         }
         this.activity.runOnUiThread(new ActionRunner(this, b, 3));
      }
   }

   public static void onConfirmBuyClicked(final RightSubExerciseFragment fragment, final View view) {
      if (view == null) {
         return;
      }
      // A quantity of 0 or less, including the Long.MIN_VALUE sentinel, is passed as false to
      // updateQtyEditStyle and stops here. Past that, the handler acts only for the root's current
      // quoteFragment, with a quote present and a pendingTitle that passes g_2.n.
      final boolean b = fragment.quantity > 0L;
      fragment.updateQtyEditStyle(b);
      if (b) {
         if (fragment.orderFragment != null) {
            final String pendingTitle = fragment.pendingTitle;
            final long quantity = fragment.quantity;
            final double exerciseAmount = fragment.exerciseAmount;
            final RightSubTicketRootFragment orderFragment = fragment.orderFragment;
            if (fragment == orderFragment.quoteFragment && orderFragment.quote != null && !g_2.n(pendingTitle)) {
               // The root keeps the quantity, and the amount as its price, for the order it may
               // build below.
               orderFragment.quantity = quantity;
               orderFragment.price = exerciseAmount;
               // 1 when the amount is within the buying power or cannot be checked
               int index;
               String stringRes = null;
               // The buying-power check is skipped when the amount or buying power is unknown or
               // the amount isn't positive. For example, 1200.0 against a buying power of 1000.0
               // gives index 0, shows the exceed message and stops, while 800.0 passes.
               if (Double.isNaN(exerciseAmount) || exerciseAmount <= 0.0 || orderFragment.marketDepth == null || Double.isNaN(orderFragment.marketDepth.buyingPower)) {
                  index = 1;
               }
               else {
                  index = ((exerciseAmount <= orderFragment.marketDepth.buyingPower) ? 1 : 0);
                  if (index == 0) {
                     stringRes = MarketUtils.getStringRes(StringRes.MSG_AMOUNT_EXCEED_TRADING_POWER);
                  }
               }
               if (index == 0 && stringRes != null) {
                  DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_RIGHT_SUBSCRIPTION), null, stringRes, true);
               }
               if (index == 0) {
                  return;
               }
               // MarketConfig decides per main and sub type whether the order is pending. The
               // overlay goes up before either path and comes down only if a pending submit fails.
               final Boolean pending = MarketConfig.getInstance().isPending(orderFragment.mainType, orderFragment.subType);
               orderFragment.setOverlayVisible(true);
               if (pending && !orderFragment.submitOrder()) {
                  orderFragment.setOverlayVisible(false);
                  return;
               }
               // Reached both on the non-pending path and after a successful pending submit.
               orderFragment.refreshPending = true;
               orderFragment.refreshState();
               MarketUtils.postToActivity(new UpdateRunnable(21, orderFragment), orderFragment.activity);
               // Without pending, an OTP query order is built from the quote's fields plus the
               // entered quantity and amount, and sent 300 ms later on the main looper.
               if (!pending) {
                  final Order t = new Order(orderFragment.currentIndex, AccountEnum.QueryOTP, true);
                  final RightSubscription quote = orderFragment.quote;
                  t.major = quote.major;
                  t.minor = quote.minor;
                  t.stockCode = quote.stockCode;
                  t.rateFrom = quote.rateFrom;
                  t.rateTo = quote.rateTo;
                  t.price = quote.price;
                  t.exercisableQty = quote.exercisableQty;
                  t.quantity = orderFragment.quantity;
                  t.amount = orderFragment.price;
                  new Handler(Looper.getMainLooper()).postDelayed(new RequestTask(orderFragment, t, 9), 300L);
               }
            }
         }
      }
   }

   public static void onConfirmClicked(final RightSubExerciseFragment fragment, final View view) {
      if (view == null) {
         return;
      }
      // Ignored while the progress bar is visible. Otherwise a task is posted first. With a root
      // ticket, openDetail runs only when this is its quoteFragment; without a root ticket, the
      // ViewAction is posted instead.
      if (fragment.views.progress.getVisibility() == View.VISIBLE) {
         return;
      }
      MarketUtils.postToActivity(new DispatchTask(26, fragment), fragment.activity);
      boolean b = false;
      if (fragment.orderFragment != null) {
         if (fragment == fragment.orderFragment.quoteFragment) {
            fragment.orderFragment.openDetail();
         }
         b = true;
      }
      if (!b) {
         MarketUtils.postToActivity(new ViewAction(16, fragment), fragment.activity);
      }
   }

   public final void onConfirmation() {
   }

   @Override
   public final void onFocusGained(final CustEditText custEditText) {
      if (custEditText == null) {
         return;
      }
      // Registers the field as the workspace's active edit text, remembers it in focusedEdit and
      // resets its style with a valid flag. The deferred view task is then posted, plus the config
      // task for the quantity field.
      WorkspaceFragment.setActiveEditText(custEditText);
      this.focusedEdit = custEditText;
      this.updateQtyEditStyle(true);
      MarketUtils.postToActivity(new DeferredViewTask(this, custEditText.editText, 7), this.activity);
      if (custEditText == this.views.input) {
         MarketUtils.postToActivity(new ConfigTask(19, this), this.activity);
      }
   }

   @Override
   public final void onFocusLost(final CustEditText focusedEdit) {
      if (focusedEdit != null) {
         // The editor action runs only for the field recorded as focused, and focusedEdit is
         // cleared afterwards.
         if (this.focusedEdit == focusedEdit) {
            this.onEditorAction(focusedEdit, false);
            this.focusedEdit = null;
         }
         focusedEdit.setHighlight(false);
         focusedEdit.refreshView();
      }
      // For the quantity field, the same view update used after input is posted.
      if (focusedEdit == this.views.input) {
         MarketUtils.postToActivity(new ViewUpdateTask(18, this), this.activity);
      }
   }

   @Override
   public final void onItemChosen(final QuoteEvent quoteEvent) {
      // Accepts only an OutboundPushRequest whose messageType ordinal is 38, then treats it as
      // BuyingPowerInfo. Other events are ignored.
      if (!(quoteEvent instanceof OutboundPushRequest)) {
         return;
      }
      if (((OutboundPushRequest)quoteEvent).messageType.ordinal() != 38) {
         return;
      }
      // Stored so later refreshBuyingPower calls, such as on a theme change, keep showing these
      // figures.
      this.accountInfo = (BuyingPowerInfo)quoteEvent;
      this.refreshBuyingPower();
      MarketUtils.postToActivity(new ViewAction(16, this), this.activity);
   }

   @Override
   public final void onDataChanged(final Language language) {
      // Only captions, the placeholder and the button text are set here. Values are redrawn by
      // updateField and refreshBuyingPower.
      this.updateTitle();
      final WidgetHolder views = this.views;
      setTextRes(views.symbolLabel, StringRes.LBL_ENTITLEMENT_ID);
      setTextRes(views.priceLabel, StringRes.LBL_SUB_RATE);
      setTextRes(views.volumeLabel, StringRes.LBL_SUB_PRICE);
      setTextRes(views.lowLabel, StringRes.LBL_EXERCISABLE_QTY);
      setTextRes(views.closeLabel, StringRes.LBL_AMOUNT);
      if (views.input != null) {
         views.input.setCapText(StringRes.LBL_SHARE);
         views.input.setPlaceHolder(MarketUtils.getStringRes(StringRes.LBL_EXERCISE_QTY));
      }
      setTextRes(views.bidLabel, StringRes.LBL_BUYING_POWER);
      setTextRes(views.dateLabel, StringRes.LBL_AVAIL_BALANCE);
      setTextRes(views.totalLabel, StringRes.LBL_MAX_WITHDRAWABLE_BAL);
      setTextRes(views.addButton, StringRes.BTN_CONFIRM);
   }

   public final void refreshBuyingPower() {
      // Without received data, a BuyingPowerInfo(0) is formatted instead, so the three labels are
      // still written.
      final BuyingPowerInfo buyingPowerInfo = (this.accountInfo != null) ? this.accountInfo : new BuyingPowerInfo(0);
      for (final ColumnType columnType : (ArrayList<ColumnType>)this.powerFields) {
         if (this.views == null) {
            continue;
         }
         if (columnType == ColumnType.None) {
            continue;
         }
         String s;
         TextView textView2;
         // Each ordinal chooses one value label, format and style. Buying power and max
         // withdrawable share the buying-power format, available balance uses the cash format, and
         // other entries are skipped.
         switch (columnType.ordinal()) {
            case 720:
               textView2 = this.views.askLabel;
               s = PriceFormatter.format(QuoteField.FormatBuyPower, buyingPowerInfo.buyingPower);
               this.setTextWithStyle(textView2, s, ViewStyle.StyleBuyPwr, buyingPowerInfo.buyingPower);
               break;
            case 668:
               textView2 = this.views.statusLabel;
               s = PriceFormatter.format(QuoteField.FormatBuyPower, buyingPowerInfo.maxWithdrawBalance);
               this.setTextWithStyle(textView2, s, ViewStyle.StyleTypeMaxWithdrawBal, buyingPowerInfo.maxWithdrawBalance);
               break;
            case 661:
               textView2 = this.views.timeLabel;
               s = PriceFormatter.format(QuoteField.FormatAvailCash, buyingPowerInfo.availableBalance);
               this.setTextWithStyle(textView2, s, ViewStyle.StyleAvailCash, buyingPowerInfo.availableBalance);
               break;
            default:
               break;
         }
      }
   }

   public final void resetState() {
      // Returns the panel to no entitlement and zero quantity and amount. Through setEntitlement
      // it also detaches from any entitlement and account.
      this.setEntitlement(null);
      this.accountInfo = null;
      this.isAllowRightSub = false;
      this.quantity = 0L;
      this.exerciseAmount = 0.0;
      this.focusedEdit = null;
   }

   public final void setEntitlement(final RightSubscription entitlement) {
      // The old entitlement's listener is removed before the new one is registered for every
      // primaryFields entry and its labels are filled, so the previous entitlement no longer
      // reaches updateField. Passing null leaves no entitlement and an empty pendingTitle.
      if (this.entitlement != null) {
         this.entitlement.removeListener(this);
         this.entitlement = null;
      }
      if (entitlement != null) {
         this.entitlement = entitlement;
         entitlement.registerAll(this, this.primaryFields);
         final Iterator<ColumnType> iterator = (Iterator<ColumnType>)this.primaryFields.iterator();
         while (iterator.hasNext()) {
            this.updateField(iterator.next(), this.entitlement);
         }
      }
      String pendingTitle;
      if (this.entitlement != null) {
         pendingTitle = this.entitlement.major;
      }
      else {
         pendingTitle = "";
      }
      this.pendingTitle = pendingTitle;
      if (this.account != null) {
         this.account.removeListener(this);
      }
      // The account is looked up by the entitlement's major and replaces the previous one, whose
      // listener was removed just above.
      this.account = accountState.getOrCreateClient(this.pendingTitle, true);
      if (this.account != null) {
         this.account.register(this, ColumnType.IsAllowRightSub);
      }
      if (this.account != null) {
         final boolean allowRightSub = this.account.allowRightSub;
      }
      // Applied immediately rather than waiting for a change, so the allow flag and the
      // ActionRunner state match the new entitlement.
      this.applyAccount(ColumnType.IsAllowRightSub, this.account);
      // Shows a message whenever the looked-up account exists and disallows rights subscription,
      // including calls that come from resetState.
      if (this.account != null && !this.account.allowRightSub) {
         DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_RIGHT_SUBSCRIPTION), null, MarketUtils.getStringRes(StringRes.MSG_NOT_ALLOW_RIGHT_SUB), true);
      }
   }

   public final void updateExerciseAmount() {
      // The amount is price times quantity; for example, price 2.5 and quantity 400 give 1000.0,
      // formatted with FormatExerciseAmount. A missing entitlement, a NaN price or the
      // Long.MIN_VALUE sentinel leave it at 0, and any amount of 0 or less is shown as "0".
      this.exerciseAmount = 0.0;
      if (this.entitlement != null && !Double.isNaN(this.entitlement.price) && this.quantity != Long.MIN_VALUE) {
         this.exerciseAmount = this.entitlement.price * this.quantity;
      }
      String formatValue = "0";
      if (this.exerciseAmount > 0.0) {
         formatValue = PriceFormatter.format(QuoteField.FormatExerciseAmount, this.exerciseAmount);
      }
      MarketUtils.postToActivity(new DeferredViewTask(this, formatValue, 6), this.activity);
   }

   public final void updateField(final ColumnType columnType, final RightSubscription position3) {
      final WidgetHolder views = this.views;
      boolean b = true;
      // Redraws one value label for a column of the given entitlement. A null entitlement or
      // ColumnType.None does nothing, and unmatched ordinals are ignored.
      if (views == null || position3 == null || columnType == ColumnType.None) {
         return;
      }
      switch (columnType.ordinal()) {
         case 863:
            // Besides the exercisable quantity, posts a state flag that is false when nothing is
            // exercisable.
            this.showMessageWithStyle(this.views.openLabel, PriceFormatter.format(QuoteField.Nominal, position3.exercisableQty), ViewStyle.StyleVal);
            if (position3.exercisableQty <= 0L) {
               b = false;
            }
            this.activity.runOnUiThread(new ViewStateTask(this, b, 7));
            break;
         case 861:
            // Each side of the ratio is formatted with FormatSubRatio and joined as from:to in a
            // US-locale format. The label is blank when the entitlement is inactive.
            final String formatValue = PriceFormatter.format(QuoteField.FormatSubRatio, position3.rateFrom);
            final String formatValue2 = PriceFormatter.format(QuoteField.FormatSubRatio, position3.rateTo);
            final String format = String.format(Locale.US, "%s:%s", formatValue, formatValue2);
            if (position3.active) {
               this.showMessageWithStyle(this.views.changeLabel, format, ViewStyle.StyleVal);
               break;
            }
            this.showMessageWithStyle(this.views.changeLabel, "", ViewStyle.StyleVal);
            break;
         case 758:
            // The value label here shows the entitlement's minor field.
            this.showMessageWithStyle(this.views.exchangeLabel, position3.minor, ViewStyle.StyleVal);
            break;
         case 187:
            this.showMessageWithStyle(this.views.highLabel, PriceFormatter.format(QuoteField.Nominal, position3.price), ViewStyle.StyleVal);
            break;
      }
   }

   @Override
   public final void onChanged(final ObserverRegistry observerRegistry, final ColumnType columnType) {
      // Routes notifications by source after the super call: entitlement changes go to updateField
      // and account changes go to applyAccount.
      super.onChanged(observerRegistry, columnType);
      if (observerRegistry instanceof RightSubscription) {
         this.updateField(columnType, (RightSubscription)observerRegistry);
      }
      else if (observerRegistry instanceof MarginClient) {
         this.applyAccount(columnType, (MarginClient)observerRegistry);
      }
   }

   public final void updateQtyAndAmount() {
      // Posts the quantity text update, then recomputes and posts the amount.
      MarketUtils.postToActivity(new QtyTextUpdater(this), this.activity);
      this.updateExerciseAmount();
   }

   public final void updateQtyEditStyle(final boolean b) {
      // b is the validity flag: onConfirmBuyClicked passes quantity > 0, and the focus and
      // edit-finished handlers pass true. The styler gets the normal, error and highlight
      // backgrounds and the exercise-quantity label. Nothing is posted without the field, or when
      // the label fails g_2.n.
      final String stringRes = MarketUtils.getStringRes(StringRes.LBL_EXERCISE_QTY);
      final int draw_EDIT_TEXT_BG = DrawableIds.bg_edit_text_white_round;
      final int draw_EDIT_TEXT_BG_HL = DrawableIds.bg_edit_text_white_round_highlight;
      final int draw_EDIT_TEXT_BG_ERR = DrawableIds.bg_edit_text_white_round_red;
      final CustEditText input = this.views.input;
      if (input != null && !g_2.n(stringRes)) {
         MarketUtils.postToActivity(new EditTextStyler(this, input, b, draw_EDIT_TEXT_BG, draw_EDIT_TEXT_BG_ERR, draw_EDIT_TEXT_BG_HL, stringRes, 1), this.activity);
      }
   }
}
