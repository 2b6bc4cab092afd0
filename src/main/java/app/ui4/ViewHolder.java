/*
 * Plain holder for a tag and six child-view references; every field starts null, and the int
 * constructor sets four of them to null explicitly.
 */
package app.ui4;

import android.view.View;

public final class ViewHolder {
    public Object tag;
    public View iconView;
    public View labelView;
    public View rootView;
    public View page;
    public View indicator;
    public View sepView;

    public ViewHolder() {
    }

    public ViewHolder(Object owner) {
    }

    public ViewHolder(int type) {
        this.tag = null;
        this.iconView = null;
        this.labelView = null;
        this.rootView = null;
    }
}
