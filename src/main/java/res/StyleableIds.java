/*
 * Re-exports AppCompat's AlertDialog styleable array and its attribute indices, so dialog code
 * reads a dialog theme's attributes through one class.
 */
package res;

import androidx.appcompat.R;

/**
 * AppCompat's AlertDialog styleable, read by app.dialog.AlertDialogHelper.
 */
public final class StyleableIds {
    /**
     * This array is passed when obtaining styled attributes, and each index constant below is a
     * position in the resulting TypedArray.
     */
    public static final int[] AlertDialog = R.styleable.AlertDialog;
    public static final int AlertDialog_android_layout = R.styleable.AlertDialog_android_layout;
    public static final int AlertDialog_buttonIconDimen = R.styleable.AlertDialog_buttonIconDimen;
    public static final int AlertDialog_buttonPanelSideLayout = R.styleable.AlertDialog_buttonPanelSideLayout;
    public static final int AlertDialog_listItemLayout = R.styleable.AlertDialog_listItemLayout;
    public static final int AlertDialog_listLayout = R.styleable.AlertDialog_listLayout;
    public static final int AlertDialog_multiChoiceItemLayout = R.styleable.AlertDialog_multiChoiceItemLayout;
    public static final int AlertDialog_showTitle = R.styleable.AlertDialog_showTitle;
    public static final int AlertDialog_singleChoiceItemLayout = R.styleable.AlertDialog_singleChoiceItemLayout;
}
