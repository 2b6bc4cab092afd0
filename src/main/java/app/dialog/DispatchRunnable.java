/*
 * Runs one of seventeen small jobs, chosen by kind and applied to target. Kinds 0 to 16 each cast
 * target to their own type, and any other kind treats target as a View to lay out and redraw
 * again. Both fields are fixed at construction, so each call to run on one instance repeats the
 * same job. A target whose type does not match its kind fails with ClassCastException inside run.
 */
package app.dialog;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.concurrent.LinkedBlockingQueue;

import melbelio.MelbeLioFormFragment;
import app.cashtransfer.CashTransferFormFragment;
import app.pelvavio.BrokerFragment;
import app.dispatch.LongPressHelper;
import app.dispatch.Refreshable;
import app.fundamental.FundamentalFragment;
import app.logging.LogWriter;
import app.quote.hk.QuoteHKFragment;
import app.quote4.QuoteVnFragment;
import app.settings.ui.AccountSelectFragment;
import app.stocksearch.StockSearchFragment;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.trading.ui.StockOptionsFragment;
import app.table.TableAdapter;

public final class DispatchRunnable implements Runnable
{
	public final int kind;
	public final Object target;

	@Override public void run()
	{
		final int kind = this.kind;
		Object target = this.target;
		switch (kind) {

			case 0: {
				final CompatActivityDelegate update = (CompatActivityDelegate)target;
				// Each pending feature is a bit in pendingFeatures; bit 0x1 invalidates panel 0.
				if ((update.pendingFeatures & 1) != 0) {
					update.invalidatePanel(0);
				}
				// Bit 0x1000 stands for feature 108
				if ((update.pendingFeatures & 0x1000) != 0) {
					update.invalidatePanel(108);
				}
				// Both are reset after the checks, so features flagged later are collected from
				// zero.
				update.updatePosted = false;
				update.pendingFeatures = 0;
				return;
			}

			case 1: {
				final LongPressHelper helper = (LongPressHelper)target;
				helper.cancelCallbacks();
				final View source = helper.sourceView;
				// Forwarding starts only for an enabled view that is not long-clickable, and only
				// when startForwarding agrees.
				if (source.isEnabled() && !source.isLongClickable() && helper.startForwarding()) {
					// Stops the parent from taking over the gesture that is now being forwarded.
					source.getParent().requestDisallowInterceptTouchEvent(true);
					final long now = SystemClock.uptimeMillis();
					// Cancel the touch sequence the source view is still handling
					final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
					source.onTouchEvent(cancelEvent);
					// The synthetic event is needed only for this one call, so it goes back to the
					// pool at once.
					cancelEvent.recycle();
					helper.forwarding = true;
				}
				return;
			}

			case 2:
				((Refreshable)target).refresh();
				return;

			case 3:
				((UCChartMiniView)target).animateText = true;
				return;

			case 4: {
				final StockOptionsFragment derivatives = (StockOptionsFragment)target;
				// Uses the compact title while the drawer is open, and the normal title bar
				// otherwise.
				final View header = (RelativeLayout)(derivatives.drawerOpen ? derivatives.views.titleCompact : derivatives.views.titleBar);
				final View pager = (FragmentViewPager)derivatives.views.source;
				if (pager != null) {
					final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)pager.getLayoutParams();
					// Keep the pager below whichever header is shown
					layoutParams.addRule(RelativeLayout.BELOW, header != null ? header.getId() : 0);
					((FragmentViewPager)derivatives.views.source).setLayoutParams(layoutParams);
				}
				return;
			}

			case 5: {
				final StockSearchFragment searchFragment = (StockSearchFragment)target;
				((CustEditText)searchFragment.views3.detailView).setText(searchFragment.keyword);
				// The middle view is hidden only when g_2.n returns false for the keyword;
				// otherwise its visibility is left as it was.
				if (!android.support.v4.media.session.g_2.n(searchFragment.keyword)) {
					final View hintPanel = (RelativeLayout)searchFragment.views3.middleView;
					if (hintPanel != null) {
						hintPanel.setVisibility(View.GONE);
					}
				}
				return;
			}

			case 6: {
				final TableAdapter adapter = ((TableBaseView)target).adapter;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				return;
			}

			case 7: {
				final BrokerFragment broker = (BrokerFragment)target;
				final ViewGroup container = broker.views22.webContainer;
				if (container != null) {
					// The WebView is taken out of its container before it is destroyed, because
					// WebView.destroy expects a view that is no longer attached.
					container.removeView(broker.webView);
				}
				final WebView webView = broker.webView;
				if (webView != null) {
					webView.clearHistory();
					// clearCache(true) also removes files on disk, and the field is then nulled so
					// later runs skip this block.
					broker.webView.clearCache(true);
					broker.webView.destroy();
					broker.webView = null;
				}
				return;
			}

			case 8: {
				final FundamentalFragment fundamental = (FundamentalFragment)target;
				final Dialog progressDialog = fundamental.views.progressDialog;
				// Only a dialog that is currently showing is dismissed.
				if (progressDialog != null && progressDialog.isShowing()) {
					fundamental.views.progressDialog.dismiss();
				}
				return;
			}

			case 9: {
				final ScrollView scrollView = ((QuoteHKFragment)target).views.scrollView;
				if (scrollView != null) {
					// FOCUS_UP scrolls the view back to its top.
					scrollView.fullScroll(View.FOCUS_UP);
				}
				return;
			}

			case 10: {
				final ScrollView scrollView = ((QuoteVnFragment)target).views51.scrollView;
				if (scrollView != null) {
					scrollView.fullScroll(View.FOCUS_UP);
				}
				return;
			}

			case 11:
				target = (AccountSelectFragment)target;
				// Locks the list being walked, so other code that synchronizes on itemTexts cannot
				// change it during the pass.
				synchronized (((AccountSelectFragment)target).itemTexts) {
					int n = 0;
					while (true) {

						if (n >= ((AccountSelectFragment)target).itemTexts.size()) {
							break;
						}

						// Text n pairs with notation view n, and texts beyond the end of
						// notationViews get no view. For example, texts A and B with currClientId
						// B leave view 0 invisible and view 1 visible.
						final String itemText = ((AccountSelectFragment)target).itemTexts.get(n);
						boolean checked = false;
						if (
							!android.support.v4.media.session.g_2.n(itemText)
							// An item is checked when its text matches the selected account number
						    && !android.support.v4.media.session.g_2.n(((AccountSelectFragment)target).sharedState.currClientId) && itemText.equals(((AccountSelectFragment)target).sharedState.currClientId)) {
							checked = true;
						}

						if (n < ((AccountSelectFragment)target).notationViews.size()) {

							NotationView notationView = ((AccountSelectFragment)target).notationViews.get(n);
							if (notationView != null) {

								byte visibility = NotationView.VISIBLE;
								if (!checked) {
									// INVISIBLE keeps the view's layout space, so rows stay
									// aligned whether or not they are checked.
									visibility = NotationView.INVISIBLE;
								}
								notationView.setVisibility(visibility);
							}
						}
						++n;
					}

					return;
				}

			case 12:
				// Runs the confirm handler as if the fifth button had been clicked.
				MelbeLioFormFragment.onConfirmClick((MelbeLioFormFragment)target, ((MelbeLioFormFragment)target).views.fifthButton);
				return;

			case 13:
				((CashTransferFormFragment)target).onFocusGained(((CashTransferFormFragment)target).views17.emailInput);
				return;

			case 14:
				final OrderTicketRootFragment fragment = (OrderTicketRootFragment)target;
				// target is reused here as a local. Both panels follow the same rule: they are
				// shown when the ticket is loaded or for futures, and are GONE otherwise.
				target = fragment.views50.quickPanel;
				if (target != null) {

					byte visibility2 = NotationView.GONE;
					if (fragment.isLoaded || fragment.isFutures) {
						visibility2 = NotationView.VISIBLE;
					}

					((View)target).setVisibility(visibility2);
				}

				target = fragment.views50.pendingPanel;
				if (target == null) {
					return;
				}

				byte visibility = NotationView.GONE;
				if (fragment.isLoaded || fragment.isFutures) {
					visibility = NotationView.VISIBLE;
				}

				((View)target).setVisibility(visibility);
				return;

			case 15: {
				final ViewGroup group = ((OrderTicketFragment)target).views.orderTypeContainer;
				if (group != null) {
					// Empties the order type container; a missing container is skipped.
					group.removeAllViews();
				}
				return;
			}

			case 16: {
				final LogWriter writer = (LogWriter)target;
				try {
					// Drain the queue until it is empty or the thread gets interrupted
					while (!Thread.currentThread().isInterrupted()) {
						final LinkedBlockingQueue queue = writer.queue;
						// Checking the size first means take never blocks, so run returns once the
						// queue is empty instead of waiting for more entries.
						if (queue.size() <= 0) {
							return;
						}
						writer.write((String)queue.take());
					}
				} catch (InterruptedException e) {
					// An interrupt during take ends the drain after printing the stack trace.
					e.printStackTrace();
				}
				return;
			}

			default: {
				final View view = (View)target;
				// requestLayout makes the view measure itself again, and invalidate schedules a
				// redraw.
				view.requestLayout();
				view.invalidate();
				return;
			}
		}
	}

	public DispatchRunnable(final int kind, final Object target)
	{
		this.kind = kind;
		this.target = target;
	}
}
