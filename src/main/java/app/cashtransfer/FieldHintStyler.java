/*
 * Styles one CustEditText when run, choosing a red background variant if the error flag is set;
 * since every input is fixed at construction, each run applies the same style.
 */
package app.cashtransfer;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.delegate.DrawableIds;

public final class FieldHintStyler implements Runnable {
    public final CustEditText editText;
    public final boolean error;
    public final String placeHolder;
    public final int placeHolderColor;

    public FieldHintStyler(CustEditText editText, boolean error, String placeHolder, int placeHolderColor) {
        this.editText = editText;
        this.error = error;
        this.placeHolder = placeHolder;
        this.placeHolderColor = placeHolderColor;
    }

    @Override
    public final void run() {
        final CustEditText editText = this.editText;
        // A null field makes run a no-op, so no highlight, background or placeholder is set.
        if (editText == null) {
            return;
        }

        // 1. 背景
        editText.setHighlight(false);
        // With error false the plain flat background is used; with error true the red variant
        // replaces it, while the highlight background below is the same either way.
        final int bgResId = !this.error ? DrawableIds.bg_edit_text_white_flatten : DrawableIds.bg_edit_text_white_flatten_red;
        editText.setBackgroundResource(bgResId);

        editText.setBackgroundHighlightResource(DrawableIds.bg_edit_text_white_flatten_highlight);

        // 2. 占位文字
        editText.setPlaceHolder(this.placeHolder);
        editText.setPlaceHolderColor(this.placeHolderColor);
    }
}
