/*
 * Numeric keypad built from the num_pad_view layout: init finds each optional button and gives it
 * a listener object that receives this view. onKeyTap takes a tapped view's String tag, applies
 * the zero rule and sanitizeInput, and passes the result to appendInput, which adds it to
 * inputBuffer and hands the whole buffer to the listener's onSubmit. inputMode selects the
 * sanitising rules and the special keys shown; setMode clears inputBuffer and shadowBuffer on a
 * real change, and maxLength caps inputBuffer.
 */
package com.taltelin.mobilecore.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.delegate.ClickHandler;
import app.delegate.LayoutRes;
import app.delegate.StyleIds;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher;
import app.dispatch.ViewUpdateTask;
import app.widget.BufferHolder;
import app.widget.ButtonVisibilityUpdater;
import app.widget.InputMode;
import app.widget.NumPadClickListener;
import app.widget.NumPadListener;
import app.workspace.WorkspaceFragment;

public class NumPadView extends RelativeLayout {
    /**
     * appendInput casts this to NumPadListener, so any fragment set here must implement that
     * interface.
     */
    public WorkspaceFragment listener = null;
    /**
     * Ids of the nine digit keys 1 to 9; the zero keys are wired separately in init.
     */
    public static final int[] keypadButtonIds = new int[]{ViewIds.btn_keypad_1, ViewIds.btn_keypad_2, ViewIds.btn_keypad_3,
        ViewIds.btn_keypad_4,
        ViewIds.btn_keypad_5, ViewIds.btn_keypad_6,
        ViewIds.btn_keypad_7, ViewIds.btn_keypad_8, ViewIds.btn_keypad_9
    };

    public final BufferHolder buttons = new BufferHolder();
    /**
     * Set only when the context is an Activity; the posted visibility and refresh tasks are given
     * this reference.
     */
    public Activity activity = null;
    public final StringBuilder inputBuffer = new StringBuilder();
    public final StringBuilder shadowBuffer = new StringBuilder();
    public int maxLength = 5;
    public InputMode inputMode = InputMode.Price;

    public NumPadView(Activity activity) {
        super(activity);
        init(activity, null);
    }

    public NumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setMaxChar(int max_char) {
        // Non-positive limits fall back to the default of 5.
        maxLength = max_char <= 0 ? 5 : max_char;
    }

    /**
     * Choosing the current mode keeps the input. A real switch clears both buffers and posts a
     * button-visibility update: the decimal key for Price, the triple zero for Qty, the big zero
     * for the other modes.
     */
    public void setMode(InputMode mode) {
        InputMode cur = inputMode;
        if (cur == mode) return;
        inputMode = mode;
        inputBuffer.setLength(0);
        shadowBuffer.setLength(0);
        boolean toPrice = inputMode == InputMode.Price;
        boolean toQty  = inputMode == InputMode.Qty;
        boolean toWL   = !(toPrice || toQty);
        MarketUtils.postToActivity(new ButtonVisibilityUpdater(this, toWL, toQty, toPrice, 0), activity);
    }

    public final void appendInput(String s) {
        int l = inputBuffer.length();
        // Input that would overflow is dropped whole, never truncated: buffer "1234" plus "000"
        // gives 7 > 5, so nothing is added and onSubmit is not called.
        if ((l + s.length()) > maxLength) return;
        inputBuffer.append(s);
        if (listener != null) ((NumPadListener) listener).onSubmit(inputBuffer.toString());
    }

    public final String sanitizeInput(String input) {
        if (g_2.n(input)) return "";

        final int l = inputBuffer.length();
        final String s = inputBuffer.toString();
        final boolean leadingZero = (l > 0) && s.startsWith("0");

        // price input: a first "." becomes "0.", and a digit after a single "0" gets a "." in front
        if (inputMode.ordinal() == 0) {
            if (l == 0) {
                if (input.equals(".")) input = "0.";
            } else if (l == 1 && leadingZero && !input.equals(".")) {
                input = "." + input;
            }
        }
        return input;
    }

