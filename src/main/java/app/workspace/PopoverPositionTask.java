/*
 * Deferred step that shows a LoginFragment's progressDialog web view in the owner's popover, under
 * the tag popoverCommon. The popover is anchored to the given view with the stored offsets and
 * alignment. It returns without doing anything if the popover, the fragment manager or the
 * progress dialog is missing.
 */
package app.workspace;

import android.view.View;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.language.Language;
import app.popover.Alignment;
import app.types.Theme;
import app.widget.WebPageView;

public final class PopoverPositionTask implements Runnable {
    public final LoginFragment owner;
    public final View anchorView;
    public final int offsetX;
    public final int offsetY;
    public final Alignment position;

    public PopoverPositionTask(LoginFragment owner, View anchor, int x, int y, Alignment position) {
        this.owner = owner;
        this.anchorView = anchor;
        this.offsetX = x;
        this.offsetY = y;
        this.position = position;
    }

    @Override
    public void run() {
        if ((this.owner.popover == null) || (this.owner.fragmentManager == null) || (this.owner.progressDialog == null)) {
            return;
        }

        LoginFragment owner = this.owner;
        Language appLang = owner.appSettings.language;
        Theme currTheme = owner.appSettings.theme;
        WebPageView webDlg = owner.progressDialog;

        if (webDlg.topBar != null)
        {
            // The top bar takes the current theme colour for the web-view key before the dialog is
            // shown, so it matches the theme that is active when this task runs.
            webDlg.topBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_WEBVIEW));
        }

        // The final false is passed to setContent as given.
        owner.popover.setContent(owner.progressDialog, this.anchorView, this.offsetX, this.offsetY, this.position, false);
        owner.popover.show(owner.fragmentManager, "popoverCommon");
    }
}
