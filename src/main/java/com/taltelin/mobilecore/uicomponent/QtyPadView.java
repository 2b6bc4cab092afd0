/*
 * Builds a quantity keypad with the same structure as the price pad: eleven input keys, a back
 * key, and confirm and cancel buttons, each kind wired to a shared listener created before the
 * layout is inflated. The last input key uses the keypad_btn_zero id instead of a point key. The
 * three control buttons are stored in the fields of an ItemViews holder and cast to ImageButton
 * whenever they are used.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import action.ActionClickListener;
import app.api.MarketUtils;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.ui.price.ItemViews;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class QtyPadView extends LinearLayout {

	/**
	 * The back key is stored in background, confirm in nameLabel and cancel in flowLabel, so those
	 * field names do not describe their contents here.
	 */
	public final ItemViews keypad = new ItemViews(null);

	public final ArrayList keyButtons = new ArrayList();

	public String inputText = "";

	public String qtyText = "";

	public WorkspaceFragment callback;

	public QtyPadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The eleventh id is keypad_btn_zero, and it is also added to keyButtons, at index 10.
		int[] keypadIds = { ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, ViewIds.keypad_btn3, ViewIds.keypad_btn4, ViewIds.keypad_btn5, ViewIds.keypad_btn6,
			ViewIds.keypad_btn7, ViewIds.keypad_btn8, ViewIds.keypad_btn9, ViewIds.keypad_btn_zero };

		// Created before the loop so that every input key and the back key receive this single
		// instance.
		keyClickListener = new ClickHandler(9, this);
		actionClickListener = new ActionClickListener(8, this);

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(LayoutRes.qty_pad_view, this, true);

		for (int i = 0; i < keypadIds.length; i++) {
			Button keyBtn = findViewById(keypadIds[i]);
			keyBtn.setOnClickListener(keyClickListener);
			keyButtons.add(keyBtn);
		}

		// The back key shares the input listener with the digit keys.
		keypad.background = findViewById(ViewIds.keypad_btn_back);
		((ImageButton) keypad.background).setOnClickListener(keyClickListener);

		// Confirm and cancel share the action listener.
		keypad.nameLabel = findViewById(ViewIds.btn_Confirm);
		((ImageButton) keypad.nameLabel).setOnClickListener(actionClickListener);

		keypad.flowLabel = findViewById(ViewIds.btn_Cancel);
		((ImageButton) keypad.flowLabel).setOnClickListener(actionClickListener);
	}

	/**
	 * Only the input keys and the back key are re-themed, so confirm and cancel keep their
	 * background.
	 */
	public final void updateKeyBackground() {
		Iterator iterator = keyButtons.iterator();

		while (iterator.hasNext()) {
			Button button = (Button) iterator.next();
			button.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_PADKEY));
		}

		((ImageButton) keypad.background).setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_PADKEY));
	}

	public final ClickHandler keyClickListener;

	public final ActionClickListener actionClickListener;
}
