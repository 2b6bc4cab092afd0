package androidx.fragment.app;

import android.view.View;

/**
 * Holder for a row's label views: b the separator, c the name, d the price and e the detail label.
 */
public final class f_2 {
    public View b;
    public View c;
    public View d;
    public View e;
}
