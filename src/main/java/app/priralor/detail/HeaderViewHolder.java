/*
 * Header row for a security list that binds localized titles for the name and first-trade-date
 * columns and recolors itself for a theme. The constructor looks up the views once.
 * onAction(Language) sets both column texts through labelFor, and onData(Theme) applies the
 * background, separator, icon and text colors, skipping any view that is null.
 */
package app.priralor.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.table2.ThemedTextHolder;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.ObserverRegistry;

public final class HeaderViewHolder extends ThemedTextHolder {

    /**
     * Built with the int constructor, so every field starts null; icon is not assigned in this
     * class.
     */
    public final HeaderViews views = new HeaderViews(0);

    public HeaderViewHolder(final View itemView) {
        super(itemView);

        // Name column header
        views.nameView = (TextView) itemView.findViewById(ViewIds.lbl_Name);
        // First trade date column header
        views.dateView = (TextView) itemView.findViewById(ViewIds.lbl_FirstTradeDate);
        // Separator line
        views.separatorView = itemView.findViewById(ViewIds.viewSep);
    }

    /**
     * Chooses the text by enum ordinal: ordinal 189 gives the name label and 324 the trade-date
     * label, so reordering ColumnType changes which labels appear. None, any other column, or a
     * null string resource yields "", so callers never get null.
     */
    public final String labelFor(final ColumnType fieldId) {
        if (fieldId == ColumnType.None) return "";

        switch (fieldId.ordinal()) {
            case 189:
                int strId1 = StringRes.LBL_NAME;
                final String str1 = MarketUtils.getStringRes(strId1);
                if (str1 != null) return str1;
                break;

            case 324:
                int strId3 = StringRes.LBL_TRADE_DATE;
                final String str3 = MarketUtils.getStringRes(strId3);
                if (str3 != null) return str3;
                break;
        }
        return "";
    }

    @Override
    public final void onChanged(final ObserverRegistry item, final ColumnType field) {
        // Only defers to the base class; field changes do not touch this row's labels.
        super.onChanged(item, field);
    }

    @Override
    public final void onAction(final Language lang) {
        bindPlainText(views.dateView, labelFor(ColumnType.FirstTradeDate));
        bindPlainText(views.nameView, labelFor(ColumnType.LongName));
    }

    @Override
    public final void onData(final Theme theme) {
        final int bgColorKey;
        // enabledGlobally selects the header-top background; otherwise the row takes the
        // application background.
        if (enabledGlobally) {
            bgColorKey = ColorKey.BGCOLOR_HEADER_TOP;
        } else {
            bgColorKey = ColorKey.BGCOLOR_APPLICATION;
        }

        final View rootView = this.itemView;
        if (rootView != null) {
            final int bgColor = MarketUtils.getThemeColor(bgColorKey);
            rootView.setBackgroundColor(bgColor);
        }

        final View separatorView = views.separatorView;
        if (separatorView != null) {
            final int sepColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
            separatorView.setBackgroundColor(sepColor);
        }

        // The cast requires icon to hold an ImageView or null; a HeaderViews built from a ticket
        // row stores that row here instead.
        final ImageView imageView = (ImageView) views.icon;
        if (imageView != null) {
            final int bgResId = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD);
            imageView.setImageResource(bgResId);
        }

        // Name and date labels share the same value text color.
        final int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        final TextView nameView = views.nameView;
        if (nameView != null) {
            nameView.setTextColor(textColor);
        }
        final TextView dateView = views.dateView;
        if (dateView != null) {
            dateView.setTextColor(textColor);
        }
    }
}
