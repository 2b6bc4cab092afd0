/*
 * Groups the views of one quote-list row so a single object can be handed to the holders and tasks
 * that fill it. It has no behaviour of its own beyond its public fields.
 */
package app.quote.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of view references for DispatchTask, QuoteRowHolder, UCIndexPriceChgView,
 * UiUpdateTask2. Every field stays null until the owner assigns it, so readers null-check.
 */
public final class DetailRowViews {
    public ImageView arrowView;
    public View bgView;
    public View bottomBar;
    public View checkBoxView;
    public TextView closeBracketView;
    public View colorView;
    public View dragButton;
    public TextView exchgView;
    public View leftButton;
    public View mtcView;
    public TextView nameView;
    public TextView netChgView;
    public TextView nominalView;
    public TextView openBracketView;
    public View otherButton;
    public TextView otherView;
    public TextView pctChgView;
    public TextView pctRemainView;
    public TextView pdView;
    public View priceButton;
    public TextView priceView;
    public TextView remainCapView;
    public TextView remainValueView;
    public View rightButton;
    public View rowContainer;
    public View sepView;
    public View separator;
    public TextView sub1View;
    public TextView sub2View;
    public TextView symbolView;
    public TextView turnoverView;
    public TextView usedCapView;
    public TextView usedValueView;
    public TextView wTurnoverView;

    /**
     * Neither constructor stores its argument, so both give the same holder with every field null
     * whatever kind or object is passed.
     */
    public DetailRowViews(int kind) {
    }

    public DetailRowViews(Object unused) {
    }
}
