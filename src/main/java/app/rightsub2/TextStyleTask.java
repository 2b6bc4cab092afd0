/*
 * Applies a text size, text styles and a background colour to the title, value and container views
 * of one list row when run. kind selects the row type. With 0 the target is a TicketRowHolder,
 * whose views sit in an ActionModeCallbackWrapper. Any other value treats it as a TicketConfirmRow
 * with name, date and separator views. Value labels get ViewStyle.StyleVal, except a buying-power
 * confirm row with a trade, whose value is styled from the trade's buying power.
 */
package app.rightsub2;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import app.priralor.detail.HeaderViews;
import app.types.ColumnType;
import app.ticket.TicketConfirmRow;
import support.menu.ActionModeCallbackWrapper;

/**
 * To modify text appearances.
 */
public final class TextStyleTask
        implements Runnable
{
    public final int       kind;

    public final Object    target;

    /**
     * Applied in pixels through COMPLEX_UNIT_PX, so callers pass an already resolved dimension.
     */
    public final float     size;
    public final ViewStyle style;

    /**
     * Background colour for the row's separator or root layout.
     */
    public final int       color;

    public
    TextStyleTask (Object object, float textSize, ViewStyle style, int bgColor, int textMode)
    {
        kind    = textMode; target = object;

        size    = textSize;
        this.style = style;
        color   = bgColor;
    }

    @Override
    public final void run()
    {
        ViewStyle bigNumber  = ViewStyle.StyleVal;

        switch (kind)
        {
            default:
            {
                // For any kind other than 0, target must be a TicketConfirmRow or the cast fails.
                TicketConfirmRow    confirmRow  = (TicketConfirmRow) target;
                HeaderViews         views       = confirmRow.holder;

                TextView textView = views.nameView;
                if (textView != null)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                ColorStyler.applyTextStyle(views.nameView, style);

                textView = views.dateView;
                if (textView != null)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                // Buying power is styled with StyleDownOnly from its value rather than the fixed
                // value style.
                if (confirmRow.fieldType == ColumnType.BuyingPower &&
                    confirmRow.trade != null)
                    ColorStyler.applyStyleToView(views.dateView, ViewStyle.StyleDownOnly,
                                                confirmRow.trade.buyingPower, false);
                else
                    ColorStyler.applyTextStyle(views.dateView, bigNumber);

                ViewGroup viewGroup = (ViewGroup) views.separatorView;
                if (viewGroup != null)
                    viewGroup.setBackgroundColor(color);
            }
                break;

            case 0:
            {
                TicketRowHolder     rowHolder   = (TicketRowHolder) target;
                ActionModeCallbackWrapper views = rowHolder.views;

                // As set up by TicketRowHolder, context is the title label, wrappers the value
                // label and callback the root layout.
                if (((TextView)views.context) != null)
                    ((TextView)views.context).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                ColorStyler.applyTextStyle(((TextView)views.context), style);

                if (((TextView)views.wrappers) != null)
                    ((TextView)views.wrappers).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                ColorStyler.applyTextStyle(((TextView)views.wrappers), bigNumber);  //Value label.

                ViewGroup viewGroup = ((ViewGroup)views.callback);
                if (viewGroup != null)
                    viewGroup.setBackgroundColor(color);
            }
                break;
        }
    }
}
