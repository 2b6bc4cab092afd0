/*
 * Implements an on-screen numeric keypad that builds a typed value in inputBuffer and reports it
 * through an optional NumPadCallback. The constructor picks the field mode from the displayType
 * attribute, inflates one of two layouts, attaches a click handler to each control it finds, and
 * ends with refreshInputMode. A key press goes through onKeyClick, then adjustInput, then
 * appendText, which enforces maxChars and passes the running text to the callback.
 * setAvailableModes copies the supplied modes into activeModes, and the first entry becomes
 * inputMode. Layout changes are posted to the host activity as tasks, and the view is registered
 * with DisplaySettings only while it is attached to a window.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.StyleIds;
import app.delegate.UiActionRunnable;
import app.delegate.UiActionTask;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.quote2.ClickHandler;
import app.language.Language;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.g2ff.TaskRunnable;
import app.ui4.BaseView;
import app.ui4.InputMode;
import app.ui4.NumPadActionClick;
import app.ui4.NumPadCallback;
import app.ui4.NumPadCloseClick;
import app.ui4.NumPadCommandClick;
import app.ui4.NumPadConfirmClick;
import app.ui4.NumPadDotClick;
import app.ui4.NumPadEditorActionListener;
import app.ui4.NumPadLayoutTask;
import app.ui4.NumPadResetClick;
import app.ui4.NumPadTextWatcher;
import app.ui4.NumPadViews;
import app.ui4.OrderField;

public class TCUCNumPadView extends BaseView implements DataObserver {

    /**
     * Ids of the nine digit keys 1 to 9. The constructor gives each one a NumPadActionClick, and
     * applyTheme gives each the first background pair with dark text. The zero, triple-zero and
     * decimal keys are looked up by their own ids.
     */
    public static final int[] KEYPAD_BUTTON_IDS = {
        ViewIds.btn_keypad_1, ViewIds.btn_keypad_2, ViewIds.btn_keypad_3,
        ViewIds.btn_keypad_4, ViewIds.btn_keypad_5, ViewIds.btn_keypad_6,
        ViewIds.btn_keypad_7, ViewIds.btn_keypad_8, ViewIds.btn_keypad_9
    };

    /**
     * Receives entered text, submissions and the value reported on hide. Every use checks it for
     * null first, so the pad also works with no callback set.
     */
    public NumPadCallback callback = null;
    public final NumPadViews views = new NumPadViews();
    /**
     * Target for tasks posted through MarketUtils.postToActivity. It stays null when the view is
     * built from a context that is not an Activity.
     */
    public Activity activity = null;
    /**
     * Holds the typed value. appendText keeps its length within maxChars, setInputText replaces it
     * and copies it into the input field, and setMode clears it.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    /**
     * Cleared together with inputBuffer each time setMode changes the field mode.
     */
    public final StringBuilder modeBuffer = new StringBuilder();
    /**
     * Modes supplied through setAvailableModes. copyModes copies them into activeModes, and
     * refreshInputMode then uses the first entry as inputMode. Both lists are locked with
     * synchronized blocks whenever they are copied.
     */
    public final ArrayList availableModes = new ArrayList();
    public final ArrayList activeModes = new ArrayList();
    /**
     * Upper bound on the length of inputBuffer. setMaxChar turns zero or a negative value into
     * this default of 12.
     */
    public int maxChars = 12;
    public OrderField mode;
    public InputMode inputMode;

    public TCUCNumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Price is the default field mode and is kept unless the displayType attribute selects
        // another.
        OrderField orderField = OrderField.Price;
        this.mode = orderField;
        this.inputMode = InputMode.None;

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        int displayType = 0;
        if (attrs != null) {
            // The TypedArray is recycled right after the single read, as the framework requires.
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleIds.NumPadView);
            displayType = styledAttrs.getInt(StyleIds.NumPadView_displayType, 0);
            styledAttrs.recycle();
        }

        // displayType 1 selects PIN and 2 selects Qty. 0, a missing attribute or any other value
        // keeps Price.
        if (displayType == 1) {
            orderField = OrderField.PIN;
        } else if (displayType == 2) {
            orderField = OrderField.Qty;
        }
        this.mode = orderField;

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(BaseView.initialized ? LayoutRes.mx_num_pad_view : LayoutRes.tc_num_pad_view, this, true);

        // findViewById returns null when the inflated layout lacks an id. For that reason every
        // listener below is set inside a null check.
        this.views.panel = (RelativeLayout) findViewById(ViewIds.view_Top);
        this.views.buttonRow = (RelativeLayout) findViewById(ViewIds.view_Mid);
        this.views.container = (RelativeLayout) findViewById(ViewIds.viewBlank);
        this.views.headerView = (CustImageButton) findViewById(ViewIds.btn_NumPad);
        this.views.moreButton = (CustImageButton) findViewById(ViewIds.btn_Default);
        this.views.numPadRoot = (CustImageButton) findViewById(ViewIds.btn_Market);
        this.views.clearButton = (CustImageButton) findViewById(ViewIds.btn_Close);
        this.views.iconButton = (ImageButton) findViewById(ViewIds.btn_keypad_Back);
        this.views.confirmButton = (Button) findViewById(ViewIds.btn_keypad_Confirm);
        this.views.submitButton = (Button) findViewById(ViewIds.btn_Next);
        this.views.cancelButton = (Button) findViewById(ViewIds.btn_HK);
        this.views.priceLabel = (Button) findViewById(ViewIds.btn_SH);
        this.views.qtyLabel = (Button) findViewById(ViewIds.btn_SZ);
        this.views.titleLabel = (Button) findViewById(ViewIds.btn_keypad_Decimal);
        this.views.hintLabel = (Button) findViewById(ViewIds.btn_keypad_Zero);
        this.views.errorLabel = (Button) findViewById(ViewIds.btn_keypad_Zero_Tri);

        // Views with these ids that are not Buttons are skipped and get no listener.
        for (int buttonId : KEYPAD_BUTTON_IDS) {
            View keyButton = findViewById(buttonId);
            if (keyButton instanceof Button) {
                ((Button) keyButton).setOnClickListener(new NumPadActionClick(this, 0));
            }
        }

        // The same handler class is attached with different integer arguments; for example,
        // NumPadCommandClick gets 1 on moreButton, 2 on priceLabel and 0 on qtyLabel.
        CustImageButton headerButton = this.views.headerView;
        if (headerButton != null) {
            headerButton.setOnClickListener(new NumPadActionClick(this, 1));
        }

        CustImageButton moreButton = this.views.moreButton;
        if (moreButton != null) {
            moreButton.setOnClickListener(new NumPadCommandClick(this, 1));
        }

        CustImageButton numpadButton = this.views.numPadRoot;
        if (numpadButton != null) {
            numpadButton.setOnClickListener(new NumPadDotClick(this, 1));
        }

        CustImageButton clearButton = this.views.clearButton;
        if (clearButton != null) {
            clearButton.setOnClickListener(new NumPadResetClick(this, 1));
        }

        Button confirmButton = this.views.confirmButton;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new NumPadConfirmClick(this, 1));
        }

        Button submitButton = this.views.submitButton;
        if (submitButton != null) {
            submitButton.setOnClickListener(new NumPadCloseClick(this, 1));
        }

        View iconButton = this.views.iconButton;
        if (iconButton != null) {
            iconButton.setOnClickListener(new ClickHandler(5, this));
        }

        Button cancelButton = this.views.cancelButton;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new NumPadActionClick(this, 2));
        }

        Button priceButton = this.views.priceLabel;
        if (priceButton != null) {
            priceButton.setOnClickListener(new NumPadCommandClick(this, 2));
        }

        Button qtyButton = this.views.qtyLabel;
        if (qtyButton != null) {
            qtyButton.setOnClickListener(new NumPadCommandClick(this, 0));
        }

        Button titleButton = this.views.titleLabel;
        if (titleButton != null) {
            titleButton.setOnClickListener(new NumPadDotClick(this, 0));
        }

        Button hintButton = this.views.hintLabel;
        if (hintButton != null) {
            hintButton.setOnClickListener(new NumPadResetClick(this, 0));
        }

        Button errorButton = this.views.errorLabel;
        if (errorButton != null) {
            errorButton.setOnClickListener(new NumPadConfirmClick(this, 0));
        }

        RelativeLayout container = this.views.container;
        if (container != null) {
            container.setOnClickListener(new NumPadCloseClick(this, 0));
        }

        // The null guard means the editor-action listener and the text watcher are attached only
        // once. The findViewById result is used without a check, so the layout must contain an
        // EditText with id textview1.
        if (this.views.inputField == null) {
            this.views.inputField = (EditText) findViewById(ViewIds.textview1);
            this.views.inputField.setOnEditorActionListener(new NumPadEditorActionListener(this));
            this.views.inputField.addTextChangedListener(new NumPadTextWatcher(this, 0));
        }

        // At this point activeModes is still empty, so inputMode stays None and is reapplied with
        // force, which posts the mode task once.
        refreshInputMode();
    }

    /**
     * The soft keyboard is touched only in Default input mode: hiding closes the IME and clears
     * focus, while showing requests focus and asks the IME to show implicitly. In every mode the
     * whole view then becomes INVISIBLE or VISIBLE, and INVISIBLE still keeps its layout space.
     */
    private void setViewHidden(Boolean shouldHide) {
        InputMode inputMode = this.inputMode;
        InputMode inputMode2 = InputMode.Default;
        if (inputMode == inputMode2) {
            NumPadViews numPadViews = this.views;
            if (numPadViews.inputField != null) {
                boolean hidden = shouldHide.booleanValue();
                EditText editText = numPadViews.inputField;
                if (hidden) {
                    hideKeyboard(editText);
                } else {
                    if (editText != null) {
                        editText.requestFocus();
                        ((InputMethodManager) this.context.getSystemService("input_method")).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        }

        int visibility = android.view.View.INVISIBLE;
        if (!shouldHide.booleanValue()) {
            visibility = android.view.View.VISIBLE;
        }
        setVisibility(visibility);
    }

    /**
     * Restyles every control from the current theme through MarketUtils lookups; the theme
     * argument itself is never read. Digit keys and the Zero, Zero_Tri and Decimal keys get the
     * first image pair with dark text. The Next, Done and market buttons get the second pair with
     * light text.
     */
    public final void applyTheme(Theme theme) {
        // 0 is fully transparent, so the top and middle panel colours set below show through.
        setBackgroundColor(0);

        RelativeLayout panel = this.views.panel;
        if (panel != null) {
            panel.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_NUMPAD_TOP));
        }

        RelativeLayout buttonRow = this.views.buttonRow;
        if (buttonRow != null) {
            buttonRow.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_NUMPAD_MID));
        }

        int normalKeyButton = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMKEY1_N);
        int pressedKeyButton = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMKEY1_H);
        int normalActionButton = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMKEY2_N);
        int pressedActionButton = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMKEY2_H);
        int normalUtilityButton = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMKEY3_N);
        int pressedUtilityButton = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMKEY3_H);

        int darkText = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        int lightText = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_WHITE);

        for (int buttonId : KEYPAD_BUTTON_IDS) {
            Button keyButton = (Button) findViewById(buttonId);
            if (keyButton != null) {
                g_2.setStateBackground(keyButton, normalKeyButton, pressedKeyButton);
                keyButton.setTextColor(darkText);
            }
        }

        Button submitButton = this.views.submitButton;
        if (submitButton != null) {
            g_2.setStateBackground(submitButton, normalActionButton, pressedActionButton);
            this.views.submitButton.setTextColor(lightText);
        }

        Button confirmButton = this.views.confirmButton;
        if (confirmButton != null) {
            g_2.setStateBackground(confirmButton, normalActionButton, pressedActionButton);
            this.views.confirmButton.setTextColor(lightText);
        }

        Button hintButton = this.views.hintLabel;
        if (hintButton != null) {
            g_2.setStateBackground(hintButton, normalKeyButton, pressedKeyButton);
            this.views.hintLabel.setTextColor(darkText);
        }

        Button errorButton = this.views.errorLabel;
        if (errorButton != null) {
            g_2.setStateBackground(errorButton, normalKeyButton, pressedKeyButton);
            this.views.errorLabel.setTextColor(darkText);
        }

        Button titleButton = this.views.titleLabel;
        if (titleButton != null) {
            g_2.setStateBackground(titleButton, normalKeyButton, pressedKeyButton);
            this.views.titleLabel.setTextColor(darkText);
        }

        View iconButton = this.views.iconButton;
        if (iconButton != null) {
            // The back key uses the third image pair only when BaseView.initialized is set, the
            // same flag that picks the layout in the constructor; otherwise it uses the second
            // pair.
            int backgroundNormal = BaseView.initialized ? normalUtilityButton : normalActionButton;
            int backgroundPressed = BaseView.initialized ? pressedUtilityButton : pressedActionButton;
            iconButton.setBackground(g_2.createStateList(iconButton.getContext(), backgroundNormal, backgroundPressed, 0));
        }

        Button cancelButton = this.views.cancelButton;
        if (cancelButton != null) {
            g_2.setStateBackground(cancelButton, normalActionButton, pressedActionButton);
            this.views.cancelButton.setTextColor(lightText);
        }

        Button priceButton = this.views.priceLabel;
        if (priceButton != null) {
            g_2.setStateBackground(priceButton, normalActionButton, pressedActionButton);
            this.views.priceLabel.setTextColor(lightText);
        }

        Button qtyButton = this.views.qtyLabel;
        if (qtyButton != null) {
            g_2.setStateBackground(qtyButton, normalActionButton, pressedActionButton);
            this.views.qtyLabel.setTextColor(lightText);
        }

        // headerView and numPadRoot are given the same IMG_BTN_NUMPAD image set of three states.
        CustImageButton numpadButton = this.views.numPadRoot;
        if (numpadButton != null) {
            g_2.setStateImages(numpadButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMPAD_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMPAD_H), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMPAD_D));
        }

        CustImageButton moreButton = this.views.moreButton;
        if (moreButton != null) {
            g_2.setStateImages(moreButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_KEYBOARD_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_KEYBOARD_H), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_KEYBOARD_D));
        }

        CustImageButton clearButton = this.views.clearButton;
        if (clearButton != null) {
            g_2.setStateImages(clearButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CLOSE_KEYBOARD_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CLOSE_KEYBOARD_H), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CLOSE_KEYBOARD_D));
        }

        CustImageButton headerButton = this.views.headerView;
        if (headerButton != null) {
            g_2.setStateImages(headerButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMPAD_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMPAD_H), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_NUMPAD_D));
        }
    }

    /**
     * The key text comes from the view's tag, so a key with no String tag is ignored. Trace in
     * mode ordinal 1 with an empty buffer: tag "0" or "000" is replaced by an empty string before
     * adjustInput, while tag "5" goes through unchanged. appendText runs only when g_2.n(adjusted)
     * is false.
     */
    public final void onKeyClick(View keyView) {
        if (keyView == null) {
            return;
        }

        Object tag = keyView.getTag();
        if (!(tag instanceof String)) {
            return;
        }

        String price = (String) tag;
        // Zero keys pressed on an empty buffer in this mode add nothing
        int startsCents = 0;
        if (this.mode.ordinal() == 1 && this.inputBuffer.length() == 0 && (price.equals("0") || price.equals("000"))) {
            startsCents = 1;
        }

        String adjusted = adjustInput(startsCents != 0 ? "" : price);
        if (!g_2.n(adjusted)) {
            appendText(adjusted);
        }
    }

    /**
     * The String parameter is only a guard and is not the InputMode field; when g_2.n returns true
     * for it, nothing is sent. Otherwise onOrderSubmitted receives the whole buffer, not the
     * argument, together with market.
     */
    public final void submitValue(String inputMode, Market2 market) {
        if (g_2.n(inputMode)) {
            return;
        }

        NumPadCallback numPadCallback = this.callback;
        if (numPadCallback != null) {
            numPadCallback.onOrderSubmitted(this.inputBuffer.toString(), market);
        }
    }

    /**
     * The button row height comes from MarketUtils.getSettingIndex, given 0 in Default input mode
     * and 310 in any other mode. The new params are set before UiUpdateTask is posted, so the
     * deferred task runs after the height change has been requested.
     */
    public final void updateLayoutHeight() {
        View buttonRow = this.views.buttonRow;
        if ((RelativeLayout) buttonRow != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((RelativeLayout) buttonRow).getLayoutParams();
            int setting = 0;
            if (this.inputMode != InputMode.Default) {
                setting = 310;
            }
            params.height = MarketUtils.getSettingIndex(setting);
            this.views.buttonRow.setLayoutParams(params);
            post(new UiUpdateTask(10, this));
        }
    }

    /**
     * The language argument is not read, because the labels come from fixed StringRes ids.
     * onRefresh then reposts the layout task so that visibility matches the current modes.
     */
    public final void updateButtonLabels(Language language) {
        Button cancelButton = this.views.cancelButton;
        if (cancelButton != null) {
            cancelButton.setText(StringRes.BTN_MKT_HK);
        }
        Button priceButton = this.views.priceLabel;
        if (priceButton != null) {
            priceButton.setText(StringRes.BTN_MKT_SH);
        }
        Button qtyButton = this.views.qtyLabel;
        if (qtyButton != null) {
            qtyButton.setText(StringRes.BTN_MKT_SZ);
        }
        Button submitButton = this.views.submitButton;
        if (submitButton != null) {
            submitButton.setText(StringRes.BTN_NEXT);
        }
        Button confirmButton = this.views.confirmButton;
        if (confirmButton != null) {
            confirmButton.setText(StringRes.BTN_DONE);
        }
        onRefresh();
    }

    /**
     * Only the delete key-down trims, so one press trims one character.
     * Trimming goes through setInputText so the buffer and the field stay equal. A key-down that
     * trims is consumed; other events are passed on to super.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            EditText input = this.views.inputField;
            if (input != null) {
                String text = input.getText().toString();
                if (text != null && text.length() > 0) {
                    // Example: field text "12.5" becomes "12." in both the buffer and the field.
                    // setInputText also moves the cursor to the end.
                    setInputText(text.substring(0, text.length() - 1));
                    return true;
                }
            }
        }
        // Key-up events, other keys and a delete on an empty field all reach the default handling.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onRefresh() {
        // Traces: mode Qty with inputMode NumPad gives price false, qty true, field true and
        // market row false. Price with StockHKSESZ gives false, false, false, true. Any other
        // inputMode hides all four.
        boolean showPriceKey = this.mode == OrderField.Price && this.inputMode == InputMode.NumPad;
        boolean showQtyKey = this.mode == OrderField.Qty && this.inputMode == InputMode.NumPad;
        boolean showInputField = this.inputMode == InputMode.NumPad;
        boolean showStockHK = this.inputMode == InputMode.StockHKSESZ;
        MarketUtils.postToActivity(new NumPadLayoutTask(this, showPriceKey, showQtyKey, showInputField, showStockHK), this.activity);
    }

    /**
     * A chunk that would overflow is dropped whole. For example, with maxChars 12 and 11
     * characters buffered, "000" would make 14 and is not appended, not even partly. After each
     * append the callback receives the full running text, not just the new characters.
     */
    public final void appendText(String text) {
        StringBuilder sb = this.inputBuffer;
        if (sb.length() + text.length() > this.maxChars) {
            return;
        }
        sb.append(text);
        if (this.callback != null) {
            this.callback.onTextEntered(sb.toString());
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // The view listens for keyboard height and show-keyboard changes only while attached.
        // onDetachedFromWindow removes both registrations, so a detached pad gets no onChanged
        // calls.
        super.onAttachedToWindow();
        DisplaySettings displaySettings = this.settingsStore;
        ColumnType columnType = ColumnType.KeyboardHeightDP;
        displaySettings.register(this, columnType);
        this.settingsStore.register(this, ColumnType.IsShowKeyboard);
        post(new UiActionRunnable(8, this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DisplaySettings displaySettings = this.settingsStore;
        ColumnType columnType = ColumnType.KeyboardHeightDP;
        displaySettings.unregister(this, columnType);
        this.settingsStore.unregister(this, ColumnType.IsShowKeyboard);
    }

    /**
     * Without force, setting the current mode again does nothing. With force, the mode is
     * reapplied and UiActionTask is posted even when the mode is unchanged; refreshInputMode and
     * showKeypad rely on this.
     */
    public final void setInputMode(InputMode mode, Boolean force) {
        if (!force) {
            if (mode == this.inputMode) {
                return;
            }
        }
        this.inputMode = mode;
        MarketUtils.postToActivity(new UiActionTask(7, this), this.activity);
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType column) {
        // Only DisplaySettings notifications are handled. The branches compare raw ordinals, so
        // they depend on ColumnType keeping its order. 871 posts a RunnableDispatcher through
        // postToUi, and 872 dismisses the pad only when firstRun is false and inputMode is
        // Default.
        if (registry instanceof DisplaySettings) {
            DisplaySettings settings = (DisplaySettings) registry;
            int ordinal = column.ordinal();
            if (ordinal != 871) {
                if (ordinal == 872 && !settings.firstRun && this.inputMode.equals(InputMode.Default)) {
                    dismissKeypad();
                }
            } else {
                MarketUtils.postToUi(new RunnableDispatcher(12, this));
            }
        }
    }

    /**
     * Locks activeModes and then availableModes. setAvailableModes releases its own lock on
     * availableModes before calling here, so within this class the two locks are always taken in
     * that one order. Example: availableModes [NumPad, Default] replaces whatever activeModes held
     * with the same two entries in the same order.
     */
    public final void copyModes() {
        synchronized (this.activeModes) {
            if (this.activeModes.size() > 0) {
                this.activeModes.clear();
            }
            synchronized (this.availableModes) {
                if (this.availableModes.size() > 0) {
                    this.activeModes.addAll(this.availableModes);
                }
            }
        }
    }

    /**
     * Clears availableModes and refills it. A null or empty list leaves both lists empty, and
     * refreshInputMode then keeps the current inputMode. Afterwards the first active mode is
     * applied and onRefresh updates the visibility flags.
     */
    public void setAvailableModes(ArrayList modes) {
        synchronized (this.availableModes) {
            if (this.availableModes.size() > 0) {
                this.availableModes.clear();
            }
            if (modes != null && modes.size() > 0) {
                this.availableModes.addAll(modes);
            }
        }
        copyModes();
        refreshInputMode();
        onRefresh();
    }

    /**
     * Replaces the buffer instead of appending and does not check maxChars. The selection is moved
     * to the end so the cursor sits after the last character.
     */
    public void setInputText(String text) {
        StringBuilder sb = this.inputBuffer;
        sb.setLength(0);
        sb.append(text);
        EditText input = this.views.inputField;
        if (input != null) {
            input.setText(text);
            this.views.inputField.setSelection(this.views.inputField.getText().length());
        }
    }

    /**
     * Example: setMaxChar(0) or setMaxChar(-3) gives 12, and setMaxChar(8) gives 8.
     */
    public void setMaxChar(int max) {
        this.maxChars = max <= 0 ? 12 : max;
    }

    /**
     * Choosing a different field mode discards the typed text in both buffers before the layout is
     * refreshed. Choosing the same mode again keeps them.
     */
    public void setMode(OrderField nextMode) {
        if (this.mode != nextMode) {
            this.mode = nextMode;
            this.inputBuffer.setLength(0);
            this.modeBuffer.setLength(0);
            onRefresh();
        }
    }

    /**
     * Rewrites a key's text only in mode ordinal 0. Traces: an empty buffer with "." gives "0.",
     * and a buffer "0" with "5" gives ".5" so the whole value reads "0.5". A buffer "0" with "."
     * passes through as ".". Longer buffers and other modes return the text unchanged.
     */
    public final String adjustInput(String text) {
        // Returns an empty string whenever g_2.n is true for the input, and callers test the
        // result with the same check.
        if (g_2.n(text)) {
            return "";
        }

        StringBuilder buffer = this.inputBuffer;
        int length = buffer.length();
        String current = buffer.toString();
        boolean isZeroLeading = length > 0 && current.startsWith("0");

        if (this.mode.ordinal() == 0) {
            if (length == 0) {
                if (text.equals(".")) {
                    text = "0.";
                }
            } else if (length == 1 && isZeroLeading && !text.equals(".")) {
                // A lone leading zero is followed by a decimal point
                StringBuilder sb = new StringBuilder();
                sb.append(".");
                sb.append(text);
                text = sb.toString();
            }
        }
        return text;
    }

    /** Hides the pad without reporting the typed text to the callback. */
    public final void hide() {
        setViewHidden(Boolean.TRUE);
    }

    /**
     * Reached from onChanged and behaves the same as hideAndNotify.
     */
    public final void dismissKeypad() {
        View clearButton = this.views.clearButton;
        hideAndNotify();
    }

    public final void hideAndNotify() {
        // Visibility is read before hiding, so the buffer is reported only when the pad was
        // VISIBLE. A second call on an already hidden pad reports nothing.
        boolean shouldNotifyCallback = getVisibility() == View.VISIBLE;
        setViewHidden(Boolean.TRUE);
        if (shouldNotifyCallback) {
            NumPadCallback numPadCallback = this.callback;
            if (numPadCallback != null) {
                numPadCallback.onItemSelected(this, this.inputBuffer.toString());
            }
        }
    }

    /**
     * The first active mode wins. With no active modes, the existing inputMode is reapplied as it
     * is, still with force.
     */
    public final void refreshInputMode() {
        MarketUtils.postToActivity(new TaskRunnable(5, this), this.activity);
        if (this.activeModes.size() > 0) {
            this.inputMode = (InputMode) this.activeModes.get(0);
        }
        setInputMode(this.inputMode, Boolean.TRUE);
    }

    /**
     * The IME is closed through this view's window token rather than the field's, and then the
     * field's focus is cleared.
     */
    public final void hideKeyboard(EditText input) {
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            input.clearFocus();
        }
    }

    /**
     * Forces the current mode again so its posted task runs even when the mode is unchanged. It
     * then makes the view visible and, in Default mode, opens the soft keyboard.
     */
    public final void showKeypad() {
        setInputMode(this.inputMode, Boolean.TRUE);
        setViewHidden(Boolean.FALSE);
    }
}
