package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.ui4.BaseView;

/**
 * The shared dialog that DialogUtils.showContentView shows one BaseView in. container is the
 * dialog's content frame; content is the view last placed in it.
 */
public final class ContentDialog extends Dialog {
    public final ViewGroup container;
    public BaseView content;

    public ContentDialog(Context context) {
        super(context);
        // FEATURE_NO_TITLE has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.container = new FrameLayout(context);
        setContentView(this.container);
    }
}
