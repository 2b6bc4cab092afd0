/*
 * Collection observer that turns changes to an observable list of views into main-thread tasks.
 * For each change, every removed view gets a TaskRunnable with argument 4 and every added view
 * gets a DeferredViewTask with argument 8, each handed to MainThread.runOnMainThread.
 */
package app.browser;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DeferredViewTask;

import app.observable.CollectionChangeObserver;
import app.observable.CollectionChangedEventArgs;
import app.observable.ObservableArrayList;
import app.workspace.TaskRunnable;

import util.MainThread;

public final class ViewTransitionHandler implements CollectionChangeObserver {
    /**
     * Null when built with the no-argument constructor, as BaseFragment does.
     */
    public ViewGroup container;

    public ViewTransitionHandler() {
        super();
    }

    public ViewTransitionHandler(final ViewGroup owner) {
        super();
        this.container = owner;
    }

    @Override
    public final void onCollectionChanged(final ObservableArrayList source, final CollectionChangedEventArgs e) {
        for (int i = 0; i < e.oldItems.size(); i++) {
            final View view = (View) e.oldItems.get(i);

            MainThread.runOnMainThread(new TaskRunnable(this, view, 4));
        }

        // The removal loop runs first, so all removal tasks of one change are handed over before
        // any addition task.
        for (int i = 0; i < e.newItems.size(); i++) {
            final View view = (View) e.newItems.get(i);

            MainThread.runOnMainThread(new DeferredViewTask(this, view, 8));
        }
    }
}
