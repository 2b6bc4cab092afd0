/*
 * Numeric keypad view. The constructor inflates the pad layout, keeps its views in a RowViews
 * holder, wires the twelve key buttons and back to one dispatcher, and wires confirm and cancel to
 * another. value is the text shown in the edit field. setValue formats a price or quantity into
 * value, and updateDisplay pushes it to the screen and shows the point or the zero key according
 * to the current precision.
 */
package app.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.chart.ChartFragment;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import app.index.RowViews;
import app.ui2.EditTextListener;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.ArrayList;

public final class KeypadView extends RelativeLayout implements EditTextListener {
    public ChartFragment listener;
    public final RowViews buttons = new RowViews(null);
    public final ArrayList digitButtons = new ArrayList();
    public String value;
    public int precision;
    public String hint;
    public int leftPlaceHolder;
    public final ClickDispatcher2 digitListener;
    public final ClickDispatcher actionListener;

    @Override
    public final void onFocusGained(CustEditText edit) {
    }

    @Override
    public final void onFocusLost(CustEditText edit) {
    }

    @Override
    public final void onTextChanged(CustEditText edit, String str) {
    }

    @Override
    public final void onEnterPressed(CustEditText edit) {
    }

    @Override
    public final void onEditFinished(CustEditText edit) {
        // A finished edit clears value and redraws, so the field ends empty.
        this.value = "";
        updateDisplay();
    }

    public final void updateDisplay() {
        ((CustEditText) this.buttons.nameLabel).setText(this.value);
        ((Button) findViewById(ViewIds.keypad_btn_pt)).setVisibility(this.precision == 2 ? View.VISIBLE : View.GONE);
        ((Button) findViewById(ViewIds.keypad_btn_zero)).setVisibility(this.precision == 1 ? View.VISIBLE : View.GONE);
    }

    public void setLeftPlaceHolder(int res) {
        this.leftPlaceHolder = res;
    }

    public void setValue(double price) {
        // A price of 0 or less gives an empty field rather than a formatted zero.
        this.value = price > 0.0d ? PriceFormatter.format(QuoteField.Price, Double.valueOf(price)) : "";
        updateDisplay();
    }

    public void setValue(int qty) {
        // Likewise, a quantity of 0 or less clears the field.
        this.value = qty > 0 ? PriceFormatter.format(QuoteField.FormatQty, Integer.valueOf(qty)) : "";
        updateDisplay();
    }

    public KeypadView(Activity context) {
        super(context, null);
        this.value = "";
        this.precision = 2;
        this.hint = "";
        this.leftPlaceHolder = -1;
        this.digitListener = new ClickDispatcher2(7, this);
        this.actionListener = new ClickDispatcher(11, this);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutRes.uc_num_pad_view, this, true);
        CustEditText text = (CustEditText) findViewById(ViewIds.editTextStock);
        this.buttons.nameLabel = text;
        if (text != null) {
            // Registers this view with the edit text so that its callbacks, including
            // onEditFinished, reach this view.
            text.listener = this;
        }
        this.buttons.button = (RelativeLayout) findViewById(ViewIds.ucview_numPad);
        int[] keys = {ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, ViewIds.keypad_btn3, ViewIds.keypad_btn4, ViewIds.keypad_btn5, ViewIds.keypad_btn6, ViewIds.keypad_btn7, ViewIds.keypad_btn8, ViewIds.keypad_btn9, ViewIds.keypad_btn_pt, ViewIds.keypad_btn_zero};
        for (int i = 0; i < keys.length; i++) {
            // Every id in keys must exist in the layout, or setOnClickListener throws
            // NullPointerException.
            Button btn = (Button) findViewById(keys[i]);
            btn.setOnClickListener(this.digitListener);
            this.digitButtons.add(btn);
        }
        // buttons is used as a holder: otherLabel is back, separator is confirm and priceLabel is
        // cancel. Back shares the digit dispatcher.
        this.buttons.otherLabel = (ImageButton) findViewById(ViewIds.keypad_btn_back);
        ((ImageButton) this.buttons.otherLabel).setOnClickListener(this.digitListener);
        this.buttons.separator = (ImageButton) findViewById(ViewIds.btn_Confirm);
        ((ImageButton) this.buttons.separator).setOnClickListener(this.actionListener);
        this.buttons.priceLabel = (ImageButton) findViewById(ViewIds.btn_Cancel);
        ((ImageButton) this.buttons.priceLabel).setOnClickListener(this.actionListener);
    }
}
