/*
 * Holds a section header row in a themed table. The constructor looks up the title, separator line
 * and separator image once into a HeaderViews, and onData recolours those views from the current
 * theme each time it is called. onAction is empty, so a language change never touches this row.
 */
package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.language.Language;
import app.types.Theme;
import app.pager.HeaderViews;
import app.table2.ThemedTextHolder;

public final class HeaderRowHolder extends ThemedTextHolder {
    public final HeaderViews holder = new HeaderViews(0);

    public HeaderRowHolder(View itemView) {
        super(itemView);
        this.holder.title = itemView.findViewById(ViewIds.lblTitle);
        this.holder.separator = itemView.findViewById(ViewIds.viewSep);
        this.holder.separatorImage = itemView.findViewById(ViewIds.imgView_imgSep);
    }

    @Override
    public final void onAction(Language lang) {
    }

    @Override
    public final void onData(Theme theme) {
        View root = this.itemView;
        // Each view is null-checked because findViewById returns null when the layout lacks that
        // id; a missing view is skipped and the rest are still restyled.
        if (root != null) root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        TextView textView = (TextView) this.holder.title;
        if (textView != null) textView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        View sep = this.holder.separator;
        if (sep != null) sep.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        ImageView sepImg = (ImageView) this.holder.separatorImage;
        if (sepImg != null) sepImg.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));
    }
}
