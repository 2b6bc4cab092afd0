/*
 * Shows a list of strings as one horizontally scrolling row of buttons, one of which can be marked
 * as selected. Callers pass a list to updateItems or setSelections. The list is stored in items,
 * copied as Strings into selectedItems, and the selection index is checked against that copy.
 * createButton builds the button for one index and places it to the right of the previous one. Its
 * look depends on the style field and on whether the index is the selected one. Redraws are
 * requested through refreshView, which posts a TaskRunnable with MarketUtils.postToUi instead of
 * touching views on the caller's thread.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.media.session.g_2;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.emoji2.text.DeferredRefreshStep;

import app.api.MarketUtils;

import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.DrawableIds;

import app.dialog.RefreshCallback;

import app.g2ff.TaskRunnable;

import app.ui.actions.ClickDispatcher;

import app.ui4.TextSelectCallback;
import app.ui4.TouchSelectListener;

import java.util.ArrayList;

public class UCTextSelectView extends HorizontalScrollView {
    public static final int DEFAULT_STYLE = 0;
    public TextSelectCallback theme;
    public final ArrayList items = new ArrayList<>();
    public final ArrayList selectedItems = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means nothing is selected. createButton compares each index against it,
     * and setSelected falls back to it when the requested index is not below the item count.
     */
    public int selectedIndex = Integer.MAX_VALUE;
    /**
     * Picks the look used by createButton. Its branches test the values 1 to 5, and DEFAULT_STYLE
     * (0) gets only the plain defaults.
     */
    public int style = DEFAULT_STYLE;
    public final ArrayList cachedItems = new ArrayList<>();
    public Context context;
    public boolean initialized = false;
    public final RefreshCallback containerHolder = new RefreshCallback((Object) null);

    public UCTextSelectView(Context c, AttributeSet a) {
        super(c, a);
        this.context = c;
        // HorizontalScrollView accepts a single direct child, so this RelativeLayout, kept in
        // containerHolder, is the one container for the row.
        if (this.containerHolder.value == null) {
            this.containerHolder.value = new RelativeLayout(this.context);
            ((RelativeLayout) this.containerHolder.value).setMinimumHeight(MarketUtils.getSettingIndex(35));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout) this.containerHolder.value).setLayoutParams(lp);
            addView((RelativeLayout) this.containerHolder.value);
        }
    }

    /**
     * Builds the button for position index. anchor is the button for the previous position, or
     * null for the first, and a null label is shown as empty text.
     */
    public final Button createButton(int index, Button anchor, String label) {
        Button btn;
        boolean selected = false;
        int d, fg;
        boolean t;

        if (index == this.selectedIndex)
            selected = true;
        btn = new Button(this.context);
        // The tag carries the position for the click and touch listeners attached below. The
        // generated id lets the next button's RIGHT_OF rule point at this one.
        btn.setTag(index);
        btn.setId(View.generateViewId());
        btn.setGravity(Gravity.CENTER);
        btn.setLines(1);
        btn.setIncludeFontPadding(false);
        btn.setPadding(5, 0, 5, 0);
        btn.setMinimumWidth(MarketUtils.getSettingIndex(80));
        btn.setMinimumHeight(MarketUtils.getSettingIndex(35));
        // The selected button is disabled, so pressing the current choice again does nothing.
        btn.setEnabled(!selected);
        // Overrides the centre gravity set above: style 2 aligns the text left and centres it
        // vertically.
        btn.setGravity((this.style == 2) ? (Gravity.CENTER | Gravity.LEFT) : Gravity.CENTER);
        btn.setBackgroundResource(DrawableIds.btn_dummy);

        // Layout info
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Chaining each button to its predecessor lines the buttons up left to right. The first
        // button keeps the parent's top-left corner.
        if (anchor != null) {
            lp.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
            lp.addRule(RelativeLayout.RIGHT_OF, anchor.getId());
        }
        btn.setLayoutParams(lp);

        // Color
        fg = selected ? 0 : ColorKey.FGCOLOR_TEXT_VAL;
        switch (this.style) {
            case 3:
                if (selected)
                    fg = ColorKey.FGCOLOR_MENU_TOP_H;
                else
                    fg = ColorKey.FGCOLOR_MENU_TOP;
                break;
            case 4:
                if (!selected)
                    fg = ColorKey.FGCOLOR_MENU_TOP;
                else
                    fg = ColorKey.FGCOLOR_MENU_TOP_H2;
                break;
            case 5:
                if (selected)
                    fg = ColorKey.FGCOLOR_MENU_TOP_H2;
                break;
            case 1:
                if (!selected)
                    fg = ColorKey.FGCOLOR_TEXT_VAL_SUB;
                break;
        }
        // Style 4 uses the large font size and every other style the small one. getDimension
        // returns pixels, so COMPLEX_UNIT_PX applies the size unscaled.
        d = this.style == 4 ? DimenRes.fontsize_large : DimenRes.fontsize_small;
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(d));

        btn.setTextColor((fg != 0) ? MarketUtils.getThemeColor(fg) : Color.WHITE);
        if (label == null)
            label = "";
        // In style 4 the selected item gets an underline span over the whole label plus a bold
        // typeface.
        if (this.style == 4 && selected) {
            SpannableString spanString = new SpannableString(label);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            btn.setTypeface(Typeface.DEFAULT_BOLD);
            btn.setText(spanString);
        } else {
            btn.setText(label);
        }

        // Styles 2 and 5 keep square corners; all other styles are rounded.
        if (this.style != 5 && this.style != 2) {
            g_2.setCornerRadius(btn, MarketUtils.getSettingIndex(100));
        }

        // Styles 4 and 5 skip the state 3 background colour. Every style gets the state 2 colour.
        t = this.style == 4 || this.style == 5;
        if (!t)
            g_2.setStateColor(btn, MarketUtils.getThemeColor(ColorKey.BGCOLOR_MENU_D), 3);
        g_2.setStateColor(btn, MarketUtils.getThemeColor(ColorKey.BGCOLOR_MENU_H), 2);

        // Only style 1 draws a border.
        if (this.style == 1) {
            g_2.setBorder(btn, MarketUtils.getSettingIndex(1), MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        }

        btn.setOnClickListener(new ClickDispatcher(5, this));
        btn.setOnTouchListener(new TouchSelectListener());

        return (btn);
    }

    /**
     * Rebuilds selectedItems as a String copy of items by casting each element, so a non-String
     * entry throws ClassCastException. It locks items before selectedItems.
     */
    public final void syncItems() {
        synchronized (this.items) {
            synchronized (this.selectedItems) {
                if (this.selectedItems.size() > 0)
                    this.selectedItems.clear();
                if (this.items.size() > 0) {
                    for (Object item : this.items)
                        this.selectedItems.add((String) item);
                }
            }
        }
    }

    /**
     * Replaces the items with list (a null or empty list leaves none), copies them, requests a
     * redraw and then applies index. setSelected posts a second redraw.
     */
    public final void updateItems(int index, ArrayList list) {
        synchronized (this.items) {
            if (this.items.size() > 0)
                this.items.clear();
            if (list != null && list.size() > 0)
                this.items.addAll(list);
        }
        syncItems();
        refreshView();
        setSelected(index);
    }

    public final void refreshView() {
        MarketUtils.postToUi(new TaskRunnable(7, this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // View.post defers the DeferredRefreshStep until the view's message queue reaches it
        // instead of running it inside the attach callback.
        post(new DeferredRefreshStep(15, this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    public void setSelected(int index) {
        synchronized (this.selectedItems) {
            // An index is kept only if it is below the size of selectedItems. Example: with three
            // items, 1 stays 1, while 3 becomes Integer.MAX_VALUE.
            this.selectedIndex = ((index < this.selectedItems.size()) ? index : Integer.MAX_VALUE);
        }
        refreshView();
    }

    /**
     * Carries the current selectedIndex over to the new list. updateItems checks it again against
     * the new size, so a selection of 4 with a three-item list is cleared.
     */
    public void setSelections(ArrayList list) {
        updateItems(this.selectedIndex, list);
    }
}
