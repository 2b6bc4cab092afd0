/*
 * Applies toolbar state to the owner's views12: three button backgrounds from stored resource ids,
 * enabled flags from the owner's indexMode, and the empty label's visibility from text.
 */
package app.index;

import android.view.View;

public final class ToolbarUpdater implements Runnable {
    public final IndexFragment owner;
    public final int secondaryBackgroundRes;
    public final String text;
    public final int tertiaryBackgroundRes;
    public final int enabledBackgroundRes;

    public ToolbarUpdater(IndexFragment owner, int enabledBackgroundRes, int secondaryBackgroundRes, String text, int tertiaryBackgroundRes) {
        this.owner = owner;
        this.enabledBackgroundRes = enabledBackgroundRes;
        this.secondaryBackgroundRes = secondaryBackgroundRes;
        this.text = text;
        this.tertiaryBackgroundRes = tertiaryBackgroundRes;
    }

    @Override
    public final void run() {
        IndexFragment lOwner = this.owner;
        ToolbarViews lViews = lOwner.views12;
        View lFirstButton = lViews.firstButton;
        if (lFirstButton != null) {
            // indexMode is read when run executes, not at construction, so the first button is
            // disabled exactly while LOCAL_INDEX is active.
            lFirstButton.setEnabled(lOwner.indexMode != IndexGroup.LOCAL_INDEX);
            lViews.firstButton.setBackgroundResource(this.enabledBackgroundRes);
        }

        View lSecondButton = lViews.secondButton;

        if (lSecondButton != null) {
            lSecondButton.setBackgroundResource(this.secondaryBackgroundRes);
        }

        View lEmptyLabel = lViews.emptyLabel;

        if (lEmptyLabel != null) {
            // The label is hidden when g_2.n returns true for text and shown otherwise.
            lEmptyLabel.setVisibility(android.support.v4.media.session.g_2.n(this.text) ? View.GONE : View.VISIBLE);
        }

        View lThirdButton = lViews.thirdButton;

        if (lThirdButton != null) {
            // Likewise the third button is disabled only in HSI_Industry mode; the second button's
            // enabled state is left untouched.
            lThirdButton.setEnabled(lOwner.indexMode != IndexGroup.HSI_Industry);
            lViews.thirdButton.setBackgroundResource(this.tertiaryBackgroundRes);
        }

    }
}
