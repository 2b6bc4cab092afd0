package host;

import android.view.View;
import android.view.ViewGroup;

/**
 * A view group that holds overlay entries; clear() removes them all.
 */
public interface ViewHost {
    View getView();

    void setLayoutParams(ViewGroup.LayoutParams params);

    void requestLayout();

    void invalidate();

    void clear();
}
