/*
 * A TimerTask whose kind picks the work done on each run. Kind 0 adds the time since the last tick
 * to an AppDelegate's usage tracker, kind 1 reloads ticks for a mini chart view, and any other
 * kind updates a one-time password countdown. owner is cast at run time to the type that kind
 * expects.
 */
package app.delegate;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Date;
import java.util.TimerTask;

import app.auth.screens.OneTimePasswordFragment;
import app.util.DateUtils;
import app.ui2.DataObserver;

public final class PeriodicTask
        extends TimerTask
{
    /**
     * Not final, so changing it after construction switches what run does.
     */
    public int kind;
    public final DataObserver owner;

    /**
     * Uses kind 0, so appDelegate is the owner whose active time is tracked.
     */
    public PeriodicTask(AppDelegate appDelegate)
    {
        this(appDelegate, 0);
    }

    @Override
    public final void run()
    {
        switch(this.kind)
        {
            case 0:
                Date now = DateUtils.now();
                AppDelegate delegate = (AppDelegate)this.owner;
                // An empty stoppedAt adds no time on the first run. After that each run moves
                // stoppedAt to now, so each interval is counted once. Example: two runs 30000 ms
                // apart add 30000.
                if (!DateUtils.isEmpty(delegate.stoppedAt))
                {
                    long duration = now.getTime() - delegate.stoppedAt.getTime();
                    delegate.usageTracker.addActiveTime(duration);
                }
                delegate.stoppedAt = now;
                break;
            case 1:
                UCChartMiniView.loadTicks((UCChartMiniView)this.owner);
                break;
            default:
                OneTimePasswordFragment fragment = (OneTimePasswordFragment)owner;
                int _tmp = OneTimePasswordFragment.DEFAULT_MODE;
                (fragment).updateRequestCountdown();
        }
    }

    public PeriodicTask(DataObserver observer,int kind)
    {
        super();
        this.kind = kind;
        this.owner = observer;
    }
    /**
     * Uses kind 2, which falls to the default countdown branch.
     */
    public PeriodicTask(OneTimePasswordFragment fragment)
    {
        this(fragment,2);
    }
}
