/*
 * Shows an order's ORN together with a PIN field and OK and Cancel buttons, under a cancel-order
 * title. The PIN lives in the pin field and is mirrored into connectionState.refreshToken by
 * onInput. A number pad created in onCreate edits it in a popover when the PIN field gains focus.
 * onResume calls setSuspended, which reloads the PIN from the session, fills in the ORN and posts
 * a DeferredViewUpdater that shows the PIN row only when canEditPin allows; onPause clears the PIN
 * through resetFlags.
 */
package app.torlazo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Theme;
import app.delegate.LayoutRes;
import app.delegate.PressStateTouchListener;
import app.delegate.StringRes;
import app.delegate.TouchColorListener;
import resources.ViewIds;
import app.language.Language;
import app.login4.ClickAction;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.trade3.Order;
import app.trading.ui.ViewHolder;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.widget.InputMode;
import app.widget.NumPadListener;
import app.workspace.WorkspaceFragment;

import melbelio.ButtonClickRouter;

import table.scroll.TableTask;

import java.util.ArrayList;

public class CancelOrderFragment extends WorkspaceFragment implements NumPadListener, EditTextListener {
    public static final int DEFAULT_FLAG;
    public OrderBookFragment orderBook = null;
    public final ViewHolder viewHolder = new ViewHolder(this);
    public final ArrayList orderTypes = new ArrayList<>();
    /**
     * Order whose ORN is shown and whose exchange decides canEditPin; with null the ORN is empty
     * and the PIN row is hidden.
     */
    public Order order = null;
    public NumPadView numPad = null;
    /**
     * Current PIN text: empty at start, reloaded from the session on each resume and emptied by
     * resetFlags.
     */
    public String pin = "";

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Marks the flow as CancelOrder and clears orderTypes before adding ORN, so the list holds
     * exactly that one column.
     */
    public CancelOrderFragment() {
        mainType = FlowAction.CancelOrder;
        orderTypes.clear();
        orderTypes.add(ColumnType.ORN);
    }

    /**
     * Reapplies the title and the fixed texts of the ORN label, PIN label, OK and Cancel from
     * string resources.
     */
    @Override
    public final void onDataChanged(Language language) {
        updateTitle();
        setTextRes(viewHolder.drawerTitle, StringRes.TT_CANCEL_ORDER);
        setTextRes((TextView) viewHolder.titleBar, StringRes.LBL_ORN);
        setTextRes((TextView) viewHolder.drawer, StringRes.LBL_PIN);
        setTextRes((Button) viewHolder.searchButton, StringRes.BTN_OK);
        setTextRes((Button) viewHolder.editButton, StringRes.BTN_CANCEL);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The null check creates the pad only once per fragment instance; it runs in PIN mode,
        // accepts at most 6 characters and reports back to this fragment as its NumPadListener.
        if (numPad == null) {
            numPad = new NumPadView(activity);
            numPad.listener = this;
            numPad.setMode(InputMode.PIN);
            numPad.setMaxChar(6);
        }
    }

    @Override
    public final void setSuspended() {
        isSuspended = true;
        // The PIN is set each time, either to the session's refreshToken or to empty, depending on
        // the check on that token.
        SessionState sessionState = connectionState;
        boolean canEdit;
        String refreshToken = sessionState.refreshToken;
        if (!android.support.v4.media.session.g_2.n(refreshToken)) {
            pin = refreshToken;
        } else {
            pin = "";
        }
        // With no order, the ORN value shows as empty text.
        showMessage((TextView) viewHolder.titleCompact, order != null ? order.orn : "");
        if (canEditPin()) {
            canEdit = true;
        } else {
            canEdit = false;
        }
        // The PIN row's visibility is not set here; it is posted to the activity as a
        // DeferredViewUpdater of kind 0 with canEdit as its flag.
        MarketUtils.postToActivity(new DeferredViewUpdater(0, this, canEdit), activity);
        setPinText(pin);
    }

    @Override
    public final void onEnterPressed(CustEditText custEditText) {
    }

