package app.login3;

import java.util.TimerTask;

/**
 * A TimerTask that calls updateCountdown on its OtpFragment each time the timer fires it, which
 * happens on the Timer's background thread.
 */
public final class RefreshTimerTask extends TimerTask {
    public final OtpFragment owner;

    public RefreshTimerTask(OtpFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        int tag = OtpFragment.MODE_NONE;
        owner.updateCountdown();
    }
}
