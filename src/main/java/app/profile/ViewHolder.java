/*
 * Plain holder of cached view references with no behaviour; both constructors leave every field
 * null, and the int argument is ignored.
 */
package app.profile;

import android.view.View;
import android.widget.TextView;

public final class ViewHolder {
    public View view1;
    public View view2;
    public View view3;
    public TextView labelView;
    public TextView valueView;
    public View view4;

    // NewsStoryFragment's views: scroll view, title, time, category (source) and content.
    public View scvScrollView;
    public TextView tvTitle;
    public TextView tvStoryTime;
    public View tvCategory;
    public View tvContent;

    public ViewHolder() {}

    public ViewHolder(int i) {}
}
