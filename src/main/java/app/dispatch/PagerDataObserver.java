package app.dispatch;

import android.database.DataSetObserver;

/**
 * Told by a pager adapter that its pages changed.
 */
public abstract class PagerDataObserver extends DataSetObserver {
}
