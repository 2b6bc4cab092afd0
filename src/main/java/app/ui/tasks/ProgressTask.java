package app.ui.tasks;

import android.widget.ProgressBar;

import app.quote2.QuoteFragment;

/**
 * A UI update posted with a progress value and a visibility: kind selects the branch and target
 * is the object that posted it. A kind with no case does nothing.
 */
public final class ProgressTask implements Runnable {
    public final Object target;
    public final int value;
    public final int visibility;
    public final int kind;

    public ProgressTask(Object target, int value, int visibility, int kind) {
        this.target = target;
        this.value = value;
        this.visibility = visibility;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                // app.quote2.QuoteFragment.setProgress: the bar takes the value and shows only for
                // 1 to 99.
                ProgressBar bar = (ProgressBar) ((QuoteFragment) this.target).views35.progressBar;
                if (bar != null) {
                    bar.setProgress(this.value);
                    bar.setVisibility(this.visibility);
                }
                return;
            }
            default:
                return;
        }
    }
}
