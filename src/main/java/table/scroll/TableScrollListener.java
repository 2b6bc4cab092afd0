/*
 * Scroll listener for a TableBaseView that does three jobs as the list moves. It slides and fades
 * the floating latest button, and it keeps the sticky section header matched to the top row while
 * the next section pushes it aside. It also updates the footer state and starts a next-page load
 * once the list stops at its last row. It reads and writes state kept on the table view (scroll
 * state, item count, first visible item, load flags), so it must run on the UI thread that owns
 * those views; lastY is its only state of its own.
 */
package table.scroll;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.marketwatch.ViewHolder;
import app.quote.ViewUpdateTask;
import app.ui2.ListScrollListener;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class TableScrollListener implements ListScrollListener {

	/**
	 * Scroll offset from the previous onScroll call. 0 means there is no earlier offset, so the
	 * next call only records one.
	 */
	public float lastY;
	public final TableBaseView tableView;

	public TableScrollListener(TableBaseView view) {
		this.tableView = view;
	}

	@Override
	public final void onScrollStateChanged(int scrollState) {
		TableBaseView view = tableView;
		view.scrollState = scrollState;
		ViewHolder holder = view.viewHolder;
		int firstVisible = ((CustListView) holder.listView).getFirstVisiblePosition();
		int lastVisible = ((CustListView) holder.listView).getLastVisiblePosition();
		// The load-more check runs only when the list is idle and no load is in
		// progress. While scrolling, the bottom view stays visible.
		if (!view.loadingMore && view.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: with 40 items, first 30 and last 39 pass both this test and the inner
			// check. First 0 or 1 passes here but fails the inner check, so no load starts.
			if ((firstVisible < 2 || lastVisible > 2 && lastVisible == view.totalItemCount - 1) && holder != null) {
				CustListView list = (CustListView) holder.listView;
				if (list != null) {
					int first = list.getFirstVisiblePosition();
					int last = ((CustListView) holder.listView).getLastVisiblePosition();
					// Scrolled to the bottom: start loading the next page
					if (first != 0 && first >= 2 && last > 2 && last == view.totalItemCount - 1
							&& view.footerViews.contains((ViewGroup) holder.footerContainer) && view.loadMoreEnabled && !view.loadingMore) {
						// Set before the callback, so later idle events cannot start a second load
						// until something clears the flag.
						view.loadingMore = true;
						view.loadState = 2;
						view.updateFooter(2);
						if (view.nestedFragment != null) {
							((TableEventListener) view.nestedFragment).onLoadMore();
						}
					}
				}
			}
			// The scroll-to-top view appears only once the last visible row is past the table's
			// minRow.
			if (lastVisible > TableBaseView.minRow(view)) {
				view.showView((ViewGroup) holder.scrollTopView);
			} else {
				view.hideView((ViewGroup) holder.scrollTopView);
			}
			((ViewGroup) holder.footerContainer).setVisibility(View.INVISIBLE);
		} else {
			((ViewGroup) holder.footerContainer).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
		TableBaseView _taskBase = this.tableView;
		ViewHolder holder = _taskBase.viewHolder;
		// The button moves only while enabled, and lastY is updated only then.
		if (((Button) holder.latestButton).isEnabled()) {
			if (this.lastY != 0.0F) {
				// Example: lastY 100 and scrollY 110 give delta 10, which lowers alpha by 0.1 and
				// moves the button up 5 pixels.
				float delta = (float)scrollY - this.lastY;
				CustListView list = (CustListView) holder.listView;
				if (list.getLastVisiblePosition() != list.getCount() - 1 && !_taskBase.floatingButtonHidden) {
					Button button = (Button) holder.latestButton;
					float maxY = MarketUtils.getSettingIndex(20);
					float minY = MarketUtils.getSettingIndex(-10) - button.getMeasuredHeight();
					float alpha = button.getAlpha() - 0.01F * delta;
					float y = button.getY() - delta / 2.0F;
					// maxY is reused as the result: the new y clamped between minY and the
					// setting-based maxY.
					if (!(y > maxY)) {
						if (y < minY) {
							maxY = minY;
						} else {
							maxY = y;
						}
					}

					float newAlpha;
					// Scrolling down only fades the button, never below 0; scrolling up restores
					// it, capped at 0.8. At offset 0 or less it is fully transparent.
					if (scrollY > 0) {
						if (delta > 0.0F) {
							newAlpha = Math.max(alpha > 0.0F ? alpha : 0.0F, 0.0F);
						} else {
							newAlpha = Math.min(alpha > 0.0F ? alpha : 0.0F, 0.8F);
						}
					} else {
						newAlpha = 0.0F;
					}

					// At the very top the button also goes to minY.
					if (scrollY == 0) {
						maxY = minY;
					}

					button.setY(maxY);
					button.setAlpha(newAlpha);
				} else {
					// When the last row is visible or the button is hidden, the table places the
					// button itself.
					_taskBase.positionLatestButton();
				}
			}
			this.lastY = (float)scrollY;
		}

		if (_taskBase.isShown() && _taskBase.adapter != null) {
			// offset is non-zero when the top row changed since the header was last updated.
			int offset = firstVisibleItem - _taskBase.lastFirstVisibleItem;
			int childIndex = 1;
			int section = _taskBase.adapter.getSectionIndex(firstVisibleItem);
			int nextSection = _taskBase.adapter.getSectionIndex(firstVisibleItem + 1);
			if (section >= 0) {
				// Counts the rows from the top that share its section, so childIndex becomes the
				// child position of the next section's first row. Example: rows 10 to 12 in
				// section 2 and row 13 in section 3, with top row 10, give childIndex 3.
				while (section == nextSection) {
					++childIndex;
					nextSection = this.tableView.adapter.getSectionIndex(firstVisibleItem + childIndex);
				}

				// The header is rebuilt when the top row changed, when no header view exists yet,
				// or when the header cell still has no value.
				if (offset != 0 || holder.headerView == null
						|| _taskBase.headerCell != null && _taskBase.headerCell.value == Integer.MIN_VALUE) {
					// While a layout pass is pending, the attach is posted to the main looper
					// instead of being done now.
					if (_taskBase.isLayoutRequested()) {
						(new Handler(Looper.getMainLooper())).post(new ViewUpdateTask(section, 4, this));
					} else {
						TableBaseView.attachHeaderView(_taskBase, _taskBase.adapter, section);
					}
				}

				// A negative next-section index means no section follows, so the container is put
				// back at y 0 if it was moved.
				if (nextSection < 0) {
					if (((RelativeLayout) holder.headerContainer).getY() != 0.0F) {
						_taskBase.activity.runOnUiThread(new androidx.activity.DeferredUiStep(12, this));
					}
				} else {
					View child = listView.getChildAt(childIndex);
					if (child != null) {
						float childY = child.getY();
						RelativeLayout footer = (RelativeLayout) holder.headerContainer;
						int height;
						// Before the first layout the height is 0, so the measured height is used
						// instead; if both are 0, nothing is moved.
						if (footer.getHeight() != 0) {
							height = footer.getHeight();
						} else {
							height = footer.getMeasuredHeight();
						}

						if (height != 0) {
							// When the next section's row has moved up into the container, the
							// container is pushed up with it; otherwise it sits at 0.
							if (childY < (float)height) {
								_taskBase.activity.runOnUiThread(new FooterMoveTask(this, childY, height));
							} else {
								_taskBase.activity.runOnUiThread(new FooterResetTask(this));
							}
						}
					}
				}

				// Recorded only when the top row has a section, so the next offset compares
				// against the last such row.
				_taskBase.lastFirstVisibleItem = firstVisibleItem;
			}
		}

		// Kept on the table for the load-more check in onScrollStateChanged.
		_taskBase.totalItemCount = totalItemCount;
		if (!_taskBase.loadingMore) {
			int firstVisible = ((CustListView) holder.listView).getFirstVisiblePosition();
			int lastVisible = ((CustListView) holder.listView).getLastVisiblePosition();
			// While no load is running, the state is worked out again. It becomes 1 when the last
			// row is visible and the footer container is among the table's footer views, and 3
			// otherwise. Near the top it stays unchanged, and the footer is redrawn with it on
			// each scroll event.
			if (firstVisible != 0 && firstVisible >= 2) {
				_taskBase.loadState = lastVisible != _taskBase.totalItemCount - 1
						|| !_taskBase.footerViews.contains((ViewGroup) holder.footerContainer) ? 3 : 1;
			}

			_taskBase.updateFooter(_taskBase.loadState);
		}

	}
}
