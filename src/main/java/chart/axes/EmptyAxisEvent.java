/*
 * Adds nothing to ObservableArrayList; it only gives that list a type of its own.
 */
package chart.axes;

import app.observable.ObservableArrayList;

public final class EmptyAxisEvent extends ObservableArrayList {
    public EmptyAxisEvent() {
    }
}
