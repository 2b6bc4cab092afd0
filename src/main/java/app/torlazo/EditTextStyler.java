/*
 * Applies a required or optional look to one edit field each time it runs. The background, the
 * placeholder text and the placeholder colour are all chosen by the required flag. The field, the
 * flag and the placeholder are fixed at construction, and each run reapplies them.
 */
package app.torlazo;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.api.MarketUtils;

public final class EditTextStyler implements Runnable {
    public final int placeholderRes;
    public final CustEditText editText;
    public final boolean required;

    public EditTextStyler(CustEditText editText, boolean required, int placeholderRes) {
        this.editText = editText;
        this.required = required;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void run() {
        CustEditText editText = this.editText;
        // With no field the run does nothing.
        if (editText == null) {
            return;
        }
        editText.setHighlight(false);

        boolean required = this.required;
        editText.setBackgroundResource(required ? DrawableIds.bg_edit_text_gray_round_red :
                DrawableIds.bg_edit_text_gray_round);
        editText.setBackgroundHighlightResource(DrawableIds.bg_edit_text_gray_round_highlight);

        // A required field shows the shared required label in place of the caller's placeholder,
        // so placeholderRes is only seen on optional fields.
        editText.setPlaceHolder(required ? StringRes.LBL_REQUIRED : placeholderRes);
        // The required placeholder is opaque red. Otherwise the theme's default gray text colour
        // is read at run time, so a theme change shows on the next run.
        editText.setPlaceHolderColor(required ?
                Color.parseColor("#FFFF0000") :
                MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY));
    }
}
