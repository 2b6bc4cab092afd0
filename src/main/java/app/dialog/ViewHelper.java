/*
 * One helper class implements many listener and source interfaces. kind selects the behaviour in
 * the methods that switch on it, and target holds the object acted on, cast in each method to the
 * type that method needs. Methods that do not switch assume a single target type, so an instance
 * serves only the interfaces that match its target. When it is built with only a kind other than
 * 10 or 13, target is a HashMap from a code to a map of RequestType to Integer counts; clearMap,
 * releaseRef and removeSubscription use that map while holding its lock. The other methods forward
 * calls to menus, recycler items, tables, charts, biometric dialogs and fragments.
 */
package app.dialog;

import app.request.RequestType;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.biometric.R;
import androidx.biometric.FingerprintDialog;
import androidx.biometric.BiometricPromptFragment;
import androidx.fragment.app.AppFragment;
import androidx.fragment.app.FragmentAnimationInfo;
import androidx.lifecycle.Observer;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.scichart.charting.visuals.SciChartSurface;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;

import app.axis.label.ChartBase2;
import app.axis.label.LabelSeriesModel;
import app.chart4.TouchListenerHolder;
import app.chart.core.ChartActionListener;
import app.chart.core.ChartEventListener;
import app.chart.core.ChartIdleListener;
import app.chart.core.ChartSettleListener;
import app.chart.core.ChartStateListener;
import app.chart.core.EditTransaction;
import app.chart.modifiers.BaseModifier;
import app.chart4.AnnotationView;
import app.chart4.AxisMarkerAnnotation;
import app.chart4.LabelOptions;
import app.dispatch.ActionMenuPresenter;
import androidx.core.os.CancellationSignal;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import app.observable.CollectionChangeObserver;
import app.observable.CollectionChangedEventArgs;
import app.observable.ObservableArrayList;
import app.recycler.RecyclerItem;
import app.recycler.ViewDecorCallback;
import app.select.ItemSource;
import app.select.SelectBaseView;
import app.ui2.HorizontalScrollCallback;
import chart.series.RenderableSeries;
import charting.AxisScale;
import androidx.core.content.ContextCompat;
import app.api.QuoteField;
import paint.FontStyle;
import app.table.TableAdapter;
import app.table.TableRow;
import util.Checks;

public final class ViewHelper implements CancellationSignal.OnCancelListener, MenuPresenter.Callback, Observer, ViewDecorCallback, ItemSource, HorizontalScrollCallback, ChartEventListener, CollectionChangeObserver, ChartActionListener, ChartStateListener, ChartSettleListener, ChartIdleListener
{
	public int kind;
	/**
	 * Cast in each method to the type it needs; a mismatched type fails with ClassCastException.
	 */
	public Object target;

	@Override public final void finalize() throws Throwable
	{
		final int kind = this.kind;
		switch (kind) {

			case 9:
				super.finalize();
				return;
		}

		super.finalize();
	}

	@Override public final int getCount()
	{
		// Reads the left-hand list of the SelectBaseView; getText and isEnabledAt use the same
		// side.
		return ((SelectBaseView)target).getLeftSize();
	}

	@Override public String getText(final int i )
	{
		return ((SelectBaseView)target).getLeftText(i);
	}

	@Override public boolean isEnabledAt(final int i )
	{
		return ((SelectBaseView)target).isLeftChecked(i);
	}

	/**
	 * Builds a 4-bit code for where point (f, f1) lies relative to the RectF target: 1 for left, 2
	 * for right, 4 for below bottom, 8 for above top, and 0 when inside. Left and right exclude
	 * each other, as do bottom and top. For example, with rect 0,0,10,10 and point (-2, 15), f <
	 * left gives 1 and f1 > bottom adds 4, giving 5.
	 */
	public final byte computeOutCode(final float f, final float f1)
	{
		final RectF o = (RectF)target;
		byte b = 0;
		if (f < o.left) {

			final byte b2 = 1;
			b = b2;
		} else if (f > o.right) {

			final byte b3 = 2;
			b = b3;
		}
		if (f1 > o.bottom) {

			final byte b4 = 4;
			b |= b4;
		} else if (f1 < o.top) {

			final byte b5 = 8;
			b |= b5;
		}

		return b;
	}

	@Override public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
	{
		// Closing a sub-menu also closes its root menu, passing false to close.
		if (menu instanceof SubMenuBuilder) {

			menu.getRootMenu().close(false);
		}

		// After that, the presenter's own callback, if it has one, is told about the close.
		final MenuPresenter.Callback callback = ((ActionMenuPresenter)target).callback;
		if (callback != null) {

			callback.onCloseMenu(menu, allMenusAreClosing);
		}
	}

