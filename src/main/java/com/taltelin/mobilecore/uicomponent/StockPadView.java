/*
 * Implements a stock-code entry pad whose layout, full or flattened, is chosen from an XML
 * attribute, with digit, back, search and several market "go" buttons. Every button lookup is
 * null-checked, so a layout may omit any of them. Each go button is tagged with a Market2 value,
 * and dispatchSubmit passes that tag and the typed code to the listener fragment. Row and key
 * proportions are computed in refreshLayout from the current mode and from static flags shared by
 * all instances, and the results are posted to the UI thread. setMode, setStockCode and
 * onFocusLost each lead to refreshes.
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
import android.widget.LinearLayout;

import androidx.fragment.app.AppFragment;

import action.ActionClickListener;
import app.api.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.delegate.ClickHandler;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.StyleIds;
import resources.ViewIds;
import app.dialog.DispatchTask;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher2;
import dispatch.KeypadClickListener;
import app.dispatch.ViewAction;
import app.ui.StockPadHolder;
import app.pager.UpdateTask;
import app.types.Market2;
import trade.MarketButtonListener;
import app.ui2.ClickDispatcher;
import app.ui2.EditTextListener;
import app.widget.OrderListener;
import app.widget.StockAction;
import app.widget.StockPadUpdater;

public class StockPadView extends LinearLayout implements EditTextListener {

	/**
	 * Ten digit keys only; this pad has no point key.
	 */
	public static final int[] keypadIds = { ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, ViewIds.keypad_btn3, ViewIds.keypad_btn4, ViewIds.keypad_btn5, ViewIds.keypad_btn6,
		ViewIds.keypad_btn7, ViewIds.keypad_btn8, ViewIds.keypad_btn9 };

	/**
	 * These static flags are shared by every StockPadView instance and are read by refreshLayout,
	 * so changing one affects the next layout refresh of any pad.
	 */
	public static boolean allowDecimal = true;

	public static boolean isRealtime = false;

	public static boolean isLocked = false;

	public static int maxLength = 5;

	public final StockPadHolder views = new StockPadHolder(null);

	/**
	 * Holds the current stock code; setStockCode and onFocusLost empty it before doing anything
	 * else.
	 */
	public final StringBuilder stockCodeBuffer = new StringBuilder();

	public StockAction mode;

	/**
	 * Read by refreshLayout as well as here, because the flattened layout never gets a decimal
	 * row.
	 */
	public int displayType = 0; // 0 : StockPadView, 1 : Flatten StockPadView

	public AppFragment listener;

	public StockPadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mode = StockAction.Go;

		if (context instanceof Activity) {
			Activity activity = (Activity) context;
		}

		displayType = 0;

		// Without attrs, for example when created from code, displayType stays 0 and the full
		// layout is used.
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, StyleIds.UCStockPadView);
			displayType = array.getInt(StyleIds.UCStockPadView_displayType, 0);
			array.recycle();
		}

		int viewId = displayType == 1 ? LayoutRes.stock_pad_flatten_view : LayoutRes.stock_pad_view;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(viewId, this, true);

		views.actionLayout = findViewById(ViewIds.viewActionBtn);
		CustEditText stockCodeInput = findViewById(ViewIds.editTextStock);
		views.stockCodeInput = stockCodeInput;
		// Registering this view as the text listener routes focus loss to onFocusLost, which
		// clears the code.
		if (stockCodeInput != null) {
			stockCodeInput.listener = this;
		}

		Button backButton = findViewById(ViewIds.keypad_btn_back);
		views.backButton = backButton;
		if (backButton != null) {
			backButton.setOnClickListener(new ClickHandler(10, this));
		}

		Button goButton = findViewById(ViewIds.keypad_btn_go);
		views.goButton = goButton;
		if (goButton != null) {
			// The tag is the market passed on submit, and dispatchSubmit reads it back by casting,
			// so every go button needs a Market2 tag.
			goButton.setTag(Market2.None);
			views.goButton.setOnClickListener(new ActionClickListener(9, this));
		}

		Button goHkButton = findViewById(ViewIds.keypad_btn_go_HK);
		views.goHkButton = goHkButton;
		if (goHkButton != null) {
			goHkButton.setTag(Market2.Local);
			views.goHkButton.setOnClickListener(new MarketButtonListener(9, this));
		}

		Button goShButton = findViewById(ViewIds.keypad_btn_go_SH);
		views.goShButton = goShButton;
		if (goShButton != null) {
			goShButton.setTag(Market2.SSE);
			views.goShButton.setOnClickListener(new ClickDispatcher(12, this));
		}

		Button goSzButton = findViewById(ViewIds.keypad_btn_go_SZ);
		views.goSzButton = goSzButton;
		if (goSzButton != null) {
			goSzButton.setTag(Market2.SZSE);
			views.goSzButton.setOnClickListener(new IndexClickListener(12, this));
		}

		ImageButton searchButton = findViewById(ViewIds.keypad_btn_search);
		views.searchButton = searchButton;
		if (searchButton != null) {
			searchButton.setOnClickListener(new ClickDispatcher2(6, this));
		}

		// Each digit key gets its own listener instance, unlike the price and quantity pads.
		for (int i = 0; i < keypadIds.length; i++) {
			Button keyBtn = findViewById(keypadIds[i]);
			if (keyBtn != null) {
				keyBtn.setOnClickListener(new KeypadClickListener(10, this));
			}
		}
	}

	/**
	 * Views that are not Buttons are ignored, and without a listener fragment nothing is sent.
	 */
	public static void dispatchSubmit(StockPadView padView, View view) {
		if (view instanceof Button) {
			Button button = (Button) view;
			Market2 market = (Market2) button.getTag();
			AppFragment target = padView.listener;

			// The listener fragment must implement OrderListener, or this cast throws
			// ClassCastException.
			if (target != null) {
				((OrderListener) target).onSubmit(padView.stockCodeBuffer.toString(), market);
			}
		}
	}

	/**
	 * Setting the same mode again does nothing, so no layout refresh and no label post happen.
	 */
	public void setMode(StockAction newMode) {
		if (mode != newMode) {
			mode = newMode;

			// The layout is refreshed first because refreshLayout reads the mode that has just
			// changed.
			refreshLayout();

			int labelId = StringRes.BTN_GO;

			switch (mode) {
			case Go:
				labelId = StringRes.BTN_GO;
				break;

			case Add:
				labelId = StringRes.BTN_ADD;
				break;
			}

			MarketUtils.postToUi(new UpdateTask(labelId, 1, this));
		}
	}

	/**
	 * Unlike setMode, this posts its updates unconditionally, and any mode other than Add gets the
	 * Go label.
	 */
	public final void refreshButtons() {
		MarketUtils.postToUi(new ViewAction(9, this));

		int labelId;

		switch (mode) {
		case Go:
			labelId = StringRes.BTN_GO;
			break;
		case Add:
			labelId = StringRes.BTN_ADD;
			break;

		default:
			labelId = StringRes.BTN_GO;
		}

		MarketUtils.postToUi(new UpdateTask(labelId, 1, this));
	}

	/**
	 * Example: mode Go, isRealtime true, isLocked false, allowDecimal true and displayType 0 give
	 * showMarketKeys true, decimalRow 1, marketKeyCount 2, rowCount 4, keyRowCount 3 and a final
	 * ratio of 1.5.
	 */
	public final void refreshLayout() {
		boolean showMarketKeys = false;
		float marketKeyCount = 0;

		// In Add mode, the market keys are hidden whatever the flags are.
		if (mode != StockAction.Add && (isRealtime || isLocked)) {
			showMarketKeys = true;
		}
		else {
			showMarketKeys = false;
		}

		int decimalRow = allowDecimal && displayType != 1 ? 1 : 0;

		marketKeyCount = 1;
		if (isRealtime) {
			marketKeyCount += 1;
		}

		if (isLocked) {
			marketKeyCount += 1;
		}

		// rowCount becomes 4 only when both the decimal row and the market keys are shown;
		// otherwise it stays 3.
		float rowCount = 3;

		if (decimalRow != 0) {
			if (showMarketKeys) {
				rowCount = 4;
			}
		}

		// marketKeyCount is at least 1, so this division never divides by zero.
		float keyRowCount = rowCount - decimalRow;
		MarketUtils.postToUi(new StockPadUpdater(this, rowCount, decimalRow != 0, showMarketKeys, keyRowCount, keyRowCount / marketKeyCount));
	}

	public final void refreshInput() {
		MarketUtils.postToUi(new DispatchTask(13, this));
	}

	@Override
	public final void onEditFinished(CustEditText edittext) {
	}

	@Override
	public final void onFocusGained(CustEditText edittext) {
	}

	@Override
	public final void onTextChanged(CustEditText edittext, String string) {
	}

	@Override
	public final void onEnterPressed(CustEditText edittext) {
	}

	/**
	 * Losing focus discards the typed code, redraws the input, and then tells the listener
	 * fragment, which must implement OrderListener.
	 */
	@Override
	public final void onFocusLost(CustEditText edittext) {
		stockCodeBuffer.delete(0, stockCodeBuffer.length());

		refreshInput();

		if (listener != null) {
			((OrderListener) listener).onClose2();
		}
	}

	/**
	 * Replaces the buffer instead of appending to it, then refreshes layout and input, in that
	 * order, whether or not anything was appended.
	 */
	public void setStockCode(String code) {
		if (stockCodeBuffer.length() > 0) {
			stockCodeBuffer.delete(0, stockCodeBuffer.length());
		}

		if (g_2.n(code) == false) {
			stockCodeBuffer.append(code);
		}

		refreshLayout();
		refreshInput();
	}

}
