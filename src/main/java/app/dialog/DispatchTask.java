/*
 * Runs one deferred UI step chosen by a kind number, casting the target to the type that kind
 * expects; a mismatched pair fails with ClassCastException. Kind 0 shows a
 * CompatActivityDelegate's action-mode popup and view. Kind 4 is an auto-scroll step for a dragged
 * list row. Kind 5 flushes pending list updates. The other kinds refresh or reset state on
 * specific fragments and views, and any kind outside 0 to 26 runs the order-ticket branch. Each
 * run does its work once and returns, except kind 4, which posts itself again while it keeps
 * scrolling.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.AppFragmentManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.amend.MelbeLioFragment;
import app.api.MarketUtils;
import app.auth.screens.OneTimePasswordFragment;
import app.milavan.view.MilaVanView;
import app.delegate.AnimRes;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.dispatch.DropDownList;
import app.fundamental.FundamentalFragment;
import app.velnotor.VelnoTorFragment;
import app.login4.LoginFragment;
import app.rightsub2.RightSubExerciseFragment;
import app.rightsub2.RightSubTicketFragment;
import app.settings.ui.AccountSelectFragment;
import app.settings.ui.OrderTypeSettingFragment;
import app.trading.ui.DerivativesFragment;
import app.trading.ui.StockOptionsFragment;
import app.ticket.OrderTicketRootFragment;
import app.ui.StockPadHolder;
import app.ui4.AdBannerView;
import app.workspace.BottomAreaFragment;
import app.workspace.WorkspaceFragment;
import stocksearch.StockSearchAdapter;
import app.ui.widget.RecycledViewPagerAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import app.types.ConnectionState;
import app.recycler.RecyclerItem;
import androidx.recyclerview.widget.RecyclerView;
import app.recycler.RecyclerViewHolder;
import recycler.RowClickListener;

public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run; it must match the runtime type of target.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; for kind 3 this is a WeakReference to the model, not
     * the model itself.
     */
    public final Object target;

    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The task holds the biometric model only weakly, so a task that is still queued does not keep
     * the model reachable.
     */
    public DispatchTask(androidx.biometric.BiometricPromptModel biometricModel) {
        this.kind = 3;
        this.target = new WeakReference(biometricModel);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CompatActivityDelegate delegate = (CompatActivityDelegate) this.target;
                delegate.actionModePopup.showAtLocation(delegate.actionModeView, 55, 0, 0);
                // Any running fade is cancelled so that only the animator stored below drives the
                // view's alpha.
                ViewPropertyAnimatorCompat currentAnimator = delegate.fadeAnimator;
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }
                // Fades in only when the sub-decor is installed, non-null and already laid out;
                // otherwise, e.g. before the first layout pass, the view is shown at once at full
                // alpha.
                boolean fadeIn = false;
                if (delegate.subDecorInstalled) {
                    ViewGroup subDecor = delegate.subDecor;
                    if (subDecor != null) {
                        if (ViewCompat.isLaidOut(subDecor)) {
                            fadeIn = true;
                        }
                    }
                }
                if (fadeIn) {
                    delegate.actionModeView.setAlpha(0.0f);
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(delegate.actionModeView);
                    animator.alpha(1.0f);
                    delegate.fadeAnimator = animator;
                    // Kind 0 of TransitionListener makes the view visible when the fade starts and
                    // releases fadeAnimator when it ends.
                    animator.setListener(new TransitionListener(0, delegate));
                    return;
                }
                delegate.actionModeView.setAlpha(1.0f);
                delegate.actionModeView.setVisibility(View.VISIBLE);
                return;
            case 1:
                DropDownList dropDownList = (DropDownList) this.target;
                // Clears the stored runnable reference before the drawable state is refreshed.
                dropDownList.resolveHoverRunnable = null;
                dropDownList.drawableStateChanged();
                return;
            case 2:
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) this.target;
                // Shows the soft keyboard only while the field has focus. The pending-request flag that
                // AppCompat keeps for this is private to its SearchAutoComplete.
                if (autoComplete.isFocused()) {
                    ((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
                    return;
                }
                return;
            case 3:
                // If the model has already been collected, nothing is done.
                if (((Reference) this.target).get() != null) {
                    ((androidx.biometric.BiometricPromptModel) ((Reference) this.target).get()).confirmingDeviceCredential = false;
                    return;
                }
                return;
            case 4:
                RowClickListener touchHelper = (RowClickListener) this.target;
                // Runs only while a row is selected; with no selection the task ends without
                // reposting, which stops the auto-scroll.
                if (touchHelper.selected != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long startTime = touchHelper.dragScrollStartTime;
                    // Long.MIN_VALUE marks that no auto-scroll is in progress, so the first
                    // scrolling frame sees an elapsed time of 0.
                    long elapsed = startTime == Long.MIN_VALUE ? 0L : currentTimeMillis - startTime;
                    RecyclerView.LayoutManager layoutManager = touchHelper.recyclerView.getLayoutManager();
                    // The decoration rect is created once and reused on later frames.
                    if (touchHelper.tmpRect == null) {
                        touchHelper.tmpRect = new Rect();
                    }
                    View itemView = touchHelper.selected.itemView;
                    layoutManager.calculateItemDecorationsForChild(itemView, touchHelper.tmpRect);
                    int scrollX;
                    if (layoutManager.canScrollHorizontally()) {
                        // Moving left (dx < 0) with the row's left edge past the left padding
                        // keeps that negative gap, e.g. curX 10, decoration 0, padding 16 gives
                        // -6. Moving right uses the overshoot past the right padding edge, e.g.
                        // width 200, curX 900, decoration 0, list width 1080, padding 16 gives
                        // 1100 - 1064 = 36. Every other case gives 0.
                        int curX = (int) (touchHelper.selectedStartX + touchHelper.dx);
                        scrollX = curX - touchHelper.tmpRect.left - touchHelper.recyclerView.getPaddingLeft();
                        float dx = touchHelper.dx;
                        if (!(dx < 0.0f) || scrollX >= 0) {
                            if (!(dx > 0.0f)) {
                                scrollX = 0;
                            } else {
                                scrollX = touchHelper.selected.itemView.getWidth() + curX + touchHelper.tmpRect.right - (touchHelper.recyclerView.getWidth() - touchHelper.recyclerView.getPaddingRight());
                                if (scrollX <= 0) {
                                    scrollX = 0;
                                }
                            }
                        }
                    } else {
                        scrollX = 0;
                    }
                    int scrollY;
                    if (layoutManager.canScrollVertically()) {
                        // Applies the same rule on the vertical axis, using the top and bottom
                        // edges and the heights.
                        int curY = (int) (touchHelper.selectedStartY + touchHelper.dy);
                        scrollY = curY - touchHelper.tmpRect.top - touchHelper.recyclerView.getPaddingTop();
                        float dy = touchHelper.dy;
                        if (!(dy < 0.0f) || scrollY >= 0) {
                            if (dy > 0.0f) {
                                scrollY = touchHelper.selected.itemView.getHeight() + curY + touchHelper.tmpRect.bottom - (touchHelper.recyclerView.getHeight() - touchHelper.recyclerView.getPaddingBottom());
                                if (scrollY <= 0) {
                                    scrollY = 0;
                                }
                            } else {
                                scrollY = 0;
                            }
                        }
                    } else {
                        scrollY = 0;
                    }
                    if (scrollX != 0) {
                        int itemWidth = touchHelper.selected.itemView.getWidth();
                        touchHelper.recyclerView.getWidth();
                        // The adapter maps the raw overshoot, together with the item size, list
                        // size and elapsed time, to the distance scrolled this frame; it may
                        // return 0.
                        scrollX = touchHelper.adapter.interpolateOutOfBoundsScroll(touchHelper.recyclerView, itemWidth, scrollX, touchHelper.recyclerView.getWidth(), elapsed);
                    }
                    if (scrollY != 0) {
                        int itemHeight = touchHelper.selected.itemView.getHeight();
                        touchHelper.recyclerView.getHeight();
                        scrollY = touchHelper.adapter.interpolateOutOfBoundsScroll(touchHelper.recyclerView, itemHeight, scrollY, touchHelper.recyclerView.getHeight(), elapsed);
                    }
                    boolean scrolled;
                    // With nothing to scroll, the start time goes back to the sentinel so the next
                    // drag starts timing from 0. Otherwise the start time is set only on the first
                    // scrolling frame, so elapsed grows across frames.
                    if (scrollX == 0 && scrollY == 0) {
                        touchHelper.dragScrollStartTime = Long.MIN_VALUE;
                        scrolled = false;
                    } else {
                        if (touchHelper.dragScrollStartTime == Long.MIN_VALUE) {
                            touchHelper.dragScrollStartTime = currentTimeMillis;
                        }
                        touchHelper.recyclerView.scrollBy(scrollX, scrollY);
                        scrolled = true;
                    }
                    if (scrolled) {
                        RecyclerViewHolder selectedHolder = touchHelper.selected;
                        if (selectedHolder != null) {
                            // After scrolling, the held row may sit over another position, so the
                            // move check runs again.
                            touchHelper.moveIfNecessary(selectedHolder);
                        }
                        // Removes any queued run of the stored scroll runnable, then posts this
                        // task for the next animation frame.
                        touchHelper.recyclerView.removeCallbacks(touchHelper.scrollRunnable);
                        RecyclerItem scrollTarget = touchHelper.recyclerView;
                        ViewCompat.postOnAnimation(scrollTarget, this);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                RecyclerItem recycler = (RecyclerItem) this.target;
                // Skips before the first layout completes and while a layout is already requested.
                if (!recycler.firstLayoutComplete || recycler.isLayoutRequested()) {
                    return;
                }
                // A detached list only gets a layout request, and a suppressed one only records
                // that layout was deferred. Only an attached, unsuppressed list consumes its
                // pending update operations here.
                if (!recycler.isAttached) {
                    recycler.requestLayout();
                    return;
                } else if (recycler.layoutSuppressed) {
                    recycler.layoutWasDeferred = true;
                    return;
                } else {
                    recycler.consumePendingUpdateOperations();
                    return;
                }
            case 6:
                androidx.viewpager2.adapter.AppFragmentStateAdapter stateAdapter = (androidx.viewpager2.adapter.AppFragmentStateAdapter) this.target;
                stateAdapter.i = false;
                stateAdapter.q();
                return;
            case 7:
                AdBannerView adBannerView = (AdBannerView) this.target;
                // The adapter may be absent; the indicator is still reset to the display list size
                // with the first item selected.
                RecycledViewPagerAdapter bannerAdapter = adBannerView.adapter;
                if (bannerAdapter != null) {
                    bannerAdapter.notifyDataSetChanged();
                }
                adBannerView.views.indicator.setItemCount(adBannerView.displayList.size());
                adBannerView.views.indicator.setItemSelected(0);
                return;
            case 8:
                UCChartMiniView chartMiniView = (UCChartMiniView) this.target;
                // Redraws using the bar the view already holds.
                chartMiniView.updateBar(chartMiniView.currentBar);
                return;
            case 9:
                ((RootTCViewCtrl) this.target).session.setG2sofConnStatus(ConnectionState.Disconnected);
                return;
            case 10:
                DerivativesFragment derivativesFragment = (DerivativesFragment) this.target;
                // The pager goes below the delete button while the drawer is shown, otherwise
                // below the select-all button. A null anchor gives id 0, which RelativeLayout
                // treats as no anchor for that rule.
                View anchor = derivativesFragment.drawerShown ? derivativesFragment.views.deleteButton : derivativesFragment.views.selectAllButton;
                FragmentViewPager pager = (FragmentViewPager) derivativesFragment.views.commitButton;
                if (pager != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
                    int anchorId = anchor != null ? anchor.getId() : 0;
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId);
                    ((FragmentViewPager) derivativesFragment.views.commitButton).setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 11:
                StockOptionsFragment derivativesFragment2 = (StockOptionsFragment) this.target;
                derivativesFragment2.updatePageState(-1, derivativesFragment2.selectedIndex);
                return;
            case 12:
                WorkspaceFragment workspaceFragment = (MelbeLioFragment) this.target;
                int requestCode = MelbeLioFragment.INPUT_PRICE;
                workspaceFragment.closeOverlay();
                return;
            case 13:
                StockPadView stockPadView = (StockPadView) this.target;
                StockPadHolder stockPadHolder = stockPadView.views;
                if (stockPadHolder != null) {
                    CustEditText codeEdit = stockPadHolder.stockCodeInput;
                    if (codeEdit != null) {
                        // Copies the buffered stock code into the input field only when both the
                        // holder and the field exist.
                        codeEdit.setText(stockPadView.stockCodeBuffer.toString());
                        return;
                    }
                    return;
                }
                return;
            case 14:
                ((StockSearchAdapter) this.target).refresh();
                return;
            case 15:
                ((UCChartMthView) this.target).invalidate();
                return;
            case 16:
                BottomAreaFragment bottomAreaFragment = (BottomAreaFragment) this.target;
                View bottomArea = bottomAreaFragment.bottomArea;
                if (bottomArea != null) {
                    // Re-reads each themed drawable from the current theme; a view that doesn't
                    // exist is skipped and the rest are still updated.
                    bottomArea.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_INFOBAR));
                }
                ImageView orderBookButton = bottomAreaFragment.orderBookButton;
                if (orderBookButton != null) {
                    orderBookButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_INFOBAR_BTN_ORDERBOOK));
                }
                ImageView stockHoldingButton = bottomAreaFragment.stockHoldingButton;
                if (stockHoldingButton != null) {
                    stockHoldingButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_INFOBAR_BTN_STOCKHOLD));
                }
                ImageView layoutButton = bottomAreaFragment.layoutButton;
                if (layoutButton != null) {
                    layoutButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_INFOBAR_BTN_LAYOUT));
                }
                ImageView settingsButton = bottomAreaFragment.settingsButton;
                if (settingsButton != null) {
                    settingsButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_INFOBAR_BTN_SETTING));
                    return;
                }
                return;
            case 17:
                TableBaseView tableBaseView = (TableBaseView) this.target;
                // The load state and the loading-more flag are reset before reload(false) runs, so
                // the reload starts from that state.
                tableBaseView.loadState = 3;
                tableBaseView.loadingMore = false;
                ((ViewGroup) tableBaseView.viewHolder.overlay).setVisibility(View.INVISIBLE);
                tableBaseView.reload(false);
                return;
            case 18:
                ((FundamentalFragment) this.target).views30.contentContainer.removeAllViews();
                return;
            case 19:
                ((VelnoTorFragment) this.target).viewHolder.priceChgView.setVisibility(View.INVISIBLE);
                return;
            case 20:
                LoginFragment loginFragment = (LoginFragment) this.target;
                TextView loginIdView = loginFragment.loginIdEdit;
                if (loginIdView != null) {
                    // Each field is cleared on its own, so a missing login field does not stop the
                    // password from being cleared.
                    loginIdView.setText("");
                }
                TextView passwordView = loginFragment.passwordEdit;
                if (passwordView != null) {
                    passwordView.setText("");
                    return;
                }
                return;
            case 21:
                // Iterates while holding the items lock. A row is marked only when the current
                // order type passes the first check and equals that item. An index with no
                // matching notation view is skipped.
                synchronized (((OrderTypeSettingFragment) this.target).items) {
                    for (int index = 0; index < ((OrderTypeSettingFragment) this.target).items.size(); index++) {
                        boolean selected = !android.support.v4.media.session.g_2.n(((OrderTypeSettingFragment) this.target).sharedState.currOrderType) && ((OrderTypeSettingFragment) this.target).items.get(index).equals(((OrderTypeSettingFragment) this.target).sharedState.currOrderType);
                        if (index < ((OrderTypeSettingFragment) this.target).notationViews.size()) {
                            NotationView notationView = ((OrderTypeSettingFragment) this.target).notationViews.get(index);
                            notationView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                return;
            case 22:
                AccountSelectFragment accountSelectFragment = (AccountSelectFragment) this.target;
                ViewGroup rootLayout = accountSelectFragment.rootLayout;
                if (rootLayout != null) {
                    int childCount = rootLayout.getChildCount();
                    // Keeps the first four children and removes the rest; e.g. 10 children removes
                    // 6 starting at index 4. It then appends a label, notation and separator per
                    // item text, so 5 texts end with 4 + 15 = 19 children. The three view lists
                    // need at least as many entries as itemTexts.
                    if (childCount > 4) {
                        accountSelectFragment.rootLayout.removeViews(4, childCount - 4);
                    }
                    for (int row = 0; row < accountSelectFragment.itemTexts.size(); row++) {
                        accountSelectFragment.rootLayout.addView((View) accountSelectFragment.labelViews.get(row));
                        accountSelectFragment.rootLayout.addView((View) accountSelectFragment.notationViews.get(row));
                        accountSelectFragment.rootLayout.addView(accountSelectFragment.separatorViews.get(row));
                    }
                    return;
                }
                return;
            case 23:
                OneTimePasswordFragment oneTimePasswordFragment = (OneTimePasswordFragment) this.target;
                TextView promptLabel = (TextView) oneTimePasswordFragment.views6.fourthView;
                if (promptLabel != null) {
                    // The request time caption and its value share one visibility: hidden for a soft token.
                    promptLabel.setVisibility(oneTimePasswordFragment.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
                }
                View promptDetail = oneTimePasswordFragment.views6.statusText;
                if (promptDetail != null) {
                    promptDetail.setVisibility(!oneTimePasswordFragment.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            case 24:
                MilaVanView milaVanView = (MilaVanView) this.target;
                // Re-applies the header background and caption colour from the current theme,
                // skipping whichever view is absent.
                ViewGroup headerLayout = milaVanView.holder.dividerView;
                if (headerLayout != null) {
                    headerLayout.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_HEADER_SUB));
                }
                TextView captionText = milaVanView.holder.label;
                if (captionText != null) {
                    captionText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP));
                    return;
                }
                return;
            case 25:
                RightSubTicketFragment rightSubTicketFragment = (RightSubTicketFragment) this.target;
                // Copies secKeyValue into the edit field if that field exists.
                CustEditText secKeyEdit = (CustEditText) rightSubTicketFragment.viewHolder.nameLabel;
                if (secKeyEdit != null) {
                    secKeyEdit.setText(rightSubTicketFragment.secKeyValue);
                    return;
                }
                return;
            case 26:
                RightSubExerciseFragment rightSubExerciseFragment = (RightSubExerciseFragment) this.target;
                // Shows the loading state: the divider takes the loading colour and the progress
                // view becomes visible.
                rightSubExerciseFragment.views.divider.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_LOADING));
                rightSubExerciseFragment.views.progress.setVisibility(View.VISIBLE);
                return;
            default:
                // Reached by every kind other than 0 to 26; does nothing when no confirm panel
                // exists.
                OrderTicketRootFragment orderTicketFragment2 = (OrderTicketRootFragment) this.target;
                if (orderTicketFragment2.confirmPanel != null) {
                    AppFragmentManager fragmentManager = orderTicketFragment2.getAppChildFragmentManager();
                    // Slides the confirm panel in from the right, replacing whatever frame_trade
                    // held; the transaction allows reordering and is committed with false.
                    androidx.fragment.app.AppFragmentTransaction transaction = androidx.activity.TransactionAndEnumHelpers.newTransaction(fragmentManager, fragmentManager);
                    transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                    transaction.replace(ViewIds.frame_trade, orderTicketFragment2.confirmPanel);
                    transaction.allowReordering();
                    transaction.commit(false);
                    androidx.fragment.app.AppFragment orderPanel = orderTicketFragment2.orderPanel;
                    // The global layout listener is removed only when the panel, the listener and
                    // the panel's view all exist and the observer is still alive, since removing
                    // from a dead ViewTreeObserver throws.
                    if (orderPanel == null || orderTicketFragment2.layoutListener == null) {
                        return;
                    }
                    View panelView = orderPanel.createdView;
                    if (panelView != null) {
                        ViewTreeObserver viewTreeObserver = panelView.getViewTreeObserver();
                        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnGlobalLayoutListener(orderTicketFragment2.layoutListener);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
