/*
 * Drives a form for moving a stock position from a sender account to a chosen payee, with a
 * selectable contract type and a quantity entered through a popover number pad. Data arrives
 * through onChanged: session updates rebuild the payee list, and updates from the sender position
 * or the selected contract refresh the type list and the maximum-quantity label. The payee and
 * type lists, the selected type and the quantity sentinel are shared state read by the display and
 * confirm-button helpers. Lifecycle callbacks create the popups and number pad once, bind views,
 * wire click listeners, and reload data on each resume.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.StringUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.brokerlist.DispatchClickListener;
import app.cache.SessionState;
import app.cashtransfer.ActionClickListener;
import app.cell.UiActionTask;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutIds;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.login4.ClickAction;
import app.quote.StockTransferViews;
import refresh.UiUpdateTask;
import app.trade3.Contract;
import app.trade3.StockPosition;
import app.ui2.AnchoredPopupDialog;
import app.ui2.EditTextListener;
import ui.EnableStateTask;
import app.ui2.ObserverRegistry;
import app.widget.InputMode;
import app.widget.NumPadListener;
import app.workspace.WorkspaceFragment;

import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Theme;

import app.popover.Alignment;
import app.popover.PopoverController;

import java.util.ArrayList;
import java.util.Locale;

public class StockTransferFormFragment extends WorkspaceFragment implements EditTextListener, NumPadListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set from outside this class; it is not read anywhere in this class.
     */
    public StockTransferRootFragment listener = null;

    /**
     * Holds every widget found in onCreateView; the theme, text and display helpers all read from
     * this single holder.
     */
    public final StockTransferViews views = new StockTransferViews(1);

    /**
     * Keys replayed into handleSenderUpdate by reloadData, one call per key, in this order.
     */
    public final ArrayList requiredKeys = new ArrayList();
    /**
     * Keys this fragment registers for on the selected contract, so quantity changes on that
     * contract reach onChanged.
     */
    public final ArrayList qtyKeys = new ArrayList();
    /**
     * Source list for typeOptions; handleSenderUpdate copies its non-null entries with a non-empty
     * key name into typeOptions.
     */
    public final ArrayList transferItems = new ArrayList();

    public AnchoredPopupDialog payeeDialog = null;
    public AnchoredPopupDialog typeDialog = null;
    public SingleSelectAdapter payeePanel = null;
    public StockPickerAdapter typePanel = null;

    public NumPadView numPad = null;

    /**
     * Payee choices: the session's client groups with the sender's code removed.
     */
    public final ArrayList payeeOptions = new ArrayList();
    /**
     * Filtered copy of transferItems; the confirm button is enabled only while this and
     * payeeOptions are both non-empty.
     */
    public final ArrayList typeOptions = new ArrayList();

    public StockPosition sender = null;
    public String payeeName = "";
    public Contract selectedType = null;

    /**
     * Long.MIN_VALUE is the "no quantity entered" sentinel; onFocusGained shows an empty pad for
     * it, and onSubmit and onEditFinished set it back.
     */
    public long qty = Long.MIN_VALUE;

    public CustEditText qtyInput = null;

    /* ---------------------------------------------------------
       Constructor
       --------------------------------------------------------- */
    public StockTransferFormFragment() {
        super();
        // Marks the workspace flow this fragment serves before any lifecycle callback runs.
        mainType = FlowAction.StockTransfer;

        // The lists were just created, so clearing them has no effect; the locks match the ones
        // other methods take on the option lists.
        synchronized (requiredKeys) {
            requiredKeys.clear();
            requiredKeys.add(ColumnType.ClientID);
            requiredKeys.add(ColumnType.TransList);
        }

        synchronized (qtyKeys) {
            qtyKeys.clear();
            qtyKeys.add(ColumnType.Qty);
        }
    }

    /* ---------------------------------------------------------
       App → Lifecycle
       --------------------------------------------------------- */

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume replays the required keys and the payee list, so the form reflects state
        // that changed while it was hidden.
        reloadData();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Resets the quantity field's background to its non-error style when the fragment leaves
        // the screen.
        updateQtyBackground(false);
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        StockTransferViews v = views;

        // The sender block uses the rounded header style and the transfer block the rounded body
        // style, so together they read as one panel.
        setBackgroundResourceOf(v.senderContainer, ColorKey.DRAW_BG_PANEL_ROUND_HEAD);
        setBackgroundResourceOf(v.transferContainer, ColorKey.DRAW_BG_PANEL_ROUND_BODY);

        int colorCaption = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);

        setTextColorOf(v.lblSenderCap, colorCaption);
        setTextColorOf(v.lblPayeeCap, colorCaption);
        setTextColorOf(v.lblTypeCap, colorCaption);
        setTextColorOf(v.lblMaxQtyCap, colorCaption);

        int colorValue = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

        setTextColorOf(v.lblNotAvailable, colorValue);
        setTextColorOf(v.lblSenderVal, colorValue);
        setTextColorOf(v.lblPayeeVal, colorValue);
        setTextColorOf(v.lblTypeVal, colorValue);
        setTextColorOf(v.lblMaxQtyVal, colorValue);

        int colorBackgroundSep = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);

        setBackgroundColorOf(v.separator1, colorBackgroundSep);
        setBackgroundColorOf(v.separator2, colorBackgroundSep);

        int colorBackgroundButton = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF);
        int colorBackgroundHighlight = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int colorBackgroundDisabled = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_DISABLE);
        int colorForegroundWhite = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);

        // The button may be absent if the layout lacks it, so each themed widget that can be null
        // is checked first.
        if (v.confirmButton != null) {
            v.confirmButton.setColors(colorBackgroundButton, colorBackgroundHighlight);
            v.confirmButton.setDisabledColors(colorBackgroundDisabled, colorForegroundWhite);
        }

        // The panels exist only after onAttach, so a theme change before attach skips them.
        if (payeePanel != null) {
            payeePanel.applyTheme(theme);
        }

        if (typePanel != null) {
            typePanel.applyTheme(theme);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container; the caller adds the returned view to the
        // hierarchy.
        View rootView = inflater.inflate(
                LayoutIds.stocktransfer_view_ctrl,
                container,
                false
        );

        StockTransferViews v = views;

        // Each lookup may return null if the layout lacks that id, which is why later methods
        // null-check fields such as confirmButton and qtyEdit.
        v.senderContainer = (ViewGroup) rootView.findViewById(
                ViewIds.view_SenderDetailsContainer
        );

        v.transferContainer = (ViewGroup) rootView.findViewById(
                ViewIds.view_TransferDetailsContainer
        );

        v.payeeContainer = (ViewGroup) rootView.findViewById(
                ViewIds.view_PayeeOptionsContainer
        );

        v.typeContainer = (ViewGroup) rootView.findViewById(
                ViewIds.view_TypeOptionsContainer
        );

        v.qtyEdit = (CustEditText) rootView.findViewById(
                ViewIds.txt_Qty
        );

        v.lblNotAvailable = (TextView) rootView.findViewById(
                ViewIds.lblCap_NotAvailable
        );

        v.lblSenderCap = (TextView) rootView.findViewById(
                ViewIds.lblCap_Sender
        );

        v.lblSenderVal = (TextView) rootView.findViewById(
                ViewIds.lblVal_Sender
        );

        v.lblPayeeCap = (TextView) rootView.findViewById(
                ViewIds.lblCap_Payee
        );

        v.lblPayeeVal = (TextView) rootView.findViewById(
                ViewIds.lblVal_Payee
        );

        v.lblTypeCap = (TextView) rootView.findViewById(
                ViewIds.lblCap_Type
        );

        v.lblTypeVal = (TextView) rootView.findViewById(
                ViewIds.lblVal_Type
        );

        v.lblMaxQtyCap = (TextView) rootView.findViewById(
                ViewIds.lblCap_MaxTransferQty
        );

        v.lblMaxQtyVal = (TextView) rootView.findViewById(
                ViewIds.lblVal_MaxTransferQty
        );

        v.payeeNotation = (ImageView) rootView.findViewById(
                ViewIds.notation_Payee
        );

        v.typeNotation = (ImageView) rootView.findViewById(
                ViewIds.notation_Type
        );

        v.confirmButton = (CustButton) rootView.findViewById(
                ViewIds.btn_Confirm
        );

        v.separator1 = rootView.findViewById(
                ViewIds.view_sep1
        );

        v.separator2 = rootView.findViewById(
                ViewIds.view_sep2
        );

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Each helper is built only while its field is null, so attaching again reuses the
        // existing number pad, panels and dialogs together with their state.
        if (numPad == null) {
            numPad = new NumPadView(activity);
            numPad.listener = this;
            numPad.setMode(InputMode.Qty);
            // Twelve characters bound the quantity; the largest twelve-digit value, 999999999999,
            // is far below Long.MAX_VALUE, so onSubmit can parse any all-digit pad entry without
            // overflow.
            numPad.setMaxChar(12);
        }

        if (payeePanel == null) {
            payeePanel = new SingleSelectAdapter(activity);
            payeePanel.owner = this;
        }

        if (payeeDialog == null) {
            payeeDialog = new AnchoredPopupDialog(activity);
            // Each dialog wraps its panel, so the panel must exist first; the order of the four
            // blocks matters.
            payeeDialog.setContentView(payeePanel);
        }

        if (typePanel == null) {
            typePanel = new StockPickerAdapter(activity);
            typePanel.listFragment = this;
        }

        if (typeDialog == null) {
            typeDialog = new AnchoredPopupDialog(activity);
            typeDialog.setContentView(typePanel);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StockTransferViews v = views;

        if (v.confirmButton != null) {
            // Each tappable area gets a listener bound to this fragment plus a numeric action
            // code, which the listener carries back when tapped.
            v.confirmButton.setOnClickListener(
                    new DispatchClickListener(
                            this,
                            5
                    )
            );
        }

        if (v.payeeContainer != null) {
            v.payeeContainer.setOnClickListener(
                    new ClickAction(
                            this,
                            14
                    )
            );
        }

        if (v.typeContainer != null) {
            v.typeContainer.setOnClickListener(
                    new ActionClickListener(
                            this,
                            6
                    )
            );
        }

        // The dialogs are anchored to the containers that open them; the null checks skip this if
        // onAttach has not created them.
        if (payeeDialog != null) {
            payeeDialog.anchorView = v.payeeContainer;
            payeeDialog.placement = 2;
        }

        if (typeDialog != null) {
            typeDialog.anchorView = v.typeContainer;
            typeDialog.placement = 2;
        }

        CustEditText qtyEdit = v.qtyEdit;

        if (qtyEdit != null) {
            // Routes focus, edit-finished and text events from the quantity field to this
            // fragment's EditTextListener methods.
            qtyEdit.listener = this;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDataChanged(Language language) {
        // Called when the language changes; every caption and the button label are re-set from
        // string resources.
        updateTitle();

        StockTransferViews v = views;

        setTextRes(v.lblNotAvailable, StringRes.LBL_NOT_AVAILABLE);
        setTextRes(v.lblSenderCap, StringRes.LBL_FROM);
        setTextRes(v.lblPayeeCap, StringRes.LBL_TO);
        setTextRes(v.lblTypeCap, StringRes.LBL_TYPE);
        setTextRes(v.lblMaxQtyCap, StringRes.LBL_MAX_QTY);

        setTextRes(v.confirmButton, StringRes.BTN_CONFIRM);
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType key) {
        super.onChanged(source, key);

        // Dispatches on the source type; updates from a position or contract are ignored unless
        // that object equals the current sender or selected type.
        if (source instanceof SessionState) {
            updatePayees(key, (SessionState) source);
        } else if (source instanceof StockPosition) {
            StockPosition sp = (StockPosition) source;

            if (sp.equals(sender)) {
                handleSenderUpdate(key, sp);
            }
        } else if (source instanceof Contract) {
            Contract c = (Contract) source;

            if (c.equals(selectedType)) {
                updateQtyDisplay(key, c);
            }
        }
    }

    @Override
    public final void onNumPadValue(NumPadView numPadView, String value) {
        // Refreshes first, then stores the pad's value through the same path as a typed submit.
        postUpdate();
        onSubmit(value);
    }

    @Override
    public final void onInput(String value) {
        // Partial pad input only schedules a refresh; qty changes only when onSubmit runs.
        postUpdate();
    }

    @Override
    public final void onTextChanged(CustEditText editText, String value) {
    }

    @Override
    public final void onEditFinished(CustEditText editText) {
        // Finishing an edit of the quantity field discards the entry: qty returns to the sentinel
        // and the field is cleared.
        updateQtyBackground(false);

        StockTransferViews v = views;

        if (editText == v.qtyEdit) {
            qty = Long.MIN_VALUE;

            editText.clearText();
        }
    }

    @Override
    public final void onEnterPressed(CustEditText editText) {
    }

    @Override
    public final void onFocusGained(CustEditText editText) {
        // Records this field as the active edit text before styling it and posting the focus
        // action.
        WorkspaceFragment.setActiveEditText(editText);
        updateQtyBackground(false);

        MarketUtils.postToActivity(
                new UiActionTask(
                        this,
                        editText,
                        16
                ),
                activity
        );

        StockTransferViews v = views;

        if (editText == v.qtyEdit) {
            // Popover size in pixels of the number pad; the compact class shrinks it from 410 to
            // 350 per side.
            int width = 410;
            int height = 410;
            // layout mode 3 uses the smaller numpad popover
            boolean compact = appSettings.screenSizeClass == 3;

            if (compact) {
                width = 350;
                height = 350;
            }

            Alignment anchorPlacement = Alignment.Any;
            long value = qty;
            String initialValue = "";

            // Example: qty 1500 seeds both pad buffers with "1500"; the sentinel seeds them with
            // "". Locale.US keeps the digits ASCII so parseLong can read them back.
            if (value != Long.MIN_VALUE) {
                initialValue = String.format(Locale.US, "%d", value);
            }

            numPad.setBuffers(initialValue, initialValue);
            // Shows the pad anchored to the quantity field; any alignment is allowed so the
            // popover can pick whichever side fits.
            showPopoverInGroup(width, height, numPad, v.qtyEdit, anchorPlacement);
        }
    }

    @Override
    public final void onFocusLost(CustEditText editText) {
        // Null is ignored; only the field stored in qtyInput runs the editor action, and the
        // reference is dropped so it runs at most once per store.
        if (editText == null) {
            return;
        }

        if (qtyInput == editText) {
            onEditorAction(editText, false);
            qtyInput = null;
        }

        editText.setHighlight(false);
        editText.refreshView();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void onPopoverShown(PopoverController popover) {
        StockTransferViews v = views;

        // Clears the field highlight once the pad popover is shown.
        if (v.qtyEdit != null) {
            v.qtyEdit.setHighlight(false);
            v.qtyEdit.refreshView();
        }
    }

    @Override
    public final void O1() {
        E = true;
    }

    @Override
    public final void resetFlags(boolean forceReset) {
        super.resetFlags(forceReset);
        postUpdate();

        // A retained instance keeps its form across resets unless forceReset is set; otherwise all
        // entry state is cleared.
        if (!getRetainInstance() || forceReset) {
            resetForm();
        }
    }

    @Override
    public final void onSubmit(String value) {
        long parsed;

        // Null or empty input maps to the sentinel; non-numeric text makes Long.parseLong throw
        // NumberFormatException, which propagates to the caller.
        if (StringUtil.isNullOrEmpty(value) == false) {
            parsed = Long.parseLong(value);
        } else {
            parsed = Long.MIN_VALUE;
        }

        // A UI refresh is posted only when the value really changes; resubmitting "250" while qty
        // is already 250 does nothing.
        if (parsed != qty) {
            qty = parsed;

            // Display
            MarketUtils.postToActivity(
                    new UiUpdateTask(
                            10,
                            this
                    ),
                    activity
            );
        }
    }

    /* ---------------------------------------------------------
       Internal
       --------------------------------------------------------- */

    public final void resetForm() {
        // Clears the quantity and drops the stored input reference before touching selection or
        // labels.
        qty = Long.MIN_VALUE;
        qtyInput = null;

        // Unregisters from the old contract first so its later updates stop reaching onChanged;
        // the type label then reads "" because the selection is now null.
        setSelectedType(null);

        StockTransferViews v = views;

        // The sender label keeps the sender's code; only type and quantity state are cleared.
        setTextOf(v.lblSenderVal, (sender != null) ? sender.code : "");
        updatePayeeDisplay();
        setTextOf(v.lblTypeVal, (selectedType != null) ? selectedType.currency : "");
        updateQtyDisplay(ColumnType.Qty, selectedType);
        MarketUtils.postToActivity(
                new UiUpdateTask(
                        10,
                        this
                ),
                activity
        );
    }

    public final void updateQtyBackground(boolean isError) {
        // Styling is posted to the activity rather than applied here; the styler gets the normal,
        // error and highlight drawables plus the quantity caption.
        MarketUtils.postToActivity(
                new EditTextStyler(
                        views.qtyEdit,
                        isError,
                        DrawableIds.bg_edit_text_white_round,
                        DrawableIds.bg_edit_text_white_round_red,
                        DrawableIds.bg_edit_text_white_round_highlight,
                        StringRes.LBL_QTY
                ),
                activity
        );
    }

    public final void handleSenderUpdate(ColumnType key, StockPosition position) {
        // Check parameters
        if ((key == ColumnType.None) || (position == null)) {
            return;
        }

        // Handle by key ordinal
        switch (key.ordinal()) {
            case 176:
                // Rebuild the selectable types from the transfer items
                synchronized (typeOptions) {
                    typeOptions.clear();

                    // Example: items [A, null, B] where B's key name is empty give options [A]; if
                    // B was selected it is no longer contained, so the selection falls back to A.
                    for (Contract contract : (ArrayList<Contract>) transferItems) {
                        if (contract == null) {
                            continue;
                        }

                        if (StringUtil.isNullOrEmpty(contract.key.name)) {
                            continue;
                        }

                        typeOptions.add(contract);
                    }

                    Contract item = selectedType;

                    if (item != null) {
                        if (typeOptions.contains(item) == false) {
                            item = null;
                        }
                    }

                    // With no surviving selection the first option is chosen; with no options the
                    // selection becomes null and the max-quantity label is cleared.
                    if (item == null) {
                        if (typeOptions.size() > 0) {
                            item = (Contract) typeOptions.get(0);
                        }
                    }

                    setSelectedType(item);
                    // Re-evaluated here because the type list just changed.
                    updateSubmitButton();
                }
                break;

            case 489:
                // Only refreshes the sender label from the current sender field, not from the
                // position passed in.
                setTextOf(views.lblSenderVal, (sender != null) ? sender.code : "");
                break;
        }
    }

    public final void setSelectedType(Contract contract) {
        // Registration follows the selection: the old contract is unregistered for qtyKeys before
        // the new one is registered, so at most one contract feeds this fragment.
        if (selectedType != null) {
            selectedType.unregisterAll(this, qtyKeys);
            selectedType = null;
        }

        if (contract != null) {
            selectedType = contract;
            selectedType.registerAll(this, qtyKeys);
        }

        setTextOf(views.lblTypeVal, (selectedType != null) ? selectedType.currency : "");
        // A null selection makes updateQtyDisplay return early, so the max quantity label is
        // cleared here instead.
        if (selectedType == null) {
            setTextOf(views.lblMaxQtyVal, "");
        }
        // With a contract set, this immediately fills the max-quantity label from its balance
        // instead of waiting for an update.
        updateQtyDisplay(ColumnType.Qty, selectedType);
    }

    public final void reloadData() {
        StockPosition position = sender;

        if (position == null) {
            // Without a sender a blank placeholder position is used, so every required key still
            // runs handleSenderUpdate.
            position = new StockPosition("", "");
        }

        // Animation is off during the replay so the bulk refresh does not animate each label; it
        // is turned back on afterwards.
        allowAnimation = false;

        // Update main panel
        for (ColumnType key : (ArrayList<ColumnType>) requiredKeys) {
            handleSenderUpdate(key, position);
        }

        allowAnimation = true;

        // Show data
        updatePayees(ColumnType.ClientGroups, connectionState);
        MarketUtils.postToActivity(
                new UiUpdateTask(
                        10,
                        this
                ),
                activity
        );
    }

    public final void updatePayees(ColumnType key, SessionState cache) {
        // Check parameters
        if ((key == ColumnType.None) || (cache == null)) {
            return;
        }

        // Handle by key ordinal
        switch (key.ordinal()) {
            case 147:
                synchronized (payeeOptions) {
                    payeeOptions.clear();

                    // Works on a copy, so removing the sender's code leaves the session's own list
                    // unchanged; ArrayList.remove(Object) drops only the first matching entry.
                    ArrayList list = new ArrayList(cache.clientGroups);

                    if ((sender != null) && list.contains(sender.code)) {
                        list.remove(sender.code);
                    }

                    if (list.size() > 0) {
                        payeeOptions.addAll(list);
                    }

                    // Example: groups [X, Y, Z] with sender Y give options [X, Z]; a stored payee
                    // "Q" is not among them, so it is cleared and then replaced by "X".
                    if ((StringUtil.isNullOrEmpty(payeeName) == false) && (payeeOptions.contains(payeeName) == false)) {
                        payeeName = "";
                    }

                    if ((StringUtil.isNullOrEmpty(payeeName) == true) && (payeeOptions.size() > 0)) {
                        payeeName = (String) payeeOptions.get(0);
                    }

                    updatePayeeDisplay();
                    updateSubmitButton();
                }
                break;
        }
    }

    public final void updateQtyDisplay(ColumnType key, Contract contract) {
        // Check parameters
        if ((key == ColumnType.None) || (contract == null)) {
            return;
        }

        // Handle by key ordinal
        switch (key.ordinal()) {
            case 528:
                // The label shows the contract's balance as the transferable maximum, formatted as
                // a quantity.
                String displayText = PriceFormatter.format(QuoteField.FormatQty, contract.balance);

                setTextOf(views.lblMaxQtyVal, displayText);
                break;
        }
    }

    public final void updateSubmitButton() {
        postUpdate();

        // Readiness depends only on both lists having entries; the entered quantity is not checked
        // here.
        final boolean ready = (payeeOptions.size() > 0) && (typeOptions.size() > 0);

        MarketUtils.postToActivity(
                new EnableStateTask(
                        this,
                        ready,
                        15
                ),
                activity
        );
    }

    public final void updatePayeeDisplay() {
        // A null or empty payee name shows as an empty label.
        String displayText = "";

        if (StringUtil.isNullOrEmpty(payeeName) == false) {
            displayText = payeeName;
        }

        setTextOf(views.lblPayeeVal, displayText);
    }
}
