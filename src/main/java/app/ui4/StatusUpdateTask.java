/*
 * Runnable with two jobs, chosen by constructor. Action 0 recolours a UCStatusView's status bar
 * and switches the visibility of its status bar, content and loading views. Action 1 sets a splash
 * activity's label colour and text and its progress bar. value holds the colour or the progress,
 * and arg1 and arg2 hold either the two flags or the two strings.
 */
package app.ui4;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui2.EditViews;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

public final class StatusUpdateTask
        implements Runnable {
    public final int action;
    public final Object target;
    public final int value;
    public final Object arg1;
    public final Object arg2;

    public StatusUpdateTask(UCStatusView statusView, int color, Boolean firstFlag, Boolean secondFlag) {
        this.action = 0;
        this.target = statusView;
        this.value = color;
        this.arg1 = firstFlag;
        this.arg2 = secondFlag;
    }

    public StatusUpdateTask(SplashBaseActivity activity, String color, String text, int progress) {
        this.action = 1;
        this.target = activity;
        this.arg1 = color;
        this.arg2 = text;
        this.value = progress;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                UCStatusView statusView = (UCStatusView) target;
                Boolean firstFlag = (Boolean) arg1;
                // Both flags are unboxed below, so neither may be null.
                Boolean secondFlag = (Boolean) arg2;
                ColumnViews columns = statusView.views;
                View statusBar = columns.statusBar;
                if (statusBar != null) {
                    statusBar.setBackgroundColor(value);
                    // The bar is hidden only when firstFlag is true and secondFlag false: (true,
                    // false) hides it, while (true, true) and (false, any) show it. INVISIBLE
                    // keeps the layout space, so the views do not shift.
                    columns.statusBar.setVisibility(firstFlag.booleanValue() && !secondFlag.booleanValue() ? View.INVISIBLE : View.VISIBLE);
                }

                View contentView = columns.contentView;
                if (contentView != null) {
                    // firstFlag true hides the content and shows the loading view; false does the
                    // reverse.
                    contentView.setVisibility(firstFlag.booleanValue() ? View.INVISIBLE : View.VISIBLE);
                }

                View loadingView = columns.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(firstFlag.booleanValue() ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            }
            default: {
                SplashBaseActivity activity = (SplashBaseActivity) target;
                String color = (String) arg1;
                String text = (String) arg2;
                EditViews splashViews = activity.splashViews;
                TextView label = (TextView) splashViews.rootView;
                if (label != null) {
                    // Color.parseColor takes forms such as #RRGGBB and throws
                    // IllegalArgumentException for a string it cannot parse.
                    label.setTextColor(Color.parseColor(color));
                    ((TextView) splashViews.rootView).setText(text);
                }

                // Here the EditViews callback slot holds the progress bar and rootView holds the
                // label.
                ProgressBar progressBar = (ProgressBar) splashViews.callback;
                if (progressBar != null) {
                    progressBar.setProgress(value);
                }
                return;
            }
        }
    }
}
