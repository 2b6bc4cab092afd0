package app.util;

import android.view.View;
import android.view.ViewGroup;

import app.chart.base.InvalidateSink;
import app.chart.core.ChartActionListener;
import app.chart.core.ChartStateListener;
import app.chart.modifiers.XAxisModifier;
import app.observable.CollectionChangeObserver;
import app.observable.CollectionChangedEventArgs;
import app.observable.ObservableArrayList;

/**
 * Small chart helper that acts for target; kind picks the role. Kind 9 keeps an axis' coordinate
 * calculator (target). Kind 10 applies a cursor label's background resource, kind 6 rebinds a
 * cursor modifier's series when its check changes (as a surface attach does), kind 11 redraws a
 * series that is enabled or disabled, kind 7 takes removed tooltips off the view they are on.
 */
public final class ValidityChecker implements ChartActionListener, ChartStateListener, CollectionChangeObserver {
    public final int kind;
    public final Object target;

    public ValidityChecker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onUpdated(int value) {
        if (kind == 10) {
            ((View) target).setBackgroundResource(value);
        }
    }

    @Override
    public final void onStateChanged(boolean state) {
        switch (kind) {
            case 6: {
                // The modifier rebinds from its own surface; the argument is not read.
                XAxisModifier modifier = (XAxisModifier) target;
                if (modifier.isAttached()) {
                    modifier.onSurfaceAttached(null);
                }
                return;
            }
            case 11:
                ((InvalidateSink) target).invalidate();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCollectionChanged(ObservableArrayList collection, CollectionChangedEventArgs args) {
        if (kind != 7) {
            return;
        }
        for (int i = 0; i < args.oldItems.size(); i++) {
            Object item = args.oldItems.get(i);
            if (item instanceof View && ((View) item).getParent() instanceof ViewGroup) {
                ((ViewGroup) ((View) item).getParent()).removeView((View) item);
            }
        }
    }
}
