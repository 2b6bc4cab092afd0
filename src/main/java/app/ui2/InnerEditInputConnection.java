/*
 * Routes input-method edits into an InnerEditText. Commits, composing text, deletions and key
 * releases go through the control's own insertText and deleteText. The other calls fall back to
 * BaseInputConnection, which works on the Editable that getEditable takes from the same control.
 * Changes are pushed back with updateText: at once when an insert or delete reports a change, or
 * later through the pendingUpdate flag that finishComposingText sets and endBatchEdit applies. The
 * custom edit methods return true, so the input method sees each request as accepted.
 */
package app.ui2;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * A helper class implementing {@link android.view.inputmethod.InputConnection InputConnection} interface.
 */
public final class InnerEditInputConnection extends BaseInputConnection {

    public final CustEditText.InnerEditText editText;

    /**
     * Creates a new InputConnection for the given {@link CustEditText.InnerEditText} and {@link View}.
     *
     * @param tv   The edit control to which the input is being sent.
     * @param view The view.
     */
    public InnerEditInputConnection(CustEditText.InnerEditText tv, View view) {
        // true marks a full editor, so BaseInputConnection's default editing and query methods act
        // on the Editable from getEditable.
        super(view, true);
        this.editText = tv;
    }

    @Override
    public final boolean beginBatchEdit() {
        return super.beginBatchEdit();
    }

    @Override
    public final boolean clearMetaKeyStates(int states) {
        return super.clearMetaKeyStates(states);
    }

    @Override
    public final boolean commitCompletion(CompletionInfo completionInfo) {
        return super.commitCompletion(completionInfo);
    }

    @Override
    public final boolean commitCorrection(CorrectionInfo correctionInfo) {
        return super.commitCorrection(correctionInfo);
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        Editable editable = getEditable();

        // false marks a committed, not composing, insert. The control is refreshed only when
        // insertText reports that the text changed.
        if (editText.insertText(editable, text, newCursorPosition, false)) {
            editText.updateText(getEditable());
        }

        return true;
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Deletes beforeLength characters before the cursor and afterLength after it through the
        // control. It reports true even when nothing was removed.
        CustEditText.InnerEditText.deleteText(editText, getEditable(), beforeLength, afterLength);

        return true;
    }

    @Override
    public final boolean endBatchEdit() {
        boolean ret = super.endBatchEdit();

        // Ends the control's batch state and applies any refresh deferred by finishComposingText.
        if (editText.inBatchEdit) {
            editText.inBatchEdit = false;
        }

        if (editText.pendingUpdate) {
            editText.updateText(getEditable());
            editText.pendingUpdate = false;
        }

        return ret;
    }

    @Override
    public final boolean finishComposingText() {
        final boolean ret = super.finishComposingText();

        // The refresh is deferred; endBatchEdit performs it and clears the flag.
        editText.pendingUpdate = true;

        return ret;
    }

    @Override
    public final int getCursorCapsMode(int reqModes) {
        return super.getCursorCapsMode(reqModes);
    }

    @Override
    public final Editable getEditable() {
        // Returning the control's own Editable makes the inherited cursor, selection and text
        // queries work on the control's text.
        return editText.getEditableText();
    }

    @Override
    public final ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        final ExtractedText extractedText = new ExtractedText();
        // A fresh ExtractedText is returned even if extractText fills nothing, so the result is
        // never null.
        editText.extractText(request, extractedText);
        return extractedText;
    }

    @Override
    public final CharSequence getSelectedText(int flags) {
        return super.getSelectedText(flags);
    }

    @Override
    public final CharSequence getTextAfterCursor(int n, int flags) {
        return super.getTextAfterCursor(n, flags);
    }

    @Override
    public final CharSequence getTextBeforeCursor(int n, int flags) {
        return super.getTextBeforeCursor(n, flags);
    }

    @Override
    public final boolean performContextMenuAction(int id) {
        return super.performContextMenuAction(id);
    }

    @Override
    public final boolean performEditorAction(int actionCode) {
        return super.performEditorAction(actionCode);
    }

    @Override
    public final boolean performPrivateCommand(String action, Bundle data) {
        return super.performPrivateCommand(action, data);
    }

    @Override
    public final boolean reportFullscreenMode(boolean enabled) {
        return super.reportFullscreenMode(enabled);
    }

    @Override
    public final boolean requestCursorUpdates(int cursorUpdateMode) {
        return super.requestCursorUpdates(cursorUpdateMode);
    }

    @Override
    public final boolean setComposingRegion(int start, int end) {
        return super.setComposingRegion(start, end);
    }

    @Override
    public final boolean setComposingText(CharSequence text, int newCursorPosition) {
        // true marks composing text. Unlike commitText, no refresh happens here; that is left to
        // finishComposingText and endBatchEdit.
        editText.insertText(getEditable(), text, newCursorPosition, true);
        return true;
    }

    @Override
    public final boolean setSelection(int start, int end) {
        return super.setSelection(start, end);
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        final char ch = (char) event.getUnicodeChar();

        final boolean needUpdate;

        // Handle up
        if (action == KeyEvent.ACTION_UP) {
            // Each key acts on its release only, so a down and up pair edits once.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    // Backspace removes one character before the cursor; forward delete below
                    // removes one after it.
                    needUpdate = CustEditText.InnerEditText.deleteText(editText, getEditable(), 1, 0);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    needUpdate = false;

                    Editable editable = getEditable();
                    if (editable != null) {
                        if (editText.actionMode != null) {
                            editText.actionMode.finish();
                        }

                        int delta = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1;
                        // Collapses the selection to a cursor one step from the selection end,
                        // clamped to the text. With end 0, a left arrow gives -1, which becomes 0.
                        // With length 5 and end 5, a right arrow gives 6, which becomes 5.
                        final int selectionEnd = Selection.getSelectionEnd(editable) + delta;

                        final int newSelectionPos;
                        if (selectionEnd < 0)
                            newSelectionPos = 0;
                        else if (selectionEnd > editable.length())
                            newSelectionPos = editable.length();
                        else
                            newSelectionPos = selectionEnd;

                        Selection.setSelection(editable, newSelectionPos, newSelectionPos);
                    }
                    break;
                case KeyEvent.KEYCODE_FORWARD_DEL:
                    needUpdate = CustEditText.InnerEditText.deleteText(editText, getEditable(), 0, 1);
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // Enter inserts nothing. It only notifies the owning CustEditText's listener,
                    // reached through textSetter, and does nothing without a textSetter.
                    if (editText.textSetter != null) {
                        final CustEditText control = editText.textSetter.editText.owner;
                        // notify the owning control's listener of the enter key
                        if (keyCode >= 0 && control.listener != null) {
                            control.listener.onEnterPressed(control.owner);
                        }
                    }
                    needUpdate = false;
                    break;
                default:
                    // getUnicodeChar gives 0 for keys with no printable character, so those are
                    // ignored. Any other key inserts its one character as committed text.
                    if (ch != '\0') {
                        needUpdate = editText.insertText(getEditable(), String.valueOf(ch), 1, false);
                    } else
                        needUpdate = false;
                    break;
            }
        } else
            needUpdate = false; // we only care about up

        if (needUpdate) {
            editText.updateText(getEditable());
        }

        // Returns true for every event, so the key counts as handled even when nothing changed.
        return true;
    }
}
