/*
 * Shows a login button whose text is a localized subscribe sentence with one highlighted part. The
 * constructor inflates the layout, keeps the button in viewHolder.target and sends its clicks to a
 * ViewActionListener. updateSubscribeText builds the sentence and adds the highlight spans unless
 * loading is set. It then posts the text to the UI thread through UiTextTask. refreshStyle and
 * setLoading both end by calling it, so style changes and loading changes reach the button text.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.support.v4.media.session.TargetHolder;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;

import app.api.MarketUtils;

import app.cell.UiTextTask;

import app.ui.ActionCallback;
import app.ui.ViewActionListener;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.ui4.BaseView;

import app.types.Theme;

import java.util.Locale;

public class UCLoginMiniView extends BaseView {
    public ActionCallback loginAction;
    /**
     * target holds the login button; updateSubscribeText casts and uses it without a null check,
     * so the layout must contain btnLogin before that method runs.
     */
    public final TargetHolder viewHolder;
    /**
     * While true, the subscribe part is shown without its colour and style spans.
     */
    public boolean loading;

    public UCLoginMiniView(final Context context, final AttributeSet set) {
        super(context, set);
        this.viewHolder = new TargetHolder();
        this.loading = false;
        this.viewHolder.target = (Button)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutRes.uc_login_mini_view, this, true).findViewById(ViewIds.btnLogin);
        if (this.viewHolder.target != null) {
            ((Button)this.viewHolder.target).setOnClickListener(new ViewActionListener(0, this));
        }
    }

    public final void updateSubscribeText() {
        final String stringRes = MarketUtils.getStringRes(StringRes.LBL_SUBSCRIBE);
        final String stringRes2 = MarketUtils.getStringRes(StringRes.LBL_SUBSCRIBE_S);
        // Locale.US keeps formatting independent of the device locale. LBL_SUBSCRIBE must contain
        // a placeholder for LBL_SUBSCRIBE_S; a sentence "Please %s now" with the part "subscribe"
        // gives "Please subscribe now", with index 7 and n 16.
        final String format = String.format(Locale.US, stringRes, stringRes2);
        final int index = format.indexOf(stringRes2);
        final int n = stringRes2.length() + index;
        ((Button)this.viewHolder.target).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
        final SpannableString text = new SpannableString(format);
        // Styling is skipped when the part is not found (index -1); n may equal the length
        // when the part ends the string.
        if (index >= 0 && n <= format.length() && !this.loading) {
            text.setSpan(new ForegroundColorSpan(MarketUtils.getThemeColor(ColorKey.FGCOLOR_MENU_D)), index, n, 33);
            text.setSpan(new StyleSpan(1), index, n, 33);
        }
        // The span text is applied on the UI thread, so this method may be called from other
        // threads.
        MarketUtils.postToUi(new UiTextTask(this, text, 1));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The theme argument is not read; colours come from MarketUtils.
     */
    public final void refreshStyle(final Theme theme) {
        // Sets the background first, then rebuilds the text so the span colours follow the current
        // theme.
        this.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_PORTFOLIO));
        this.updateSubscribeText();
    }

    /**
     * Rebuilding the text at once adds or removes the highlight to match the new state.
     */
    public void setLoading(final boolean loading) {
        this.loading = loading;
        this.updateSubscribeText();
    }
}