	@Override public boolean onOpenSubMenu(MenuBuilder subMenu)
	{
		// The presenter's root menu is refused here, so only other menus are forwarded as
		// sub-menus.
		if (subMenu == ((ActionMenuPresenter)target).menu) {

			return false;
		}

		// Fails for a menu that is not a sub-menu or has no item
		((SubMenuBuilder)subMenu).getItem().getClass();
		MenuPresenter.Callback callback = ((ActionMenuPresenter)target).callback;
		return callback != null ? callback.onOpenSubMenu(subMenu) : false;
	}

	public final int getChildCount()
	{
		return ((RecyclerItem)target).getChildCount();
	}

	@Override public final void onSettled()
	{
		((ChartBase2)target).onInvalidate(true);
	}

	@Override public void onScrolled(final CustHorizontalScrollView customHorizontalScrollView, final int n)
	{
	}

	@Override public void onScrollStopped(final CustHorizontalScrollView customHorizontalScrollView)
	{
		final TableAdapter adapter = ((TableRow)target).adapter;
		if (adapter != null) {

			adapter.syncScroll(customHorizontalScrollView);
		}
	}

	public final void removeChildAt(final int n)
	{
		// When a child exists at index n, it is detached and its animation is cleared before the
		// slot at n is removed.
		final View child = ((RecyclerItem)target).getChildAt(n);
		if (child != null) {

			((RecyclerItem)target).detachView(child);
			child.clearAnimation();
		}

		((RecyclerItem)target).removeViewAt(n);
	}

	@Override public void onCollectionChanged(final ObservableArrayList newData, final CollectionChangedEventArgs e)
	{
		final ArrayList oldItems = e.oldItems;
		final ArrayList newItems = e.newItems;
		try {
			// All series changes run inside one EditTransaction on the surface, which is ended on
			// both the normal path and the failing path.
			final EditTransaction transaction = new EditTransaction((SciChartSurface)target);
			try {

				// Each removed series loses the surface listener, leaves list g and is detached.
				for (RenderableSeries renderableSeries : (ArrayList<RenderableSeries>)oldItems) {

					renderableSeries.removeListener(((SciChartSurface)target).D);
					if (((SciChartSurface)target).g.contains(renderableSeries)) {

						((SciChartSurface)target).g.remove(renderableSeries);
					}
					renderableSeries.onDetach();
				}

				for (RenderableSeries renderableSeries2 : (ArrayList<RenderableSeries>)newItems) {

					renderableSeries2.onAttach(((SciChartSurface)target).q);
					// Removing the listener before adding it keeps it from being registered twice
					// when a series is added again.
					renderableSeries2.removeListener(((SciChartSurface)target).D);
					renderableSeries2.addListener(((SciChartSurface)target).D);
					// Only flipped series are tracked in g, and the contains check keeps g free of
					// duplicates.
					if (renderableSeries2.isFlipped() && !((SciChartSurface)target).g.contains(renderableSeries2)) {

						((SciChartSurface)target).g.add(renderableSeries2);
					}
				}

				((SciChartSurface)target).g();
			} catch (Throwable t) {
				// If the body throws, the transaction is still ended. A failure from end is added
				// as suppressed, so the first error is the one rethrown.
				try {
					transaction.end();
				} catch (Throwable t2) {
					t.addSuppressed(t2);
				}
				throw t;
			}
			transaction.end();
		} finally {
			// This finally block runs after both success and failure, and calls onPostDraw only
			// when p has entries.
			final AbstractCollection modifiers = ((SciChartSurface)target).p;
			if (modifiers != null && !modifiers.isEmpty()) {

				((SciChartSurface)target).p.onPostDraw(e);
			}
		}
	}

	@Override public void onBindingChanged(final Object oldBinding, final Object newBinding)
	{
		final int kind = this.kind;
		final Object target = this.target;
		switch (kind) {

			// Kinds 16 and 20 ignore binding changes; any kind not listed redraws the ChartBase2
			// target.
			case 16:
				return;

			case 20:
				return;

			case 18:
				// Only a FontStyle value is applied. Its text size is taken in pixels, and its
				// colour and typeface are copied as well.
				final FontStyle style = (FontStyle)Checks.castOrNull(FontStyle.class, newBinding);
				if (style != null) {

					final TextView labelControl = ((AxisMarkerAnnotation)target).textView;
					labelControl.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
					labelControl.setTextColor(style.color);
					labelControl.setTypeface(style.typeface);
				}
				return;
		}

		((ChartBase2)target).onInvalidate(true);
	}

	@Override public void onUpdated(final int flags)
	{
		// Kind 19 ignores updates; every other kind redraws the ChartBase2 target, whatever the
		// flags.
		switch (this.kind) {

			case 19:
				return;
		}

		((ChartBase2)target).onInvalidate(true);
	}