    public final void init(Context context, AttributeSet attrs) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        int someType = 0;
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleIds.NumPadView);
            someType = styledAttributes.getInt(StyleIds.NumPadView_displayType, 0);
            styledAttributes.recycle();
        }
        // displayType 1 selects PIN, 2 selects Qty, and anything else Price; setMode is not used
        // here, so no visibility update is posted at construction.
        inputMode = someType == 1 ? InputMode.PIN : someType == 2 ? InputMode.Qty : InputMode.Price;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.num_pad_view, this, true);

        ImageButton btn = (ImageButton) findViewById(ViewIds.btn_keypad_Confirm);
        buttons.xBuffer = btn;
        // Each special button is optional: it is wired only when the layout contains it.
        if (buttons.xBuffer != null) ((View) buttons.xBuffer).setOnClickListener(new NumPadClickListener(NumPadView.this, 0));

        buttons.yBuffer = (ImageButton) findViewById(ViewIds.btn_keypad_Cancel);
        if (buttons.yBuffer != null) ((View) buttons.yBuffer).setOnClickListener(new ClickDispatcher(9, NumPadView.this));

        buttons.zBuffer = (ImageButton) findViewById(ViewIds.btn_keypad_Back);
        if (buttons.zBuffer != null) ((View) buttons.zBuffer).setOnClickListener(new ClickHandler(8, NumPadView.this));

        buttons.floatView = (Button) findViewById(ViewIds.btn_keypad_Decimal);
        if (buttons.floatView != null) ((View) buttons.floatView).setOnClickListener(new app.ui4.ClickDispatcher(7,
                NumPadView.this));

        buttons.wBuffer = (Button) findViewById(ViewIds.btn_keypad_Zero);
        if (buttons.wBuffer != null) ((View) buttons.wBuffer).setOnClickListener(new app.ui5.ClickHandler(8, this));

        buttons.uvBuffer = (Button) findViewById(ViewIds.btn_keypad_Zero_Tri);
        if (buttons.uvBuffer != null) ((View) buttons.uvBuffer).setOnClickListener(new app.ui2.ClickDispatcher(10, this));

        buttons.intView = (Button) findViewById(ViewIds.btn_keypad_Zero_Big);
        if (buttons.intView != null) ((View) buttons.intView).setOnClickListener(new IndexClickListener(10, this));

        int[] keys = keypadButtonIds;
        // Digit views that are not Buttons get no listener.
        for (int i = 0, j = keys.length; i < j; ++i) {
            final View v = findViewById(keys[i]);
            if (v instanceof Button) {
                Button b = (Button) v;
                b.setOnClickListener(new NumPadClickListener(NumPadView.this, 1));
            }
        }
    }

    public final void refresh() {
        if (buttons == null) return;
        // Posts a ViewUpdateTask for this view through the stored activity.
        MarketUtils.postToActivity(new ViewUpdateTask(9, this), activity);
    }

    public final void setBuffers(String buffer, String shadow) {
        // check equal - only update if different
        final StringBuilder buf = inputBuffer;
        final StringBuilder sha = shadowBuffer;
        final boolean equal = buf.toString().equals(buffer) && sha.toString().equals(shadow);

        // Both buffers are replaced together, and only when either one differs; the listener is
        // not notified.
        if (!equal) {
            buf.setLength(0);
            buf.append(buffer);
            sha.setLength(0);
            sha.append(shadow);
        }
    }

    public static void onKeyTap(NumPadView numPadView, View clickedView) {
        if (clickedView != null) {
            Object tag = clickedView.getTag();
            if (tag instanceof String) {
                String this_ = (String) tag;

                // no leading zeros in this mode while the buffer is empty
                final NumPadView view = numPadView;
                // With mode ordinal 1 and an empty buffer, "0" and "000" are dropped; after "5",
                // "000" is accepted and gives "5000".
                final int m = view.inputMode.ordinal();
                final int l = view.inputBuffer.length();
                final boolean zeroBlock = (m == 1 && l == 0) && (this_.equals("0") || this_.equals("000"));
                if (zeroBlock) this_ = "";

                String input = numPadView.sanitizeInput(this_);
                // Input emptied by the zero rule or by sanitizing ends the tap without touching
                // the buffer.
                if (g_2.n(input)) return;

                numPadView.appendInput(input);
            }
            // If the tag is not a String, ignore the key press.
        }
    }
}
