/*
 * Runnable with two modes, chosen by constructor. Mode 0 sets a TextView's text and, when given a
 * style and data, applies ColorStyler. Mode 1 sets a link button's label, underlined or plain,
 * gives it a fresh view id and enables it from the link view's state and the link. extra and data
 * hold the style and the data in mode 0, but the button and the link in mode 1.
 */
package app.ui4;

import android.support.v4.media.session.g_2;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

public final class TextUpdateTask
        implements Runnable {
    public final int mode;
    public final View view;
    public final String text;
    public final Object extra;
    public final Object data;
    public final boolean enabled;

    /**
     * BaseView.setTextWithState builds this mode with enabled false.
     */
    public TextUpdateTask(TextView view, String text, ViewStyle style, Object data, boolean enabled) {
        mode = 0;
        this.view = view;
        this.text = text;
        this.extra = style;
        this.data = data;
        this.enabled = enabled;
    }

    public TextUpdateTask(UCWntLinkView view, boolean enabled, String text, Button button, String link) {
        mode = 1;
        this.view = view;
        this.enabled = enabled;
        this.text = text;
        this.extra = button;
        this.data = link;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TextView textView = (TextView) view;
                ViewStyle style = (ViewStyle) extra;
                if (textView != null) {
                    textView.setText(text == null ? "" : text);
                    // Unlike SetTextRunnable, styling is skipped when data is null as well as when
                    // the style is None.
                    if (style != ViewStyle.None && data != null) {
                        ColorStyler.applyStyleToView(textView, style, data, enabled);
                    }
                }
                return;
            }
            default: {
                UCWntLinkView linkView = (UCWntLinkView) view;
                Button button = (Button) extra;
                String link = (String) data;
                int index = UCWntLinkView.FIRST_INDEX;
                if (enabled) {
                    // With enabled true, text must be non-null; the UnderlineSpan covers the whole
                    // string, with flags 0.
                    SpannableString underlined = new SpannableString(text);
                    underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
                    button.setText(underlined);
                } else {
                    button.setText(text);
                }

                // A new unique id is generated on every run.
                button.setId(View.generateViewId());
                // Only clickable when the view allows links and a link is present.
                button.setEnabled(linkView.enabled && !g_2.n(link));
                return;
            }
        }
    }
}
