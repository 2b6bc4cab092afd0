/*
 * Holds the edit page's view references, which WatchlistEditFragment.onCreateView fills with
 * findViewById; both constructors ignore their argument and leave every field null.
 */
package app.marketwatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class EditPageViews {
    public RelativeLayout selectAllButton, deleteButton, bottomBar;
    public TextView titleLabel;
    public View selectAllLabel, deleteLabel;
    public ImageView iconImage;
    public View topBar, backButton, commitButton;
    public ViewGroup table;

    public EditPageViews(int unused) {}

    public EditPageViews(Object unused) {}
}
