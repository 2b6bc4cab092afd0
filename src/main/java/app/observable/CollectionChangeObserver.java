package app.observable;

/**
 * An event handler.
 */
public interface CollectionChangeObserver {

    /**
     * Occurs when the collection changes.
     *
     * @param collection
     *        The collection that changed.
     * @param args
     *        The data for the event.
     */
    void onCollectionChanged(ObservableArrayList collection, CollectionChangedEventArgs args);

}
