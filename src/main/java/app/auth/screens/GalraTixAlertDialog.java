/*
 * Shows a pop-up that warns about real-time quote limits and carries out the user's choice.
 * updateQuoteState compares quoteCount with the free and chargeable quotes left on the tracker to
 * pick an alertType. updateButtons turns that type into label text and posts an AlertUpdater to
 * the activity. A button click, or a dismiss with no action taken, maps alertType to
 * performAction, which either hands the request to a background task or resends each pending
 * symbol as a real-time QuoteEvent. Settings and tracker callbacks keep colors and labels current.
 */
package app.auth.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.AppDialogFragment;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cell.QuoteRequester;
import app.types.ColumnType;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import resources.ViewIds;
import app.delegate.ViewRefreshTask;
import app.dispatch.AlertViews;
import app.dispatch.ViewAction;
import app.event.QuoteEvent;
import app.model6.ModelBase;
import app.quote3.PositionTracker;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask3;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GalraTixAlertDialog extends AppDialogFragment implements PropertyChangeListener, View.OnClickListener, DataObserver
{
    /**
     * Filled by F1; most other methods read the views from here and null-check the ones they
     * touch.
     */
    public final AlertViews views = new AlertViews(1);

    public DisplaySettings appConfig;
    public Activity activity;

    /**
     * Session set in D1; L1 reads its positionTracker and needChargeQuote flag from it.
     */
    public SessionState quoteSession;
    /**
     * Tracker the alert type is computed from; L1 replaces it with the session's current tracker,
     * and propertyChange only reacts to events whose source equals it.
     */
    public PositionTracker quoteState;

    /**
     * Nothing in this class assigns quoteRequester, symbolRequest or quoteCount; with
     * quoteRequester null performAction does nothing, and quoteCount 0 always yields alert type 0.
     */
    public QuoteRequester quoteRequester;
    public ModelBase symbolRequest;
    public int quoteCount = 0;

    /** 0: no alert, 1: max limit, 2: no enough free quotes, 3: delayed data only **/
    public int alertType = 0;
    /**
     * Set by performAction; once true, onDismiss skips its default action so a choice is not
     * carried out twice, and autoHandleOnDismiss false suppresses that default altogether.
     */
    public boolean actionTaken = false;
    public boolean autoHandleOnDismiss = true;

    // positioning parameters for the pop-up dialog
    public int dialogWidth = 0;
    public int dialogHeight = 0;
    public int dialogX = 0;


    @Override
    public final void K1()
    {
        E = true;

        // Removes the two subscriptions N1 adds, so setting changes stop reaching this dialog
        // until they are registered again.
        appConfig.unregister(this, ColumnType.CurrLang);
        appConfig.unregister(this, ColumnType.CurrTheme);

        // Detach the meter from its tracker; L1 binds it again on resume.
        UCGalraTixView galraTixView = views.galraTixView;
        if(galraTixView != null)
        {
            ObserverRegistry previous = galraTixView.quoteData;
            if(previous != null)
            {
                previous.removeListener(galraTixView);
                galraTixView.quoteData = null;
            }
        }
    }

    @Override
    public final void L1()
    {
        E = true;

        // Rebinds the meter, takes the current tracker from the session and recomputes the alert,
        // then sizes the window.
        UCGalraTixView galraTixView = views.galraTixView;
        if(galraTixView != null)
        {
            // rebind the meter to the current quote tracker
            SessionState session = quoteSession;
            PositionTracker tracker = session.positionTracker;
            boolean needChargeQuote = session.needChargeQuote;

            // The old listener is removed first so the meter is never registered twice on one
            // tracker.
            ObserverRegistry previous = galraTixView.quoteData;
            if(previous != null)
            {
                previous.removeListener(galraTixView);
                galraTixView.quoteData = null;
            }

            if(tracker != null)
            {
                galraTixView.quoteData = tracker;
                tracker.registerAll(galraTixView, galraTixView.rows);
            }

            galraTixView.showFree = needChargeQuote;
            galraTixView.refreshAll();
        }

        // quoteState is taken from the session on each call, so a newly swapped tracker is picked
        // up; if the session has none, quoteState ends up null and updateButtons posts nothing.
        PositionTracker toCompare = quoteSession.positionTracker;
        if(quoteState != null)
            quoteState = null;

        if(toCompare != null)
            quoteState = toCompare;

        updateQuoteState();

        galraTixView = views.galraTixView;
        if(galraTixView != null)
        {
            galraTixView.setHighlighted(false);
            galraTixView.refreshAll();
        }

        // size and position the dialog window
        Dialog dialog = h0;
        // The window is only adjusted when the dialog exists.
        if(dialog != null)
        {
            dialog.getWindow().setLayout(
                    MarketUtils.getSettingIndex(dialogWidth),
                    MarketUtils.getSettingIndex(dialogHeight));

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            // With LEFT gravity x is an offset from the left edge, so dialogX from F1 places the
            // window horizontally.
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.width = dialogWidth;
            layoutParams.height = dialogHeight;
            layoutParams.x = dialogX;
            window.setAttributes(layoutParams);
            // Transparent window background, so only the layout's own colored background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public final void G1()
    {
        E = true;
    }

    @Override
    public final void H1()
    {
        super.H1();
    }

    @Override
    public final void I1()
    {
        super.I1();
    }

    @Override
    public final void N1()
    {
        // Applies theme colors and subscribes to language and theme changes, which onChanged
        // handles.
        super.N1();

        applyColors();

        appConfig.register(this, ColumnType.CurrLang);
        appConfig.register(this, ColumnType.CurrTheme);
    }

    @Override
    public final void O1()
    {
        super.O1();
    }

    @Override
    public final void D1(Context ctx)
    {
        super.D1(ctx);

        // F1, L1 and N1 dereference activity, appConfig and quoteSession, so D1 must have received
        // an Activity before they run.
        if(ctx instanceof Activity)
        {
            activity = (Activity)ctx;

            AppBaseDelegate delegate = (AppBaseDelegate)activity.getApplicationContext();
            appConfig = DisplaySettings.getInstance();
            quoteSession = SessionState.getInstance();
        }
    }

    @Override
    public final void E1(Bundle savedInstanceState)
    {
        super.E1(savedInstanceState);
    }

    // create the view hierarchy / layout for the controller view
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(LayoutRes.quote_meter_alert_view_ctrl, container, false);

        final int width = appConfig.shortSide;

        dialogWidth = MarketUtils.getSettingIndex(500);
        dialogHeight = MarketUtils.getSettingIndex(380);
        // Centers the window on the short side; if shortSide were 1080 and the scaled width 600,
        // dialogX = (1080 - 600) / 2 = 240.
        dialogX = (width - dialogWidth) / 2;

        // pull out all the views and make them ready for setup
        views.background = (RelativeLayout)view.findViewById(ViewIds.viewBG);
        views.galraTixView = (UCGalraTixView)view.findViewById(ViewIds.galraTixView);
        views.messageLabel = (TextView)view.findViewById(ViewIds.lbl_Message);
        views.leftButton = (Button)view.findViewById(ViewIds.btn_L);
        views.rightButton = (Button)view.findViewById(ViewIds.btn_R);
        views.separator = view.findViewById(ViewIds.view_Sep);

        return view;
    }

    @Override
    public final void P1(View view, Bundle savedInstanceState)
    {
        AlertViews controlViews = views;

        // connect the view delegate to the views
        controlViews.leftButton.setOnClickListener(this);
        // Both buttons share one listener; onClick tells them apart by view id, so F1 must have
        // found both buttons.
        controlViews.rightButton.setOnClickListener(this);
    }

    @Override
    public final Dialog c2(Bundle savedInstanceState)
    {
        Dialog dialog = super.c2(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside dismisses the dialog, which leads to onDismiss and its default action.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event)
    {
        event.getPropertyName();
        Object sender = event.getSource();

        // any status changed
        if(quoteState != null && sender.equals(quoteState))
        {
            // update components
            updateQuoteState();
        }
    }

    public final void performAction(int actionType, boolean showQuoteState)
    {
        QuoteRequester quoteRequester = this.quoteRequester;
        if(quoteRequester != null)
        {
            ModelBase symbolRequest = this.symbolRequest;

            // With showQuoteState true the request goes to a background UiUpdateTask3; otherwise
            // symbols are resent in real time, and actionType is only read on that second path.
            if(showQuoteState)
                MarketUtils.runInBackground(new UiUpdateTask3(quoteRequester, symbolRequest, 1));
            else
            {
                // clear the charge flag when no free quotes are left
                if(actionType == 3)
                {
                    SessionState session = quoteRequester.session;
                    PositionTracker quoteState = session.positionTracker;
                    if(quoteState.freeLeft == 0 && session.needChargeQuote)
                    {
                        session.needChargeQuote = false;
                        session.notifyListeners(ColumnType.IsNeedChargeQuote);
                    }
                }

                // resend the pending quote requests in real time
                if(symbolRequest != null && symbolRequest.values.size() > 0)
                {
                    // One event per symbol: with two values, two QuoteEvents carry the same count,
                    // type, category and level and differ only in symbol.
                    for(int i = 0, size = symbolRequest.values.size(); i < size; i++)
                    {
                        QuoteEvent quoteEvent = new QuoteEvent(symbolRequest.count, false);
                        quoteEvent.type = symbolRequest.type;
                        quoteEvent.category = symbolRequest.category;
                        quoteEvent.level = symbolRequest.level;
                        quoteEvent.symbol = symbolRequest.values.get(i);
                        quoteEvent.flag = true;
                        quoteEvent.data = null;
                        quoteRequester.requestQuote(quoteEvent);
                    }
                }
            }

            // On both paths the host gets a ViewRefreshTask on its UI thread and actionTaken is
            // set.
            RootActivity parent = quoteRequester.host;
            if(parent != null)
                parent.runOnUiThread(new ViewRefreshTask(parent, false, 1));

            actionTaken = true;
        }
    }

    // work out the alert type from the quote count and the quote limits
    public final void updateQuoteState()
    {
        AlertViews controlViews = views;

        if(controlViews != null && controlViews.galraTixView != null)
            controlViews.galraTixView.refreshAll();

        PositionTracker quoteState = this.quoteState;
        int count = this.quoteCount;
        int alertType = 0;

        /* do not bother quoting if zero count is specified or in quote free mode */
        if(quoteState != null && count != 0 && !quoteState.isFree)
        {
            // Order matters, since total capacity is checked before free quotes. With a limited
            // tracker, count 5, freeLeft 2, chargeLeft 1 gives 5 > 3, type 3; count 3, freeLeft 2,
            // chargeLeft 4 passes that check but 2 < 3 gives type 2; count 2, freeLeft 2 with
            // isExceedLimit gives type 1.
            if(!quoteState.isUnlimited && count > quoteState.freeLeft + quoteState.chargeLeft)
                alertType = 3; // delayed data only
            else if(quoteState.freeLeft < count)
                alertType = 2; // not enough free quotes
            else if(quoteState.isExceedLimit || (quoteState.freeLeft + quoteState.chargeLeft) == 0)
                alertType = 1; // max limit
        }

        // With a tracker present, type 0 shows an empty message and only the OK button.
        this.alertType = alertType;

        updateButtons();
    }

    // make sure the quote labels updated according to alert type
    public final void updateButtons()
    {
        // now check limits and show label
        final PositionTracker quoteState = this.quoteState;
        // Without a tracker nothing is posted, so the labels keep their previous text.
        if(quoteState != null)
        {
            // -1 means no text
            int messageId = -1;
            int leftTextId = -1;
            // Type 1 keeps the single OK button on the right; types 2 and 3 put OK on the left and
            // Cancel on the right.
            int rightTextId = StringRes.BTN_OK;

            // 0: NA, 1: max limit, 2: not enough, 3: delayed
            switch(alertType)
            {
                case 1:
                {
                    messageId = StringRes.MSG_REALTIME_QUOTE_EXCEED_LIMIT;
                    break;
                }

                case 3:
                {
                    messageId = StringRes.MSG_PROCEED_TO_DELAY;
                    leftTextId = StringRes.BTN_OK;
                    rightTextId = StringRes.BTN_CANCEL;
                    break;
                }

                case 2:
                {
                    messageId = StringRes.MSG_CHARGEABLE_QUOTE_TO_PROCEED;
                    leftTextId = StringRes.BTN_OK;
                    rightTextId = StringRes.BTN_CANCEL;
                    break;
                }
            }
            // end of switch

            final String leftText = leftTextId == -1 ? "" : MarketUtils.getStringRes(leftTextId);
            final String rightText = rightTextId == -1 ? "" : MarketUtils.getStringRes(rightTextId);
            final String messageText = messageId == -1 ? "" : MarketUtils.getStringRes(messageId);
            // INVISIBLE rather than GONE, so a hidden left button still keeps its layout space.
            final int leftVisibility = leftTextId == -1 ? View.INVISIBLE : View.VISIBLE;

            // run this on the UI thread
            MarketUtils.postToActivity(new AlertUpdater(this, messageText, leftText, leftVisibility, rightText), activity);
        }
    }

    // set the colors according to theme
    public final void applyColors()
    {
        final AlertViews controlViews = views;
        // Each view is null-checked, so any view not found in the layout is skipped.
        if(controlViews == null)
            return;

        final RelativeLayout background = controlViews.background;
        if(background != null)
            background.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_DEF_WHITE));

        final UCGalraTixView galraTixView = controlViews.galraTixView;
        if(galraTixView != null)
            galraTixView.setHighlighted(false);

        final TextView messageLabel = controlViews.messageLabel;
        if(messageLabel != null)
            messageLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_STEEL));

        final View separator = controlViews.separator;
        if(separator != null)
            separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_DEF_GRAY));
    }

    @Override
    public final void onChanged(final ObserverRegistry model, final ColumnType identifier)
    {
        // Only DisplaySettings events count; a language change posts ViewAction 11 to the meter
        // when it has rows and re-fetches localized label text through updateButtons.
        if(model instanceof DisplaySettings)
        {
            switch(identifier)
            {
                case CurrTheme:
                    applyColors();
                    break;

                case CurrLang:
                    // reload the localized labels
                    final UCGalraTixView galraTixView = views.galraTixView;
                    if(galraTixView != null && galraTixView.rows != null)
                        galraTixView.runOnUi(new ViewAction(11, galraTixView));

                    updateButtons();
                    break;
            }
        }
    }

    @Override
    public final void onClick(View view)
    {
        int actionType;
        boolean showQuoteState;

        final int id = view.getId();

        // Alert type 2 maps to actionType 3 and type 3 to actionType 2; for those types the left
        // OK button sends the request to the background task and the right Cancel button resends
        // in real time. Type 1 never shows quote state and type 0 always does, whichever button is
        // pressed.
        switch (alertType)
        {
            case 1:
                actionType = 1;
                showQuoteState = false;
                break;

            case 2:
                actionType = 3;
                showQuoteState = id == ViewIds.btn_L;
                break;

            case 3:
                actionType = 2;
                showQuoteState = id == ViewIds.btn_L;
                break;

            default:
                actionType = 1;
                showQuoteState = true;
                break;
        }

        performAction(actionType, showQuoteState);
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // A dismiss without a button press picks the same actionType as onClick but never shows
        // quote state for types 1 to 3, matching a Cancel press; type 0 still shows it.
        if(!actionTaken)
        {
            // make sure default behavior may take place.
            int actionType, alertType = this.alertType;
            boolean showQuoteState;

            switch(alertType)
            {
                case 1:
                    actionType = 1;
                    showQuoteState = false;
                    break;

                case 2:
                    actionType = 3;
                    showQuoteState = false;
                    break;

                case 3:
                    actionType = 2;
                    showQuoteState = false;
                    break;

                default:
                    actionType = 1;
                    showQuoteState = true;
                    break;
            }

            if(autoHandleOnDismiss)
                performAction(actionType, showQuoteState);
        }
    }
}
