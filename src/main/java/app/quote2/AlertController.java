package app.quote2;

import android.view.View;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import java.util.Date;
import java.util.Timer;

import app.api.MarketUtils;
import app.api.TaskRunner;
import app.delegate.ColorKey;
import app.dispatch.RunnableDispatcher;
import app.g2ff.TaskRunnable;
import app.model6.ModelBase;
import app.quote3.Quote2;
import app.types.ColumnType;
import app.types.ScreenType;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask;
import app.util.DateUtils;
import app.workspace.BottomAreaListener;

/**
 * Quote screen part with the alert tab. Below the quote its composite control shows one of the
 * position, order book, history or ticket panels (showTarget toggles a panel and restyles the
 * panel buttons), and while started it refreshes the quote's alert state at most once a minute.
 */
public class AlertController extends NestedFragment implements DataObserver {

	public static final int DEFAULT_TYPE = 0;
	/** Slot of the composite control that holds the shown panel. */
	public static final int PANEL_SLOT = 1;

	public final ScreenViews views = new ScreenViews();
	public Quote2 quote;
	/** The panel shown, or being shown, below the quote; null when none is. */
	public Object pendingTarget;
	/** The order history panel. */
	public Object historyTarget;
	public Date lastRefresh = DateUtils.emptyDate();
	public Object alertData;
	public boolean alertEnabled;
	public boolean expanded;
	public boolean toggled;
	public boolean showDetail;
	/** Receives the screens this part asks to open. */
	public BottomAreaListener navigator;
	public Timer refreshTimer;

	/**
	 * Shows target in the panel slot, or closes the panel when target is the one already shown.
	 */
	public final void showTarget(Object target) {
		boolean hide = target == null || target == pendingTarget;
		MarketUtils.postToUi(new PanelSwitchTask(this, PANEL_SLOT, hide, target, true));
		int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SUB);
		MarketUtils.postToUi(new ButtonLabelUpdater(this, color, color));
	}

	public final void refreshLayout() {
		CompositeCtrl composite = views.compositeCtrl;
		if (composite != null) {
			composite.layoutGroups();
		}
	}

	/**
	 * Follows the alert switch: the panel expands while it is on, the arrow and the hint follow.
	 */
	public final void refresh() {
		expanded = toggled;
		MarketUtils.postToUi(new TaskRunnable(4, this));
		MarketUtils.postToUi(new UiUpdateTask(this, alertEnabled, 3));
		refreshLayout();
	}

	/**
	 * Takes the alert state again from the quote and shows the current alert.
	 */
	public final void refreshAlerts() {
		new TaskRunner(2, this).run();
		MarketUtils.postToUi(new RunnableDispatcher(8, this));
	}

	public final void showAlert(Object data) {
		this.alertData = data;
		MarketUtils.postToUi(new UiUpdateTask(this, alertEnabled, 3));
	}

	/**
	 * The alert tab switches the alerts on and off.
	 */
	public final void selectTab(View tab) {
		if (tab == null) {
			return;
		}
		if (tab == views.alertTab) {
			toggled = !toggled;
		}
		tab.setSelected(toggled);
		refresh();
	}

	/**
	 * The menu button opens or folds the panel list.
	 */
	public final void showMenu(View anchor) {
		expanded = !expanded;
		if (anchor != null) {
			anchor.setSelected(expanded);
		}
		MarketUtils.postToUi(new TaskRunnable(4, this));
	}

	public final void selectItem(Object item) {
		showTarget(item);
	}

	public final void setShowDetail(boolean show) {
		this.showDetail = show;
		if (views.detailLayout != null) {
			views.detailLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		refreshLayout();
	}

	public final void sendRequest(ScreenType screen, ModelBase model) {
		if (navigator != null) {
			navigator.onMessage(screen, model);
		}
	}

	@Override
	public void onChanged(ObserverRegistry source, ColumnType type) {
		if (source == quote) {
			new TaskRunner(2, this).run();
		}
	}

	@Override
	public void N1() {
		super.N1();
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new RefreshTimerTask(this, 0), 0L, 1000L);
		}
	}

	@Override
	public void O1() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.O1();
	}
}
