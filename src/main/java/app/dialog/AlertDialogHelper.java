/*
 * Holds the theme settings, widgets and selection state for an alert dialog built on an
 * AppCompatDialog. The constructor reads layout resource ids, title visibility and button icon
 * size from the theme's alert dialog style, then turns off the window's own title feature. The
 * public fields hold the title, message, list, buttons, icon and adapter. The static helpers work
 * on a view tree: one looks for a text editor anywhere in a hierarchy, one toggles scroll
 * indicators from a view's scroll position, and one picks between two panel views, inflating stubs
 * as needed.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;
import androidx.core.widget.NestedScrollView;

import resources.AttrIds;
import res.StyleableIds;

public final class AlertDialogHelper {
    public final int layoutResId;
    public final int listItemLayoutResId;
    public final int listLayoutResId;
    public final int singleChoiceItemLayoutResId;
    public CharSequence title;
    public ListView listView;
    public TextView messageView;
    public View customView;
    public final Context context;
    public int iconId;
    public Drawable iconDrawable;
    public final boolean showTitle;
    public final androidx.appcompat.app.AppCompatDialog dialog;
    public final Window window;
    public TextView titleView;
    public final int iconSize;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public NestedScrollView scrollView;
    public Drawable backgroundDrawable;
    public View contentView;
    public ImageView iconView;
    public CharSequence buttonText;

    public boolean showing = false;

    public Message closeMessage;

    public ListAdapter adapter;

    public int selectedIndex;
    public final IndexClickListener handler;

    /**
     * selectedIndex starts at 0 and checkedItem at -1 before anything else runs; the styled
     * attributes are read only after context, dialog and window are stored.
     */
    public AlertDialogHelper(Context context, androidx.appcompat.app.AppCompatDialog dialogInterface2, Window window) {
        this.selectedIndex = 0;
        this.checkedItem = -1;
        this.handler = new IndexClickListener(0, this);
        this.context = context;
        this.dialog = dialogInterface2;
        this.window = window;
        this.dialogDelegate = new LoginHelpDialog(dialogInterface2);
        // No AttributeSet is passed, so every value comes from the theme's alertDialogStyle. A
        // missing resource id falls back to 0, showTitle falls back to true, and the icon size
        // falls back to 0 pixels.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, StyleableIds.AlertDialog, AttrIds.alertDialogStyle, 0);
        this.layoutResId = obtainStyledAttributes.getResourceId(StyleableIds.AlertDialog_android_layout, 0);
        obtainStyledAttributes.getResourceId(StyleableIds.AlertDialog_buttonPanelSideLayout, 0);
        this.listLayoutResId = obtainStyledAttributes.getResourceId(StyleableIds.AlertDialog_listLayout, 0);
        obtainStyledAttributes.getResourceId(StyleableIds.AlertDialog_multiChoiceItemLayout, 0);
        this.singleChoiceItemLayoutResId = obtainStyledAttributes.getResourceId(StyleableIds.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayoutResId = obtainStyledAttributes.getResourceId(StyleableIds.AlertDialog_listItemLayout, 0);
        this.showTitle = obtainStyledAttributes.getBoolean(StyleableIds.AlertDialog_showTitle, true);
        this.iconSize = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.AlertDialog_buttonIconDimen, 0);
        // Recycling returns the TypedArray to the framework, so every read has to happen above
        // this line.
        obtainStyledAttributes.recycle();
        // The title feature is turned off through the AppCompat delegate, and window features have
        // to be requested before the dialog's content is set.
        dialogInterface2.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Depth-first search that returns true as soon as the view itself or any descendant reports it
     * is a text editor. Children are visited from the last index down to 0, and a plain non-group
     * view that is not an editor gives false.
     */
    public static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        while (childCount > 0) {
            childCount--;
            if (containsTextEditor(viewGroup.getChildAt(childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first indicator is visible only while view can still scroll toward the top (direction
     * -1), and the second only while it can scroll toward the bottom (direction 1). INVISIBLE
     * keeps their layout space, and a null indicator is skipped.
     */
    public static void updateScrollIndicators(View view, View view2, View view3) {
        if (view2 != null) {
            view2.setVisibility(view.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (view3 != null) {
            view3.setVisibility(view.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * When view is null, view2 is returned, inflated first if it is a ViewStub. Otherwise view2 is
     * detached from its parent and view is returned, inflated if it is a stub. If both are null
     * the result is null, and a result that is not a ViewGroup throws ClassCastException at the
     * cast.
     */
    public static ViewGroup inflateIfStub(View view, View view2) {
        if (view == null) {
            if (view2 instanceof ViewStub) {
                view2 = ((ViewStub) view2).inflate();
            }
            return (ViewGroup) view2;
        }
        if (view2 != null) {
            ViewParent parent = view2.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view2);
            }
        }
        if (view instanceof ViewStub) {
            view = ((ViewStub) view).inflate();
        }
        return (ViewGroup) view;
    }

    public int checkedItem = -1;

    public final LoginHelpDialog dialogDelegate;
}
