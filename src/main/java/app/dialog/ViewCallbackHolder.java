/*
 * One holder type serves several callback roles, and each method casts target to the type its role
 * needs. A CompatActivityDelegate backs the menu close and submenu open, and a
 * PagerAccessibilityProvider backs the page-forward command. A SciChartSurface backs collection
 * changes, a BaseRenderableSeries backs state changes, and a ByteBuffer backs the read helpers. A
 * holder works only with the methods matching its target; the others throw ClassCastException.
 */
package app.dialog;

import android.view.View;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import accessibility.ViewCommand;
import app.axis.label.AxisLabelHost;
import app.chart4.ChartLayerHost;
import app.layout.ChartLayout;
import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangeObserver;
import app.observable.ObservableArrayList;
import chart.series.BaseRenderableSeries;
import app.chart.core.EditTransaction;
import chartedit.SuspendListener;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import pager.PagerAccessibilityProvider;

import com.scichart.charting.visuals.SciChartSurface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractCollection;
import java.util.ArrayList;

public final class ViewCallbackHolder implements MenuPresenter.Callback, ViewCommand, CollectionChangeObserver, SuspendListener {
    /**
     * Mutable and typed as Object; each method casts it to the type it expects.
     */
    public Object target;

    public ViewCallbackHolder(ByteBuffer buffer) {
        this.target = buffer;
        // Big-endian order is set here, so readUnsignedInt takes the most significant byte first.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public ViewCallbackHolder(Object target) {
        this.target = target;
    }

    /**
     * target is null after this constructor for every id.
     */
    public ViewCallbackHolder(int id) {
        if (id != 5) {
            return;
        }
        this.target = null;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean fromUser) {
        ((CompatActivityDelegate) this.target).checkCloseActionMenu(menu);
    }

    @Override
    public void perform(View view) {
        ViewPager2 viewPager = (ViewPager2) view;
        PagerAccessibilityProvider provider = (PagerAccessibilityProvider) this.target;
        // Goes to the next page with smooth scrolling, but only while user input is enabled.
        int nextItem = viewPager.getCurrentItem() + 1;
        ViewPager2 pagerView = provider.viewPager;
        if (pagerView.isUserInputEnabled()) {
            pagerView.setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        Window.Callback callback = ((CompatActivityDelegate) this.target).getWindowCallback();
        if (callback != null) {
            // Returns true whether or not a window callback exists.
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    public long readUnsignedInt() {
        // Masking turns the signed int into its unsigned value, e.g. bytes FF FF FF FE read as -2
        // become 4294967294; each call advances the buffer by four bytes.
        return ((ByteBuffer) this.target).getInt() & 0xffffffffL;
    }

    public void skipBytes(int bytes) {
        // The cast binds the call to Buffer.position(int). A position past the limit throws
        // IllegalArgumentException, and a negative count moves backwards.
        ByteBuffer buffer = (ByteBuffer) this.target;
        ((Buffer) buffer).position(buffer.position() + bytes);
    }

    @Override
    public void onCollectionChanged(ObservableArrayList collection, CollectionChangedEventArgs args) {
        try {
            ArrayList oldItems = args.oldItems;
            ArrayList newItems = args.newItems;
            try {
                // The edit transaction brackets the axis changes; if a step throws, end is still
                // called and any failure of end is attached as suppressed to the first error.
                EditTransaction transaction = new EditTransaction((SciChartSurface) target);
                try {
                    if (((SciChartSurface) target).t != null) {
                        // Removed items are detached before added ones are attached, and each loop
                        // runs only while that child host is non-null.
                        for (AxisLabelHost axisLabelHost : (ArrayList<AxisLabelHost>) oldItems) {
                            ((ChartLayout) ((SciChartSurface) target).t).detachChild(axisLabelHost);
                        }
                    }
                    if (((SciChartSurface) target).t != null) {
                        for (AxisLabelHost axisLabelHost2 : (ArrayList<AxisLabelHost>) newItems) {
                            ((ChartLayout) ((SciChartSurface) target).t).attachChild(axisLabelHost2, true);
                        }
                    }
                    ((SciChartSurface) target).g();
                } catch (Throwable th) {
                    try {
                        transaction.end();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                transaction.end();
            } finally {
                // Listeners are notified whether or not the update succeeded.
                AbstractCollection listeners = ((SciChartSurface) target).p;
                if (listeners != null && !listeners.isEmpty()) {
                    ((SciChartSurface) target).p.onActionEnd(args);
                }
                if (((SciChartSurface) target).o != null) {
                    for (int i = 0; i < ((SciChartSurface) target).o.size(); i++) {
                        ((ChartLayerHost) ((SciChartSurface) target).o.get(i)).addOverlay(args);
                    }
                }
            }
        } catch (Throwable th3) {
            // Any throwable, checked or not, is passed on unchanged through rethrow rather than
            // wrapped.
            throw rethrow(th3);
        }
    }

    @Override
    public void onStateChanged(boolean resumed) {
        BaseRenderableSeries seriesRenderer = (BaseRenderableSeries) this.target;
        // Sets the dirty flag before invalidate so that the redraw sees it.
        seriesRenderer.dirty = true;
        ((BaseRenderableSeries) this.target).invalidate();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the throw compile without a throws clause for checked
        // types; the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
