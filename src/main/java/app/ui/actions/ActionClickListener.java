/*
 * Routes one click to one of eighteen actions: the kind fixed at construction picks a branch, and
 * that branch casts target to the type it expects and acts on it. Both fields are final, so a
 * listener instance performs the same action on every click. A kind and target that do not match
 * fail with ClassCastException at click time. Kinds 0 to 16 each have a case, and any other value,
 * negative ones included, runs the default branch.
 */
package app.ui.actions;

import android.view.View;

import app.api.MarketUtils;
import app.chartsettings.ChartFragment;
import app.chartsettings.IndicatorSettingPanel;
import app.dispatch.RunnableDispatcher;
import app.index.IndexFragment;
import app.index.IndexPickerPopup;
import app.index.StockRowHolder;
import app.index.ToolbarViews;
import app.login3.ChangePasswordFragment;
import app.marketwatch.MarketWatchFragment;
import app.orders.ui.HistoryViews;
import app.orders.ui.TradeHistoryFragment;
import app.quote2.AlertController;
import app.quote2.QuoteFragment;
import app.quote2.ViewSlots;
import app.select.SelectBaseView;
import app.settings.ui.SystemInfoFragment;
import app.stockview.SymbolSearchFragment;
import app.trading.ui.EquityFragment;
import app.ui.tasks.OrderDialog;
import app.ui.tasks.PortfolioFragment;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import options.OptionsFragment;

import app.types.ColumnType;
import app.model.Indicator;

import java.util.ArrayList;

/**
 * kind 값에 따라 대상(target)의 동작을 수행하는 View.OnClickListener
 */
public final class ActionClickListener implements View.OnClickListener {

	/**
	 * Picks the branch in onClick; values outside 0 to 16 run the default branch.
	 */
	public final int kind;
	/**
	 * Object the chosen branch casts and acts on; its required type depends on kind.
	 */
	public final Object target;

	public ActionClickListener(int k, Object t) {
		kind = k;
		target = t;
	}

