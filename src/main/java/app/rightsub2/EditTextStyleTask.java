/*
 * Restyles a CustEditText when run. It clears the highlight, shows the active or the normal
 * background depending on the highlighted flag, sets the highlight background, and applies the
 * placeholder text and colour. Every value is captured at construction, so each run applies the
 * same fixed snapshot.
 */
package app.rightsub2;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * To modify EditText appearance.
 */
public final class EditTextStyleTask
        implements Runnable
{
    public final CustEditText       editText;

    public final boolean            highlighted;
    public final int                normalBackground;
    public final int                activeBackground;
    public final int                highlightBackground;
    public final String             placeholder;
    public final int                placeholderColor;

    public
    EditTextStyleTask (CustEditText text, boolean flag, int bgRes1, int bgRes2, int bgRes3, String hint, int hintColor)
    {
        editText    = text;

        highlighted = flag;

        normalBackground    = bgRes1;
        activeBackground    = bgRes2;
        highlightBackground = bgRes3;
        placeholder         = hint;
        placeholderColor    = hintColor;
    }

    @Override
    public final
    void run ()
    {
        // A task built without an edit text does nothing.
        if (editText == null)
            return;

        // The highlight is switched off before the backgrounds change; highlighted only decides
        // which background resource is shown.
        editText.setHighlight(false);

        editText.setBackgroundResource(highlighted? activeBackground:
                                                    normalBackground);
        editText.setBackgroundHighlightResource(highlightBackground);

        editText.setPlaceHolder(placeholder);
        editText.setPlaceHolderColor(placeholderColor);
    }
}
