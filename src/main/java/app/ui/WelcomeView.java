/*
 * Shows a welcome panel made of a background image, a title and a content label, inflated from
 * uc_welcome_view. Each of the three setters hands a task to MarketUtils.postToUi instead of
 * changing a view, so its effect appears only when that task runs.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.auth.PointerTracker;
import app.cell.UiActionTask;
import app.cell.UiTextTask;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.ui2.UiUpdateTask2;
import app.ui4.BaseView;

public final class WelcomeView extends BaseView {
    public final PointerTracker views;

    public WelcomeView(Activity a) {
        super(a);
        // The PointerTracker holds the panel's widgets under its own field names: currentPoints is
        // the image, startPoints the title and previousPoints the content label.
        views = new PointerTracker(0);
        LayoutInflater inflater = (LayoutInflater)a.getSystemService("layout_inflater");
        View v = inflater.inflate(LayoutRes.uc_welcome_view, this, true);
        views.currentPoints = (ImageView)v.findViewById(ViewIds.imgBG);
        views.startPoints = (TextView)v.findViewById(ViewIds.lblTitle);
        views.previousPoints = (TextView)v.findViewById(ViewIds.lblContent);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setBGImage(int resId) {
        Runnable r = new UiUpdateTask2(resId, 1, this);
        MarketUtils.postToUi(r);
    }

    public void setTitle(String title) {
        Runnable r = new UiActionTask(this, title, 1);
        MarketUtils.postToUi(r);
    }

    public void setContent(String content) {
        Runnable r = new UiTextTask(this, content, 2);
        MarketUtils.postToUi(r);
    }
}