	@Override
	public final void onClick(final View v) {
		switch (kind) {
			case 0:
				final MxChartSettingView tgt = (MxChartSettingView) target;
				IndicatorSettingPanel panel = tgt.indicatorPanel;
				// Without the panel or its dialog there is nothing to fill or show, so the click
				// is dropped.
				if (panel == null || tgt.panelDialog == null) return;
				ArrayList indis = tgt.leftIndicators;
				Indicator selected = tgt.leftSelected;
				// The panel's left list is rebuilt under its own lock from the view's list,
				// skipping duplicates; for example [A, B, A] becomes [A, B]. A null or empty
				// source leaves the list empty.
				synchronized (panel.leftIndicators) {
					panel.leftIndicators.clear();
					if (indis != null && indis.size() > 0) {
						for (Indicator indi : (ArrayList<Indicator>) indis) {
							if (!panel.leftIndicators.contains(indi)) {
								panel.leftIndicators.add(indi);
							}
						}
					}
				}
				ArrayList current = panel.leftIndicators;
				// 선택된 지표가 목록에 없으면 첫 번째 지표를 선택
				if (!current.contains(selected)) {
					// With an empty list, leftSelected keeps its old value; with [A, B] and a
					// selection C that is not in it, A becomes selected.
					if (current.size() > 0) {
						selected = (Indicator) current.get(0);
						panel.leftSelected = selected;
					}
				} else {
					panel.leftSelected = selected;
				}
				// Right-hand indicators are passed on only after the left side is settled, and the
				// dialog is shown last.
				tgt.indicatorPanel.setRightIndicators(tgt.rightIndicators, tgt.rightSelected);
				tgt.panelDialog.show();
				break;
			case 1:
				final PortfolioFragment portfolio = (PortfolioFragment) target;
				portfolio.setContent(portfolio.views33.orderbookView);
				break;
			case 2:
				OrderDialog _t = (OrderDialog) target;
				if (_t.detailAction != null) {
					_t.detailAction.run();
				}
				_t.dismissDialog();
				break;
			case 3:
				final AlertController ac = (AlertController) target;
				ac.setShowDetail( !ac.showDetail);
				break;
			case 4:
				QuoteFragment qf = (QuoteFragment) target;
				if (qf.activeFragment == null) {
					return;
				}

				// The list starts with the menu button and search view when present, then takes
				// either the workspace fragment's initial list or the active fragment's created
				// view.
				ArrayList vl = new ArrayList();
				ViewSlots quotevs = qf.views35;

				if (quotevs.menuButton != null) {
					vl.add(quotevs.menuButton);
				}
				if (quotevs.searchView != null) {
					vl.add(quotevs.searchView);
				}
				if (qf.activeFragment instanceof WorkspaceFragment) {
					WorkspaceFragment wsf = (WorkspaceFragment) qf.activeFragment;
					ArrayList fragmentViews = wsf.getInitialList();
					if (fragmentViews != null && fragmentViews.size() > 0) {
						vl.addAll(fragmentViews);
					}
				}
				else {
					vl.add(qf.activeFragment.createdView);
				}
				// Only the workspace path can leave this empty, when both header views are null
				// and its initial list is null or empty.
				if (vl.size() > 0) {
					qf.host.shareViews(vl);
				}
				break;
			case 5:
				MarketWatchFragment ctrl = (MarketWatchFragment) target;
				ctrl.openStockSearch();
				break;
			case 6:
				((UCWatchlistSelectView) target).selectMode(v);
				break;
			case 7:
				EquityFragment ef = (EquityFragment) target;
				ef.updateDrawerState(!ef.drawerShown, false);
				break;
			case 8:
				final ChartFragment f4 = (ChartFragment) target;
				f4.closeOverlay();
				break;
			case 9:
				final StockRowHolder srh = (StockRowHolder) target;
				ArrayList cts = srh.groupColumns;
				// The element MiscUtils.nextAfter returns for the current column within
				// groupColumns becomes the primary column and is redrawn from the row's quote.
				ColumnType elem = (ColumnType) android.support.v4.media.MiscUtils.nextAfter(srh.primaryColumn, cts);
				srh.primaryColumn = elem;
				srh.updateColumn(elem, srh.quote);
				break;
			case 10:
				final IndexFragment f2 = (IndexFragment) target;
				IndexPickerPopup sel = f2.selector;
				if (sel == null) return;
				ToolbarViews toolbar = f2.views12;
				if (toolbar.dataSource != null) {
					sel.setSelectedItem(f2.indexMode);
					toolbar.dataSource.setContentView(f2.selector);
					toolbar.dataSource.show();
				}
				break;
			case 11:
				final ChangePasswordFragment fm = (ChangePasswordFragment) target;
				// The masking flag is flipped and applied to the new-password field before a task
				// for the fragment is posted to the UI thread.
				fm.newPwdMasked = !fm.newPwdMasked;
				ChangePasswordFragment.setPasswordMasked(fm.views24.newPwdEdit, fm.newPwdMasked);
				MarketUtils.postToUi(new RunnableDispatcher(19, fm));
				break;
			case 12:
				SymbolSearchFragment sear = (SymbolSearchFragment) target;
				// The keyword is cleared with a reload flag of TRUE; the number pad text is
				// cleared only when a pad exists.
				sear.setKeywordAndReload("", Boolean.TRUE);
				TCUCNumPadView tmp = sear.numPad;
				if (tmp == null) return;
				tmp.setInputText("");
				break;
			case 13:
				UCTicketDerivativesSimpleInputView stv = (UCTicketDerivativesSimpleInputView) target;
				// Nothing happens without a listener; otherwise updateInput runs with the view's
				// own quantity.
				if (stv.listener != null) stv.updateInput(true, 0.0, stv.quantity, (short) -32768);
				break;
			case 14:
				HistoryViews userProfile = ((TradeHistoryFragment) target).controls;
				// Overlay and popup are shown together, and only when both exist.
				if (userProfile.overlayView != null && userProfile.popup != null) {
					userProfile.overlayView.setVisibility(View.VISIBLE);
					userProfile.popup.show();
				}
				break;
			case 15:
				final OptionsFragment f3 = (OptionsFragment) target;
				f3.closeOverlay();
				break;
			case 16:
				SelectBaseView sbv = (SelectBaseView) target;
				sbv.reloadData();
				break;
			default:
				final SystemInfoFragment info = (SystemInfoFragment) target;
				// The info fragment's menu listener, when one is set, receives the Report action.
				MenuListener listener = info.menuListener;
				if (listener != null) {
					listener.onMenuItemSelected(MenuAction.Report);
				}
				break;
		}
	}
}
