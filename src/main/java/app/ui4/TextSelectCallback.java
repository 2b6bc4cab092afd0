package app.ui4;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Told when the selected item of a UCTextSelectView changes.
 */
public interface TextSelectCallback {

	void onSelectionChanged(UCTextSelectView view, int index);
}
