/*
 * Applies a precomputed set of heights and visibilities to the rows of a TradeUserInfoFragment in
 * a single pass. Rows 1 to 4 each have their own height and visibility, while rows 5, 6 and 7 all
 * share lowerRowsHeight and lowerRowsVisibility. For each label, value or extra view that exists,
 * the height is written into its RelativeLayout.LayoutParams and set back on the view; dividers
 * get only a visibility. Any view that is null is skipped, so a layout that is only partly bound
 * still works. The owner's views are looked up only when run is called, not when the updater is
 * built.
 */
package app.settings.ui;

import android.view.View;
import android.widget.RelativeLayout;

public final class ViewHeightUpdater implements Runnable {
    public final TradeUserInfoFragment owner;
    /**
     * Layout height for row 1's label and value, in pixels or a LayoutParams size constant; the
     * visibility is a View constant that also applies to row 1's divider.
     */
    public final int row1Height;
    public final int row1Visibility;
    public final int row2Height;
    public final int row2Visibility;
    /**
     * Right margin applied only to row2Value.
     */
    public final int row2ValueRightMargin;
    public final int row2ExtraVisibility;
    public final int row3Height;
    public final int row3Visibility;
    public final int row4Height;
    public final int row4Visibility;
    /**
     * Shared by rows 5 to 7, including row5Extra.
     */
    public final int lowerRowsHeight;
    public final int lowerRowsVisibility;

    public ViewHeightUpdater(TradeUserInfoFragment owner, int row1Height, int row1Visibility, int row2Height,
            int row2Visibility, int row2ValueRightMargin, int row2ExtraVisibility, int row3Height, int row3Visibility,
            int row4Height, int row4Visibility, int lowerRowsHeight, int lowerRowsVisibility) {
        // Values are stored unchanged and read only by run.
        this.owner = owner;
        this.row1Height = row1Height;
        this.row1Visibility = row1Visibility;
        this.row2Height = row2Height;
        this.row2Visibility = row2Visibility;
        this.row2ValueRightMargin = row2ValueRightMargin;
        this.row2ExtraVisibility = row2ExtraVisibility;
        this.row3Height = row3Height;
        this.row3Visibility = row3Visibility;
        this.row4Height = row4Height;
        this.row4Visibility = row4Visibility;
        this.lowerRowsHeight = lowerRowsHeight;
        this.lowerRowsVisibility = lowerRowsVisibility;
    }

