// Stand-in for ViewPager2's saved state (a class private to ViewPager2) as the app's copy of its
// creator (app.pager.SavedStateCreator) builds it: the view state read back from a parcel, with
// the class loader on API 24 and above, without it below. Written from that caller.
package app.pager;

import android.os.Parcel;
import android.view.View;

public class SavedState extends View.BaseSavedState {
    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    public SavedState(Parcel source) {
        super(source);
    }
}