    @Override
    public final void onFocusGained(CustEditText custEditText) {
        boolean z;
        ViewHolder w0 = viewHolder;
        if (w0 != null) {
            // Only the PIN field opens the pad. The shown text is cleared and the pad buffers are
            // seeded with the stored PIN, then a popover is anchored to the left of the field: 350
            // by 350 when deviceType is 3, and 410 by 410 otherwise.
            if (custEditText == (CustEditText) w0.menuButton) {
                setPinText("");
                numPad.setBuffers("", pin);
                if (appSettings.deviceType == 3) {
                    z = true;
                } else {
                    z = false;
                }
                showPopoverInGroup(z ? 350 : 410, z ? 350 : 410, numPad, (CustEditText) w0.menuButton, Alignment.Left);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onReady() {
    }

    /**
     * After the base update, the pad is refreshed as well if it has been created.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        NumPadView numPadView = numPad;
        if (numPadView != null) {
            numPadView.refresh();
        }
    }

    @Override
    public final void onTextChanged(CustEditText custEditText, String str) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // View holder slot names differ from their roles here: titleBar is the ORN label,
        // titleCompact the ORN value, menuButton the PIN field, searchButton the OK button and
        // editButton the Cancel button.
        View inflate = layoutInflater.inflate(LayoutRes.cancelorder_view_ctrl, viewGroup, false);
        viewHolder.drawerTitle = (TextView) inflate.findViewById(ViewIds.lbl_Title);
        viewHolder.titleBar = (TextView) inflate.findViewById(ViewIds.lbl_ORN);
        viewHolder.titleCompact = (TextView) inflate.findViewById(ViewIds.lblVal_ORN);
        viewHolder.menuButton = (CustEditText) inflate.findViewById(ViewIds.edit_PIN);
        viewHolder.searchButton = (Button) inflate.findViewById(ViewIds.btn_OK);
        viewHolder.editButton = (Button) inflate.findViewById(ViewIds.btn_Cancel);
        viewHolder.backButton = inflate.findViewById(ViewIds.view_sep1);
        viewHolder.selectView = inflate.findViewById(ViewIds.view_sep2);
        viewHolder.drawerSelectView = (ProgressBar) inflate.findViewById(ViewIds.iconLoading);
        return inflate;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onFocusLost(CustEditText custEditText) {
    }

    /**
     * Each resume re-runs setSuspended, so the PIN, the ORN and the PIN row follow the current
     * session and order.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setSuspended();
    }

    /**
     * Returns false when there is no order. For an order whose exchange is FUTURES (once the check
     * on exchange passes), the futures login flag decides; any other exchange uses the main login
     * flag.
     */
    public final boolean canEditPin() {
        if (order == null) {
            return false;
        }
        if (!android.support.v4.media.session.g_2.n(order.exchange) && order.exchange.equals("FUTURES")) {
            return order.exchange.equals("FUTURES") && connectionState.futuresLoggedIn;
        }
        return connectionState.loggedIn;
    }

    /**
     * resetFlags(true) runs before the base pause and empties the PIN.
     */
    @Override
    public final void onPause() {
        resetFlags(true);
        super.onPause();
    }

    public final void setPinText(String str) {
        String str2;
        CustEditText custEditText;
        ViewHolder w0 = viewHolder;
        // A null value is shown as empty text.
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        custEditText = (CustEditText) w0.menuButton;
        showMessage(custEditText, str2);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewHolder w0 = viewHolder;
        // OK and Cancel each get a click action and a touch listener only if present. Making this
        // fragment the PIN field's listener is what routes its focus events to onFocusGained.
        if (w0.searchButton != null) {
            ((Button) w0.searchButton).setOnClickListener(new ClickAction(this, 11));
            ((Button) w0.searchButton).setOnTouchListener(new TouchColorListener(3, this));
        }
        if (w0.editButton != null) {
            ((Button) w0.editButton).setOnClickListener(new ButtonClickRouter(this, 3));
            ((Button) w0.editButton).setOnTouchListener(new PressStateTouchListener(2, this));
        }
        if (w0.menuButton != null) {
            ((CustEditText) w0.menuButton).listener = this;
        }
    }

    /**
     * Clears the highlight on the PIN field, ends its editing and redisplays the stored PIN.
     */
    @Override
    public final void onPopoverShown(PopoverController popoverController) {
        if (viewHolder.menuButton != null) {
            ((CustEditText) viewHolder.menuButton).setHighlight(false);
            ((CustEditText) viewHolder.menuButton).endEdit();
        }
        setPinText(pin);
    }

    /**
     * Shows the stored pin, not the str passed in; pin itself is updated by onInput, not here.
     */
    @Override
    public final void onNumPadValue(NumPadView numPadView, String str) {
        setPinText(pin);
        postUpdate();
    }

    /**
     * Displays the submitted text without storing it in pin.
     */
    @Override
    public final void onSubmit(String str) {
        setPinText(str);
    }

    @Override
    public final void resetFlags(boolean z) {
        super.resetFlags(z);
        pin = "";
    }

    /**
     * Overlay visibility changes through a TableTask of kind 5 posted to the activity.
     */
    @Override
    public final void setOverlayVisible(boolean z) {
        MarketUtils.postToActivity(new TableTask(this, z, 5), activity);
    }

    @Override
    public final void onItemChosen(QuoteEvent abstractConnection) {
        // Only OutboundPushRequest events are handled; a status with ordinal 5 hides the overlay,
        // and any other status leaves it as it is.
        if (!(abstractConnection instanceof OutboundPushRequest)) {
            return;
        }
        if (((OutboundPushRequest) abstractConnection).status.ordinal() == 5) {
            setOverlayVisible(false);
        }
    }

    @Override
    public final void onChanged(ObserverRegistry observerRegistry, ColumnType columnType) {
        super.onChanged(observerRegistry, columnType);
        if (observerRegistry instanceof SessionState) {
            columnType.ordinal();
        } else {
            boolean isOrder = observerRegistry instanceof Order;
        }
    }

    @Override
    public final void onInput(String str) {
        // A new value updates pin, the session's refreshToken and the field; a repeat of the same
        // value skips those steps, but postUpdate runs either way.
        if (!pin.equals(str)) {
            pin = str;
            connectionState.refreshToken = str;
            setPinText(str);
        }
        postUpdate();
    }

    @Override
    public final void onEditFinished(CustEditText custEditText) {
    }
}