	@Override public void onChanged(final Object o)
	{
		final int kind = this.kind;
		final Object target = this.target;
		switch (kind) {

			case 2:
				// true means the negative button was pressed; false is ignored.
				if ((Boolean)o) {

					// Whichever branch runs, the pressed flag is then set back to false so the
					// same press is not handled twice.
					if (((BiometricPromptFragment)target).isNegativeButtonDeviceCredential()) {

						((BiometricPromptFragment)target).onDeviceCredentialButtonPressed();
					} else {

						final BiometricPromptFragment fragment = (BiometricPromptFragment)target;
						CharSequence negativeText;
						// Falls back to the default error message when no negative button text is
						// set.
						if ((negativeText = fragment.viewModel.getNegativeButtonText()) == null) {

							negativeText = fragment.getString(R.string.default_error_msg);
						}

						fragment.keepError(13, negativeText);
						fragment.dismiss(2);
					}

					((BiometricPromptFragment)target).viewModel.setNegativeButtonPressed(false);
				}
				return;
		}

		// Any other kind treats the value as a fingerprint dialog state and the target as a
		// FingerprintDialog.
		final int value = (Integer)o;
		((FingerprintDialog)target).handler.removeCallbacks(((FingerprintDialog)target).resetHelpText);
		// The pending help-text reset was removed just above and is posted again at the end, so
		// only the timer from the latest state change runs.
		final FingerprintDialog dialog = (FingerprintDialog)target;
		if (dialog.fingerprintIcon != null) {

			// previousDialogState is the last state whose icon was applied.
			final int x = dialog.viewModel.previousDialogState;
			final Context context = dialog.getContext();
			Drawable drawable = null;
			if (context != null) {

				// Only these transitions pick an icon: 0 to 1, 2 to 1 and 1 to 3 give the
				// fingerprint icon, and 1 to 2 gives the error icon. For any other pair, drawable
				// stays null, so neither the icon nor previousDialogState changes. For example,
				// previous 1 with value 2 sets the error icon, animates it and stores 2.
				if (x == 0 && value == 1) {

					drawable = ContextCompat.getDrawable(context, R.drawable.fingerprint_dialog_fp_icon);
				} else if (x == 1 && value == 2) {

					drawable = ContextCompat.getDrawable(context, R.drawable.fingerprint_dialog_error);
				} else if ((x == 2 && value == 1) || (x == 1 && value == 3)) {

					drawable = ContextCompat.getDrawable(context, R.drawable.fingerprint_dialog_fp_icon);
				}
			} else {
				Log.w("FingerprintFragment", "Unable to get asset. Context is null.");
			}
			if (drawable != null) {

				dialog.fingerprintIcon.setImageDrawable(drawable);
				// Only switches between states 1 and 2 are animated
				if ((x == 1 && value == 2) || (x == 2 && value == 1)) {

					androidx.biometric.FingerprintIconAnimator.startIfAnimated(drawable);
				}
				dialog.viewModel.previousDialogState = value;
			}
		}

		final TextView helpText = dialog.helpText;
		if (helpText != null) {

			int textColor;
			// State 2 shows the help text in the error colour; any other state uses the normal
			// colour.
			if (value == 2) {
				textColor = dialog.errorTextColor;
			} else {

				textColor = dialog.normalTextColor;
			}

			helpText.setTextColor(textColor);
		}

		// The help text is reset 2000 ms after the most recent state change.
		dialog.handler.postDelayed(dialog.resetHelpText, 2000L);
	}

	@Override public void onCancel()
	{
		final Object target = this.target;
		final FragmentAnimationInfo info = ((AppFragment)target).animationInfo;
		// The animating view is read before its field is cleared, and its animation is cleared
		// afterwards; the animator field is cleared in every case.
		if ((info == null ? null : info.animatingAway) != null) {

			final FragmentAnimationInfo info2 = ((AppFragment)target).animationInfo;
			final View animatingView = info2 == null ? null : info2.animatingAway;
			((AppFragment)target).ensureAnimationInfo().animatingAway = null;
			animatingView.clearAnimation();
		}

		((AppFragment)this.target).ensureAnimationInfo().animator = null;
	}

