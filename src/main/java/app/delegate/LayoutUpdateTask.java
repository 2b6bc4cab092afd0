/*
 * Runnable whose constructor fixes one view update as final fields: the RootActivity form stores
 * taskType 0, and the MainFragment form stores taskType 1 with a visibility flag and an image id.
 * For a MainFragment, run first shows or hides the title view held in the fragment's views. Then,
 * when both the edit image view and a nonzero image id exist, it re-anchors the edit view's
 * RelativeLayout rules against that title and sets its image.
 */
package app.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.trading.ui.DerivativesViews;
import app.trading.ui.MainFragment;

public final class LayoutUpdateTask implements Runnable {
    /**
     * Set only by the constructors, to 0 or 1; run switches on it, and every value but 0 takes the
     * MainFragment branch.
     */
    public final int taskType;
    /**
     * A RootActivity for type 0 or a MainFragment for type 1; run casts it to the type its
     * taskType implies.
     */
    public final Object target;
    public final int imageResId;
    public final boolean visible;

    public LayoutUpdateTask(RootActivity target, int imageResId) {
        this.taskType = 0;
        this.target = target;
        this.imageResId = imageResId;
        this.visible = false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                throw null;
            default:
                MainFragment mainFragment = (MainFragment) this.target;
                boolean visible = this.visible;
                int imageResId = this.imageResId;
                int titleId = 0;
                DerivativesViews views = mainFragment.views;
                int anchorId;
                if ((ImageView) views.editView != null) {
                    anchorId = ((ImageView) views.editView).getId();
                } else {
                    anchorId = 0;
                }
                DerivativesViews derivativesViews2 = mainFragment.views;
                View view = derivativesViews2.drawerTitleText;
                // Without a title view, no visibility is changed and titleId stays 0, which also
                // decides the ALIGN_TOP rule below.
                if (view != null) {
                    int id = view.getId();
                    derivativesViews2.drawerTitleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    titleId = id;
                }
                View view2 = (ImageView) derivativesViews2.editView;
                // With no edit view or a zero image id, run ends after the title update, and the
                // edit view's layout and image stay as they were.
                if (view2 != null && imageResId != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                    if (visible) {
                        anchorId = titleId;
                    }
                    // For example, visible with title id 7 puts
                    // the edit view below view 7, while hidden uses the anchor read before the
                    // title.
                    if (anchorId != 0) {
                        layoutParams.addRule(RelativeLayout.BELOW, anchorId);
                    } else {
                        layoutParams.addRule(RelativeLayout.BELOW);
                    }
                    // The one-argument form is taken only when
                    // the title is shown and has an id.
                    if (visible && titleId != 0) {
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, titleId);
                    }
                    ((ImageView) derivativesViews2.editView).setLayoutParams(layoutParams);
                    ((ImageView) derivativesViews2.editView).setImageResource(imageResId);
                    return;
                }
                return;
        }
    }

    public LayoutUpdateTask(MainFragment target, boolean visible, int imageResId) {
        this.taskType = 1;
        this.target = target;
        this.visible = visible;
        this.imageResId = imageResId;
    }
}
