package android.support.v4.media;

/**
 * Holder for a table view's parts: the list, the pull-to-refresh layout, the "latest" button, the
 * current section header, the header container, the two footers (a dummy one and the refresh one)
 * and the refresh footer's progress image.
 */
public final class TableViewHolder {
    public Object listView;
    public Object refreshLayout;
    public Object latestButton;
    public Object sectionHeader;
    public Object headerContainer;
    public Object dummyFooter;
    public Object refreshFooter;
    public Object footerProgress;
}