	@Override public void onStateChanged(final boolean state)
	{
		final int kind = this.kind;
		final Object target = this.target;
		switch (kind) {

			// Kind 14 only copies the state into the modifier's render state.
			case 14:
				((BaseModifier)target).renderState.active = state;
				return;

			case 17:
				final AnnotationView annotationView = (AnnotationView)target;
				// Annotations that are not attached to their service registry ignore state
				// changes.
				if (annotationView.serviceRegistry.attached) {
					if (state) {
						// true removes the annotation; false recomputes its bounds and shows it.
						annotationView.onRemoved();
					} else {
						final LabelSeriesModel xAxis = annotationView.getXAxis();
						AxisScale yScale = null;
						AxisScale xScale;
						if (xAxis != null) {

							xScale = xAxis.getScale();
						} else {
							xScale = null;
						}
						final LabelSeriesModel yAxis = annotationView.getYAxis();
						if (yAxis != null) {

							yScale = yAxis.getScale();
						}
						final LabelOptions surface2 = annotationView.getSurface();
						// Bounds are recomputed only when both axis scales and the surface are
						// present; otherwise the old geometry is kept.
						if (xScale != null && yScale != null && surface2 != null) {

							annotationView.computeBounds(annotationView.geometry, surface2, xScale, yScale);
						}
						annotationView.onShown();
						// Alignment and the adorner redraw come after onShown and use the geometry
						// just computed.
						annotationView.interaction.setAlignment(annotationView.geometry, annotationView.layoutParams);
						final TouchListenerHolder adornerLayer = annotationView.getAdornerLayer();
						if (adornerLayer != null) {

							adornerLayer.postInvalidate();
						}
						annotationView.clearSelection();
					}
				}
				return;
		}

		((ChartBase2)target).onInvalidate(true);
	}

	public ViewHelper()
	{
		// The no-argument form uses kind 10, which leaves target null.
		this(10);
	}

	public ViewHelper(final int kind)
	{
		this.kind = kind;
		// Kinds 10 and 13 get no map; every other kind starts with an empty HashMap.
		if (kind != 10) {

			if (kind != 13) {

				target = new HashMap();
			} else {

				target = null;
			}
		}
	}

	public ViewHelper(final int kind, final Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	public ViewHelper(final Object target)
	{
		// Builds with kind 13, whose target is null.
		this(13);
	}

	@Override public final void onIdle()
	{
		((ChartBase2)target).onInvalidate(true);
	}

	public final void clearMap()
	{
		// Each access to the map in this class locks the map itself.
		synchronized (((HashMap)target)) {

			if (((HashMap)target).size() > 0) {

				((HashMap)target).clear();
			}
		}
	}

	public final boolean releaseRef(final String code, final RequestType type)
	{
		// The G2FF client counts each product's MarketPrice subscriptions; an UnsubscribePrice
		// releases one of them, as removeSubscription does for a quote field.
		if (code == null || code.length() == 0 || type != RequestType.UnsubscribePrice) {

			// A null or empty code, or any type other than UnsubscribePrice, counts nothing and
			// returns true.
			return true;
		}
		synchronized ((HashMap)target) {

			// The inner map for each code holds counts keyed by RequestType; only the MarketPrice
			// count is changed here.
			final HashMap counts = (HashMap)((HashMap)target).get(code);
			boolean removed = true;
			if (counts != null) {

				final Integer count = (Integer)counts.get(RequestType.MarketPrice);
				if (count != null) {

					// For example, a count of 3 becomes 2 and the method returns false; a count of
					// 1 removes the entry and returns true, as does a missing count.
					if (count.intValue() - 1 > 0) {

						counts.put(RequestType.MarketPrice, count.intValue() - 1);
						removed = false;
					} else {

						counts.remove(RequestType.MarketPrice);
					}
				}
				// A code whose counts are all gone is dropped from the outer map.
				if (counts.size() == 0) {

					((HashMap)target).remove(code);
				}
			}
			// true means no MarketPrice reference remains for the code.
			return removed;
		}
	}

	public final boolean removeSubscription(final String code, final RequestType field)
	{
		boolean removed = true;
		// A null or empty code, field None, or a field whose ordinal is not 33 returns true
		// without touching the map.
		if (code != null && code.length() != 0) {

			final RequestType none = RequestType.None;
			if (field != none) {

				// Only the field with ordinal 33 is reference counted
				if ((field.ordinal() != 33 ? none : RequestType.MarketPrice) == none) {

					return true;
				}
				synchronized ((HashMap)target) {

					final HashMap counts = (HashMap)((HashMap)target).get(code);
					if (counts != null) {

						// Here the count is keyed by the field itself. For example, a count of 3
						// leaves remaining 2, which is stored, and the method returns false.
						final Integer count = (Integer)counts.get(field);
						if (count != null) {

							final int remaining = count.intValue() - 1;
							if (remaining > 0) {

								counts.put(field, remaining);
								removed = false;
							} else {

								counts.remove(field);
							}
						}
						// As in releaseRef, an empty inner map removes the code from the outer
						// map.
						if (counts.size() == 0) {

							((HashMap)target).remove(code);
						}
					}
					return removed;
				}
			}
		}
		return true;
	}
}
