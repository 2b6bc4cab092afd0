package app.settings.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of view references for UiUpdateTask, UserInfoFragment. Every field stays null until
 * the owner assigns it, so readers null-check.
 */
public final class UserInfoViews {
    public TextView autoLoginCaption;
    public ImageView autoLoginImage;
    public View autoLoginSep;
    public View brokerCheck;
    public View brokerSep;
    public TextView brokerValue;
    public View clientCheck;
    public ImageView loadingView;
    public TextView rememberLoginIdCaption;
    public ImageView rememberLoginIdImage;
    public View rememberLoginIdSep;
    public TextView rememberPasswordCaption;
    public ImageView rememberPasswordImage;
    public View rememberPasswordSep;
    public TextView serviceTypeCaption;
    public View serviceTypeSep;
    public TextView serviceTypeValue;
    public TextView userIdCaption;
    public View userIdSep;
    public TextView userIdValue;

    public UserInfoViews() {
    }
}
