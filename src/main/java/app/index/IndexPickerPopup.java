/*
 * Single-choice picker listing the two world-index groups. Choosing a row records the group as
 * selectedMode, tells the owning IndexFragment to switch to it, and closes the fragment's dialog.
 * Only the left column has rows; the right side reports no rows and no text.
 */
package app.index;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.delegate.StringRes;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.types.Theme;

public final class IndexPickerPopup extends SelectBaseView  {

  /**
   * Filled in the constructor: row 0 is WORLD_INDEX_DELAY and row 1 is WORLD_INDEX_LTD.
   */
  public final ArrayList<IndexGroup> items = new ArrayList<IndexGroup>();
  /**
   * Set by IndexFragment.onViewCreated; while it is null, selecting a row only updates
   * selectedMode.
   */
  public IndexFragment owner = null;
  public IndexGroup selectedMode = IndexGroup.None;

  public IndexPickerPopup(final Activity newAnchor) {
    super(newAnchor);
    setMode(SelectMode.Single);

    synchronized (items) {
      if (items.size() > 0) {
        items.clear();
      }

      items.add(IndexGroup.WORLD_INDEX_DELAY);
      items.add(IndexGroup.WORLD_INDEX_LTD);
    }
  }

  @Override
  public final void onItemSelected(final View view) {
  }

  @Override
  public float getLeftWidthRatio() {
    return 1.0f;
  }

  /**
   * Ignores out-of-range indexes. It passes force false, so picking the mode already shown does
   * not reload the list.
   */
  @Override
  public final void onRowSelected(final int index) {
    if (index >= 0 && index < items.size()) {
      final IndexGroup viewMode = items.get(index);
      selectedMode = viewMode;

      if (owner != null) {
        owner.setIndexMode(selectedMode, false);
        owner.dismissDialog();
      }
    }
  }

  @Override
  public final void onRowRemoved(final int index) {
  }

  @Override
  public final void applyTheme(final Theme theme) {
    super.applyTheme(theme);
    super.refresh();
  }

  /**
   * None keeps the previous selection, but the view is refreshed in either case.
   */
  public void setSelectedItem(final IndexGroup indexType) {
    if (indexType != IndexGroup.None) {
      selectedMode = indexType;
    }

    super.refresh();
  }

  @Override
  public final void reloadData() {
  }

  @Override
  public int getLeftSize() {
    return items.size();
  }

  @Override
  public int getRightSize() {
    return 0;
  }

  /**
   * True only for the row whose group equals selectedMode, which gives the single check mark.
   */
  @Override
  public final boolean isLeftChecked(final int index) {
    boolean returnValue = false;

    if (index >= 0 && index < items.size()) {
      if (selectedMode == items.get(index)) {
        returnValue = true;
      }
    }

    return returnValue;
  }

  @Override
  public final boolean isRightChecked(final int position) {
    return false;
  }

  /**
   * Returns an empty string for an out-of-range index or for a group without a label.
   */
  @Override
  public final String getLeftText(final int index) {
    String returnValue = "";

    if (index >= 0 && index < items.size()) {

      int cellTitle = Integer.MIN_VALUE;
      switch (items.get(index)) {
        case WORLD_INDEX_DELAY: {
          cellTitle = StringRes.LBL_IDX_WORLD_DELAY;
        } break;

        case WORLD_INDEX_LTD: {
          cellTitle = StringRes.LBL_IDX_WORLD_LTD;
        } break;
      }

      if (cellTitle != Integer.MIN_VALUE) {
        returnValue = MarketUtils.getStringRes(cellTitle);
      }
    }

    return returnValue;
  }

  @Override
  public final String getRightText(final int index) {
    return null;
  }

  @Override
  public final void refresh() {
    super.refresh();
  }

  public final void refresh2() {
    super.refresh();
  }
}
