// Stand-in for RecyclerView's ChildHelper.Callback as ViewHelper implements it for a RecyclerItem:
// counting and removing the list's child views. Written from that implementer.
package app.recycler;

public interface ViewDecorCallback {
    int getChildCount();

    void removeChildAt(int index);
}
