/*
 * Holds a caption and value row in a themed table. The constructor caches five views in a
 * ThemeViews. bind writes the caption, puts the same value into both value views and writes the
 * sub text, then posts a UiTaskRunnable with code 7 and a flag derived from the sub text to the UI
 * thread. onData recolours the caption, the first value view and the divider from the theme, and
 * onAction does nothing.
 */
package app.profile;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.language.Language;
import app.types.Theme;
import app.table2.ThemedTextHolder;
import app.ui.tasks.UiTaskRunnable;

public final class ValueRowHolder extends ThemedTextHolder {
    public final ThemeViews holder = new ThemeViews((Object) null);
    public ViewStyle style = ViewStyle.StyleVal;

    public ValueRowHolder(View itemView) {
        super(itemView);
        this.holder.owner = itemView.findViewById(ViewIds.lbl_Cap);
        this.holder.buttonView = itemView.findViewById(ViewIds.lbl_Value);
        this.holder.contentView = itemView.findViewById(ViewIds.lbl_Val1);
        this.holder.label = itemView.findViewById(ViewIds.lbl_Val2);
        this.holder.dividerView = itemView.findViewById(ViewIds.viewSep);
    }

    public final void bind(String caption, String value, String sub) {
        ThemeViews views = this.holder;
        bindPlainText(views.owner, caption);
        bindPlainText((TextView) views.buttonView, value);
        // The value string goes to both lbl_Value and lbl_Val1, so the two views always show the
        // same text.
        bindPlainText((TextView) views.contentView, value);
        bindPlainText(views.label, sub);
        Boolean show = !android.support.v4.media.session.g_2.n(sub);
        // The flag is the negation of g_2.n(sub) and is applied later on the UI thread rather than
        // here.
        MarketUtils.postToUi(new UiTaskRunnable(this, show, 7));
    }

    @Override
    public final void onAction(Language lang) {
    }

    @Override
    public final void onData(Theme theme) {
        ThemeViews views = this.holder;
        TextView view = (TextView) views.buttonView;
        // Only lbl_Value gets the sub-value colour; lbl_Val1 and lbl_Val2 are not recoloured here.
        if (view != null) view.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
        View view2 = views.owner;
        if (view2 != null) ((TextView) view2).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        View view3 = views.dividerView;
        if (view3 != null) view3.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
    }
}
