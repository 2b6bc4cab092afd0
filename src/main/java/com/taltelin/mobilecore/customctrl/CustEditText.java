package com.taltelin.mobilecore.customctrl;

import app.ui2.ShowPolicy;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.ui2.ClickDispatcher;
import app.ui2.EditActionCallback;
import app.ui2.EditFocusListener;
import app.ui2.EditKeyListener;
import app.ui2.EditTextListener;
import app.ui2.EditTextTextSetter;
import app.ui2.EditTextWatcher;
import app.ui2.InnerEditInputConnection;

/**
 * Input field: a RelativeLayout holding a caption label, the inner edit control and a clear
 * button. The normal background is the one set with setBackgroundResource; setHighlight switches
 * to the highlight background. Focus, enter, text and clear events go to listener.
 */
public class CustEditText extends RelativeLayout {
	// attributes read from the layout (sorted, as obtainStyledAttributes requires)
	private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
			android.R.attr.hint, android.R.attr.maxLength, android.R.attr.inputType,
			android.R.attr.imeOptions};

	/** The control the listener callbacks report (this control). */
	public CustEditText owner;
	public EditTextListener listener;
	/** The text last reported to the listener. */
	public String currentText = "";
	/** False while a custom pad supplies the input: the soft keyboard then stays hidden. */
	public boolean keyboardEnabled = true;
	public boolean highlighted;
	/** -1 until setBackgroundResource is called; the layout's background is shown until then. */
	public int backgroundRes = -1;
	public final Drawable layoutBackground;
	public int highlightBackgroundRes;
	public int maxChar;
	public final InnerEditText editText;
	public final TextView capLabel;
	public final TextView clearButton;
	/** When the clear button shows; WhileEditing by default. */
	public ShowPolicy clearButtonMode = ShowPolicy.WhileEditing;

	public CustEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		owner = this;
		layoutBackground = getBackground();
		capLabel = new TextView(context);
		capLabel.setId(View.generateViewId());
		capLabel.setGravity(Gravity.CENTER_VERTICAL);
		capLabel.setVisibility(View.GONE);
		RelativeLayout.LayoutParams capParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		capParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(capLabel, capParams);

		clearButton = new TextView(context);
		clearButton.setId(View.generateViewId());
		clearButton.setText("\u2715");
		clearButton.setGravity(Gravity.CENTER);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClickDispatcher(0, this));
		RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(clearButton, clearParams);

		editText = new InnerEditText(context);
		editText.setBackground(null);
		editText.setSingleLine(true);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(0, 0, 0, 0);
		editText.textSetter = new EditTextTextSetter(this);
		editText.setOnFocusChangeListener(new EditFocusListener(this));
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editParams.addRule(RelativeLayout.RIGHT_OF, capLabel.getId());
		editParams.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
		addView(editText, editParams);

		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
			if (ta.hasValue(0)) {
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(0, editText.getTextSize()));
			}
			if (ta.hasValue(1)) {
				editText.setTextColor(ta.getColor(1, 0));
			}
			CharSequence hint = ta.getText(2);
			if (hint != null) {
				editText.setHint(hint);
			}
			if (ta.hasValue(3)) {
				setMaxChar(ta.getInt(3, 0));
			}
			if (ta.hasValue(4)) {
				editText.setInputType(ta.getInt(4, EditorInfo.TYPE_CLASS_TEXT));
			}
			if (ta.hasValue(5)) {
				editText.setImeOptions(ta.getInt(5, 0));
			}
			ta.recycle();
		}
	}

	public final InnerEditText getEditText() {
		return editText;
	}

	public final Editable getText() {
		return editText.getText();
	}

	/**
	 * Sets the text without notifying the listener; the next typed change is compared against it.
	 */
	public final void setText(String text) {
		String value = text == null ? "" : text;
		currentText = value;
		editText.setText(value);
		editText.setSelection(editText.length());
		editText.textChanged = false;
		refreshView();
	}

	public final void clearText() {
		setText("");
	}

	public final void setTextColor(int color) {
		editText.setTextColor(color);
	}

	public final void setInputType(int type) {
		editText.setInputType(type);
	}

	/**
	 * A positive count limits the text to that many characters; 0 or less removes the limit.
	 */
	public final void setMaxChar(int count) {
		maxChar = count;
		editText.setFilters(count > 0 ? new InputFilter[] {new InputFilter.LengthFilter(count)} : new InputFilter[0]);
	}

	public final void setPlaceHolder(String text) {
		editText.setHint(text);
	}

	public final void setPlaceHolder(int resId) {
		setPlaceHolder(MarketUtils.getStringRes(resId));
	}

	public final void setPlaceHolderColor(int color) {
		editText.setHintTextColor(color);
	}

	/** The caption before the input; an empty caption hides it. */
	public final void setCapText(String text) {
		capLabel.setText(text);
		capLabel.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public final void setCapText(int resId) {
		setCapText(MarketUtils.getStringRes(resId));
	}

	@Override
	public void setBackgroundResource(int resId) {
		backgroundRes = resId;
		applyBackground();
	}

	public final void setBackgroundHighlightResource(int resId) {
		highlightBackgroundRes = resId;
		applyBackground();
	}

	public final void setHighlight(boolean highlight) {
		highlighted = highlight;
		applyBackground();
	}

	public final void applyBackground() {
		// Without a highlight background the normal one is kept while highlighted.
		if (highlighted && highlightBackgroundRes != 0) {
			super.setBackgroundResource(highlightBackgroundRes);
		} else if (backgroundRes != -1) {
			super.setBackgroundResource(backgroundRes);
		} else {
			setBackground(layoutBackground);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
		refreshView();
	}

	/**
	 * Brings the shown state in line with the fields: background, caret while focused, the soft
	 * keyboard only when keyboardEnabled, and the clear button while focused with text.
	 */
	public final void refreshView() {
		applyBackground();
		boolean focused = editText.hasFocus();
		editText.setShowSoftInputOnFocus(keyboardEnabled);
		editText.setCursorVisible(focused);
		boolean shown;
		switch (clearButtonMode) {
			case Never: shown = false; break;
			case Always: shown = editText.length() > 0; break;
			case UnlessEditing: shown = !focused && editText.length() > 0; break;
			default: shown = focused && isEnabled() && editText.length() > 0; break;
		}
		clearButton.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/** Sets when the clear button shows and applies it at once. */
	public final void setClearButtonMode(ShowPolicy mode) {
		clearButtonMode = mode;
		refreshView();
	}

	/** Gives the input focus and, when keyboardEnabled, the soft keyboard. */
	public final void beginEdit() {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			if (keyboardEnabled) {
				imm.showSoftInput(editText, 0);
			} else {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}
		refreshView();
	}

	/** Hides the soft keyboard and the caret and drops the input focus. */
	public final void endEdit() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		if (editText.actionMode != null) {
			editText.actionMode.finish();
		}
		editText.clearFocus();
		refreshView();
	}

	/**
	 * The edit control inside a CustEditText. Input method edits go through
	 * InnerEditInputConnection; each completed change is handed to textSetter.
	 */
	public static class InnerEditText extends EditText {
		public EditTextTextSetter textSetter;
		public ActionMode actionMode;
		public boolean textChanged;
		public boolean inBatchEdit;
		public boolean pendingUpdate;

		public InnerEditText(Context context) {
			super(context);
			setOnKeyListener(new EditKeyListener(this));
			addTextChangedListener(new EditTextWatcher(0, this));
			setCustomSelectionActionModeCallback(new EditActionCallback(this));
		}

		@Override
		public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
			outAttrs.inputType = getInputType();
			outAttrs.imeOptions = getImeOptions();
			outAttrs.initialSelStart = getSelectionStart();
			outAttrs.initialSelEnd = getSelectionEnd();
			return new InnerEditInputConnection(this, this);
		}

		/**
		 * Puts text in place of the composing text, or else of the selection. Composing text stays
		 * marked so the next call replaces it; committed text clears the mark. newCursorPosition
		 * follows InputConnection: above 0 counts from the end of the text, otherwise from its
		 * start. Returns whether the content changed.
		 */
		public final boolean insertText(Editable editable, CharSequence text, int newCursorPosition, boolean composing) {
			if (editable == null || text == null) {
				return false;
			}
			int start = BaseInputConnection.getComposingSpanStart(editable);
			int end = BaseInputConnection.getComposingSpanEnd(editable);
			if (start < 0 || end < 0) {
				start = Selection.getSelectionStart(editable);
				end = Selection.getSelectionEnd(editable);
			}
			if (start > end) {
				int swap = start;
				start = end;
				end = swap;
			}
			start = Math.max(0, start);
			end = Math.max(0, end);
			String before = editable.toString();
			BaseInputConnection.removeComposingSpans(editable);
			if (composing) {
				Spannable marked = new SpannableStringBuilder(text);
				BaseInputConnection.setComposingSpans(marked);
				editable.replace(start, end, marked);
			} else {
				editable.replace(start, end, text);
			}
			int textEnd = Math.min(editable.length(), start + text.length());
			int cursor = newCursorPosition > 0 ? textEnd + newCursorPosition - 1 : start + newCursorPosition;
			cursor = Math.max(0, Math.min(editable.length(), cursor));
			Selection.setSelection(editable, cursor);
			return !before.equals(editable.toString());
		}

		/**
		 * Deletes the selection, or else before characters ahead of the caret and after characters
		 * behind it. Returns whether anything was deleted.
		 */
		public static boolean deleteText(InnerEditText editText, Editable editable, int before, int after) {
			if (editable == null) {
				return false;
			}
			if (editText.actionMode != null) {
				editText.actionMode.finish();
			}
			int start = Selection.getSelectionStart(editable);
			int end = Selection.getSelectionEnd(editable);
			if (start > end) {
				int swap = start;
				start = end;
				end = swap;
			}
			if (start < 0) {
				return false;
			}
			if (start != end) {
				editable.delete(start, end);
				return true;
			}
			boolean changed = false;
			int deleteEnd = Math.min(editable.length(), end + Math.max(0, after));
			if (deleteEnd > end) {
				editable.delete(end, deleteEnd);
				changed = true;
			}
			int deleteStart = Math.max(0, start - Math.max(0, before));
			if (deleteStart < start) {
				editable.delete(deleteStart, start);
				changed = true;
			}
			return changed;
		}

		/** Hands the edited text to the owning control. */
		public final void updateText(Editable editable) {
			textChanged = false;
			if (textSetter != null && editable != null) {
				textSetter.applyText(this, editable.toString());
			}
		}
	}
}
