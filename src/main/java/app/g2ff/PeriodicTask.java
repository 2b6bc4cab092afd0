/*
 * Runs one of three periodic checks against target, chosen by taskType. Type 0 watches a
 * G2ffClient for more than 30 seconds without activity and reports a login or request timeout to
 * its listener; TaskRunnable refreshes lastActivityTime as replies arrive. Type 1 adds the time
 * since the last tick to a usage tracker. Any other type keeps a ViewPager2's swiping turned off
 * while a mini chart is being touched.
 */
package app.g2ff;

import app.util.DateUtils;

import androidx.fragment.app.IntEnums;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.trade2.NetworkManager;

import app.quote.QuoteFragment;

import android.support.v4.media.LogAndJsonUtils;

import java.util.Date;
import java.util.TimerTask;

public final class PeriodicTask extends TimerTask {
    public final int taskType;
    public final Object target;

    public PeriodicTask(int i, Object obj) {
        this.taskType = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                G2ffClient g2ffClient = (G2ffClient) this.target;
                // Elapsed time since the last activity; when no activity has been recorded the
                // value stays DateUtils.epoch().
                Date f = g2ffClient.lastActivityTime != DateUtils.epoch() ? new Date(DateUtils.now().getTime() - g2ffClient.lastActivityTime.getTime()) : DateUtils.epoch();
                int b = IntEnums.ordinal(g2ffClient.state);
                String str = g2ffClient.logTag;
                // States 1 and 3 are treated as a login in progress: more than 30000 ms of silence
                // sends event 8 and disconnects. State 4 sends event 9 on the same limit but keeps
                // the connection, and other states are ignored. At exactly 30000 ms nothing fires,
                // because the test is strictly greater.
                if (b != 1 && b != 3) {
                    if (b == 4 && f.getTime() > 30000L) {
                        LogAndJsonUtils.logInfo(str, "G2FF Req >> Timeout: Over %d Seconds...", 30);
                        NetworkManager networkListener = g2ffClient.listener;
                        if (networkListener != null) {
                            networkListener.onFuturesLoginResult(g2ffClient, 9, null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (f.getTime() > 30000L) {
                    LogAndJsonUtils.logInfo(str, "G2FF Login >> Timeout: Over %d Seconds...", 30);
                    NetworkManager networkListener2 = g2ffClient.listener;
                    if (networkListener2 != null) {
                        networkListener2.onFuturesLoginResult(g2ffClient, 8, null);
                    }
                    g2ffClient.disconnect();
                }
                return;
            case 1:
                AppCoreDelegate appCoreDelegate = (AppCoreDelegate) this.target;
                Date f2 = DateUtils.now();
                Date date = appCoreDelegate.lastTickTime;
                // Elapsed milliseconds are added only when a previous tick time is present. The
                // stored Date is then passed to copyDate with the current time and the field is
                // not reassigned, so the same instance is kept.
                if (!DateUtils.isEmpty(date)) {
                    appCoreDelegate.usageTracker.addActiveTime(f2.getTime() - date.getTime());
                }
                DateUtils.copyDate(date, f2, false);
                return;
            default:
                boolean z = !UCChartMiniView.touching;
                ViewPager2 viewPager2 = (ViewPager2) ((QuoteFragment) this.target).viewHolder.orderQueueView;
                // The pager is changed only when its setting differs from z. During a touch z is
                // false, so swiping stays off until the chart is released.
                if (viewPager2 == null || z == viewPager2.isUserInputEnabled()) {
                    return;
                }
                viewPager2.setUserInputEnabled(z);
                return;
        }
    }
}
