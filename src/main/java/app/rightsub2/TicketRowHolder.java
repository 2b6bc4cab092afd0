/*
 * Holds one inflated ticket row and fills it from an Order. Its title label, value label and root
 * layout are kept in an ActionModeCallbackWrapper. bind stores the label and column type and posts
 * a title update. It then formats the order field chosen by the column type into value text, posts
 * that text and restyles the row through applyTextSize. Views are never changed here directly:
 * each change is posted to the activity as a ViewUpdateTask, TextUpdateTask or TextStyleTask.
 * leftSide picks between a large header look and a medium plain-row look.
 */
package app.rightsub2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.TextUpdateTask;
import app.dispatch.ViewUpdateTask;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.message.Order;
import support.menu.ActionModeCallbackWrapper;

/**
 * Holder for ticket list rows.
 */
public final class TicketRowHolder
{
    /**
     * callback holds the root layout, context the title label and wrappers the value label.
     */
    public final ActionModeCallbackWrapper  views       = new ActionModeCallbackWrapper(this);

    public final DisplaySettings    settings    = DisplaySettings.getInstance();
    public final SessionState       session     = SessionState.getInstance();

    public Activity     activity    = null;
    public ViewGroup    parent      = null;

    public boolean      leftSide    = false;
    public Order        order       = null;

    public String       label       = "";
    public ColumnType   priceType   = ColumnType.None;

    /**
     * When false, bind and applyTextSize post no updates.
     */
    public boolean      showTitle   = true;

    /**
     * Language and theme last applied, seeded from DisplaySettings; the adapter replaces currency
     * on each bind.
     */
    public Language     currency    = null;
    public Theme        quote       = null;

    public
    TicketRowHolder (Activity applet, ViewGroup view, boolean isLeftSide)
    {
        leftSide    = isLeftSide;

        activity = applet; parent = view;

        //Get views.
        ViewGroup viewGroup = (ViewGroup) activity.getLayoutInflater().inflate(LayoutRes.ticket_confirm_row_ctrl, parent, false);

        views.callback = viewGroup;

        // The root is tagged with this holder below so an adapter can recover it from a recycled
        // view.
        views.context  = ((TextView)viewGroup.findViewById(ViewIds.lbl_Title));
        views.wrappers = ((TextView)((ViewGroup) views.callback).findViewById(ViewIds.lbl_Value));

        ((ViewGroup) views.callback).setTag(this);

        currency    = settings.language;
        quote       = settings.theme;
    }

    /**
     * Bind trade info with objects.
     */
    public final void
    bind (Order orderToBind, String content, ColumnType type, boolean toShowTitle)
    {
        label           = content;
        priceType       = type;
        showTitle       = toShowTitle;

        Activity    applet  = activity;

        // Only a row that shows its title posts the kind 16 view update.
        if (showTitle)
            MarketUtils.postToActivity(new ViewUpdateTask(16, this), applet);

        // Binding a null order clears the previous order and posts empty value text.
        if (orderToBind == null || orderToBind instanceof Order)
        {
            if (order != null) order = null;
            if (orderToBind != null)
                order = orderToBind;

            String text = "";
            // Value text stays empty when there is no column type or no order.
            if (priceType != ColumnType.None && order != null)
                switch (priceType.ordinal()) //Cases are ColumnType ordinals.
                {
                    // Because labels compare ordinals, reordering ColumnType changes which order
                    // field each column shows.
                    case 489:
                        text = order.major;
                        break;

                    case 521:
                        text = order.stockCode;
                        break;

                    case 758:
                        text = order.minor;
                        break;

                    case 187:
                    {
                        double value = order.price;
                        text = PriceFormatter.format(QuoteField.Nominal, value);
                    }
                    break;

                    case 767:
                    {
                        long value = order.quantity;
                        text = PriceFormatter.format(QuoteField.FormatExerciseQty, value);
                    }
                    break;

                    case 864:
                    {
                        double value = order.amount;
                        text = PriceFormatter.format(QuoteField.FormatExerciseAmount, value);
                    }
                    break;

                    case 863:
                    {
                        long value = order.exercisableQty;
                        text = PriceFormatter.format(QuoteField.FormatExercisableQty, value);
                    }
                    break;

                    case 861:
                    {
                        Number ratioMultiplier  = order.rateFrom;
                        Number ratioDivisor     = order.rateTo;

                        // Joins the two rate values as "from : to", each formatted with
                        // FormatSubRatio.
                        text = String.format(Locale.US, "%s : %s",
                                             PriceFormatter.format(QuoteField.FormatSubRatio, ratioMultiplier),
                                             PriceFormatter.format(QuoteField.FormatSubRatio, ratioDivisor));
                    }
                    break;
                }

            // A null field or formatter result posts no text update.
            if (showTitle && text != null)
                MarketUtils.postToActivity(new TextUpdateTask(this, text, 10), applet);
        }

        // Runs on every bind but returns at once when showTitle is false.
        applyTextSize(quote);
    }

    public final void
    applyTextSize (Theme theme)
    {
        if (!showTitle)
            return;

        // quote follows the given theme only once it is set; a holder whose theme started null
        // keeps it null.
        if (quote != null)
            quote = theme;

        // Header rows use the value style, the top header background and the x-large font; other
        // rows use the caption style, colour 0 and the medium font.
        ViewStyle style = leftSide? ViewStyle.StyleVal:
                                    ViewStyle.StyleDefCap;

        int bgColor     = leftSide? MarketUtils.getThemeColor(ColorKey.BGCOLOR_HEADER_TOP): 0;

        Activity    applet  = activity;
                    float   size    = applet.getResources().getDimension(leftSide? DimenRes.fontsize_x_large: DimenRes.fontsize_medium);

        // Kind 0 makes TextStyleTask treat this holder as a TicketRowHolder target.
        MarketUtils.postToActivity(new TextStyleTask(this, size, style, bgColor, 0), applet);
    }
}