    @Override
    public final void run() {
        TradeUserInfoFragment owner = this.owner;
        if (owner.views.row1Label != null) {
            // The cast needs each row view to sit in a RelativeLayout; setting the params back
            // after the change makes the view request a new layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row1Label.getLayoutParams();
            params.height = this.row1Height;
            owner.views.row1Label.setVisibility(this.row1Visibility);
            owner.views.row1Label.setLayoutParams(params);
        }

        if (owner.views.row1Value != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row1Value.getLayoutParams();
            params.height = this.row1Height;
            owner.views.row1Value.setVisibility(this.row1Visibility);
            owner.views.row1Value.setLayoutParams(params);
        }

        if (owner.views.row1Divider != null) {
            // Dividers keep their own height and only follow the row's visibility.
            owner.views.row1Divider.setVisibility(this.row1Visibility);
        }

        if (owner.views.row2Label != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row2Label.getLayoutParams();
            params.height = this.row2Height;
            owner.views.row2Label.setVisibility(this.row2Visibility);
            owner.views.row2Label.setLayoutParams(params);
        }

        if (owner.views.row2Value != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row2Value.getLayoutParams();
            params.height = this.row2Height;
            // row2Value is the only view whose margin is changed here.
            params.rightMargin = this.row2ValueRightMargin;
            owner.views.row2Value.setVisibility(this.row2Visibility);
            owner.views.row2Value.setLayoutParams(params);
        }

        if (owner.views.row2Extra != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row2Extra.getLayoutParams();
            params.height = this.row2Height;
            // row2Extra takes the row's height but has its own visibility, so it can be hidden
            // while the rest of row 2 stays visible.
            owner.views.row2Extra.setVisibility(this.row2ExtraVisibility);
            owner.views.row2Extra.setLayoutParams(params);
        }

        if (owner.views.row2Divider != null) {
            // The divider follows row2Visibility, not row2ExtraVisibility.
            owner.views.row2Divider.setVisibility(this.row2Visibility);
        }

        if (owner.views.row3Label != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row3Label.getLayoutParams();
            params.height = this.row3Height;
            owner.views.row3Label.setVisibility(this.row3Visibility);
            owner.views.row3Label.setLayoutParams(params);
        }

        if (owner.views.row3Value != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row3Value.getLayoutParams();
            params.height = this.row3Height;
            owner.views.row3Value.setVisibility(this.row3Visibility);
            owner.views.row3Value.setLayoutParams(params);
        }

        if (owner.views.row3Divider != null) {
            owner.views.row3Divider.setVisibility(this.row3Visibility);
        }

        if (owner.views.row4Label != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row4Label.getLayoutParams();
            params.height = this.row4Height;
            owner.views.row4Label.setVisibility(this.row4Visibility);
            owner.views.row4Label.setLayoutParams(params);
        }

        if (owner.views.row4Value != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row4Value.getLayoutParams();
            params.height = this.row4Height;
            owner.views.row4Value.setVisibility(this.row4Visibility);
            owner.views.row4Value.setLayoutParams(params);
        }

        if (owner.views.row4Divider != null) {
            owner.views.row4Divider.setVisibility(this.row4Visibility);
        }

        if (owner.views.row5Label != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row5Label.getLayoutParams();
            params.height = this.lowerRowsHeight;
            owner.views.row5Label.setVisibility(this.lowerRowsVisibility);
            owner.views.row5Label.setLayoutParams(params);
        }

        if (owner.views.row5Value != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row5Value.getLayoutParams();
            params.height = this.lowerRowsHeight;
            owner.views.row5Value.setVisibility(this.lowerRowsVisibility);
            owner.views.row5Value.setLayoutParams(params);
        }

        // Unlike row2Extra, row5Extra shares its row's visibility.
        if (owner.views.row5Extra != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row5Extra.getLayoutParams();
            params.height = this.lowerRowsHeight;
            owner.views.row5Extra.setVisibility(this.lowerRowsVisibility);
            owner.views.row5Extra.setLayoutParams(params);
        }

        if (owner.views.row5Divider != null) {
            owner.views.row5Divider.setVisibility(this.lowerRowsVisibility);
        }

        if (owner.views.row6Label != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row6Label.getLayoutParams();
            params.height = this.lowerRowsHeight;
            owner.views.row6Label.setVisibility(this.lowerRowsVisibility);
            owner.views.row6Label.setLayoutParams(params);
        }

        if (owner.views.row6Value != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row6Value.getLayoutParams();
            params.height = this.lowerRowsHeight;
            owner.views.row6Value.setVisibility(this.lowerRowsVisibility);
            owner.views.row6Value.setLayoutParams(params);
        }

        if (owner.views.row6Divider != null) {
            owner.views.row6Divider.setVisibility(this.lowerRowsVisibility);
        }

        // Row 7 is the last row updated; rows after it in the owner's layout are left as they are.
        if (owner.views.row7Label != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row7Label.getLayoutParams();
            params.height = this.lowerRowsHeight;
            owner.views.row7Label.setVisibility(this.lowerRowsVisibility);
            owner.views.row7Label.setLayoutParams(params);
        }

        if (owner.views.row7Value != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row7Value.getLayoutParams();
            params.height = this.lowerRowsHeight;
            owner.views.row7Value.setVisibility(this.lowerRowsVisibility);
            owner.views.row7Value.setLayoutParams(params);
        }

        if (owner.views.row7Divider != null) {
            owner.views.row7Divider.setVisibility(this.lowerRowsVisibility);
        }

    }
}
