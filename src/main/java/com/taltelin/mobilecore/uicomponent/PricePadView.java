/*
 * Builds a price keypad from an inflated layout, with eleven input keys (digits 0–9 plus a point
 * key) and back, confirm and cancel buttons. The constructor first creates two shared click
 * listeners, then inflates the layout, then wires each key. Input keys and the back key share one
 * listener, and confirm and cancel share the other. Input state is held in two public string
 * fields and a public callback, none of which this class assigns after construction.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.ui2.ClickDispatcher;
import app.widget.ButtonHolder;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class PricePadView extends LinearLayout {

	/**
	 * The back key is stored in leftButton, confirm in rightButton and cancel in centerButton.
	 */
	public final ButtonHolder keypad = new ButtonHolder();

	/**
	 * Holds the eleven input keys in the order of the id array, so a key's position here matches
	 * its id's position there.
	 */
	public final ArrayList keyButtons = new ArrayList();

	public String inputText = "";

	public String priceText = "";

	/**
	 * Public and never assigned in this class, so it stays null until outside code sets it.
	 */
	public WorkspaceFragment callback;

	public PricePadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The point key comes last, at index 10.
		int[] keypadIds = { ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, ViewIds.keypad_btn3, ViewIds.keypad_btn4, ViewIds.keypad_btn5, ViewIds.keypad_btn6,
			ViewIds.keypad_btn7, ViewIds.keypad_btn8, ViewIds.keypad_btn9, ViewIds.keypad_btn_pt };

		// Both listeners must exist before the wiring loop below, because each key receives the
		// same listener instance instead of a new one per key.
		keyClickListener = new ClickDispatcher(11, this);
		actionClickListener = new IndexClickListener(11, this);

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(LayoutRes.price_pad_view, this, true);

		// findViewById is only valid after the inflate above, and every id is expected to exist in
		// the layout because the result is used without a null check.
		for (int i = 0; i < keypadIds.length; i++) {
			Button keyBtn = findViewById(keypadIds[i]);
			keyBtn.setOnClickListener(keyClickListener);
			keyButtons.add(keyBtn);
		}

		// The back key gets the input listener, not the action listener, so it is handled together
		// with the digit keys.
		keypad.leftButton = findViewById(ViewIds.keypad_btn_back);
		keypad.leftButton.setOnClickListener(keyClickListener);

		// Confirm and cancel share one listener instance.
		keypad.rightButton = findViewById(ViewIds.btn_Confirm);
		keypad.rightButton.setOnClickListener(actionClickListener);

		keypad.centerButton = findViewById(ViewIds.btn_Cancel);
		keypad.centerButton.setOnClickListener(actionClickListener);
	}

	/**
	 * Reapplies the current theme's pad-key drawable to the eleven input keys and the back key,
	 * while confirm and cancel keep their existing background.
	 */
	public final void updateKeyBackground() {
		Iterator iterator = keyButtons.iterator();

		while (iterator.hasNext()) {
			Button button = (Button) iterator.next();
			button.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_PADKEY));
		}

		keypad.leftButton.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_PADKEY));
	}

	/**
	 * Declared after the constructor but assigned inside it, so the field is set before any key is
	 * wired.
	 */
	public final ClickDispatcher keyClickListener;

	public final IndexClickListener actionClickListener;

}
