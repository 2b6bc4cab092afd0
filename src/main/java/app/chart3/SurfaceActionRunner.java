/*
 * Reacts to collection changes in one of two ways, chosen by kind. With kind 0 it treats group as
 * a SciChartSurface and moves chart layer hosts inside an edit transaction. With any other kind it
 * treats group as a LabeledAnnotationView and moves axis label annotations, but only while that
 * view's services are attached.
 */
package app.chart3;

import android.view.ViewGroup;

import com.scichart.charting.visuals.SciChartSurface;

import java.util.List;

import app.chart4.AxisLabelAnnotation;
import app.chart4.AnnotationView;
import app.chart4.ChartLayerHost;
import app.chart4.LabeledAnnotationView;
import app.observable.CollectionChangeObserver;
import app.observable.CollectionChangedEventArgs;
import app.observable.ObservableArrayList;
import app.services.AnnotationServices;
import app.services.ServiceContainer;

import app.chart.core.EditTransaction;

public final class SurfaceActionRunner implements CollectionChangeObserver {

    /**
     * Must match the type of group: with 0 the group must be a SciChartSurface, and otherwise a
     * LabeledAnnotationView, or the cast throws.
     */
    public final int kind;

    public final ViewGroup group;

    public SurfaceActionRunner(ViewGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onCollectionChanged(ObservableArrayList list, CollectionChangedEventArgs args) {
        switch (kind) {
            case 0: {
                List<ChartLayerHost> oldItems = args.oldItems;
                List<ChartLayerHost> newItems = args.newItems;

                SciChartSurface surface = (SciChartSurface) this.group;

                try {
                    // The transaction is ended on every path through the inner finally block.
                    EditTransaction transaction = new EditTransaction(surface);

                    Throwable throwable = null;
                    try {
                        // Old hosts are detached before new ones are attached, and each new host
                        // gets surface.q and starts with no selection.
                        for (ChartLayerHost v : oldItems) {
                            v.onDetach();
                        }

                        for (ChartLayerHost v : newItems) {
                            v.onAttach(surface.q);

                            v.clearSelection();
                        }

                        surface.g();
                    } catch (Throwable t) {
                        throwable = t;
                        throw t;
                    } finally {
                        if (throwable != null) {
                            try {
                                transaction.end();
                            } catch (Throwable t) {
                                throwable.addSuppressed(t);
                            }
                        } else {
                            transaction.end();
                        }
                    }
                } finally {
                    // Runs even when the body threw: onPreDraw fires on p only if it is present
                    // and not empty.
                    if (surface.p != null && !surface.p.isEmpty()) {
                        surface.p.onPreDraw(args);
                    }
                }
                return;
            }
            default: {
                AnnotationView annotationView = (LabeledAnnotationView) this.group;

                List<AxisLabelAnnotation> oldItems = args.oldItems;
                List<AxisLabelAnnotation> newItems = args.newItems;

                int defaultIndex = LabeledAnnotationView.DEFAULT_INDEX;

                ServiceContainer sr = annotationView.serviceRegistry;
                // If the registry is not attached, nothing happens: old items stay attached and
                // new items are not attached.
                if (sr.attached) {

                    // Detach
                    if (oldItems.size() > 0) {
                        for (AxisLabelAnnotation annotation : oldItems) {
                            annotation.onDetach();
                        }
                    }

                    // Attach
                    AnnotationServices services = annotationView.getServices();

                    if (newItems.size() > 0) {
                        for (AxisLabelAnnotation annotation : newItems) {
                            annotation.onAttach(services);
                        }
                    }
                }
                return;
            }
        }
    }

}
