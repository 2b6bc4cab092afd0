/*
 * Applies highlight flags captured at construction to the fragment's three edit cells, handling
 * each independently in first, second, third order. A null cell is skipped; a cell whose flag is
 * false is also told to end editing, while a true flag only sets the highlight.
 */
package melbelio;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Updates the highlight state of the three editable cells.
 */
public final class HighlightUpdater implements Runnable {

	public final MelbeLioFormFragment _fragment;
	public final boolean _editedFirst;
	public final boolean _editedSecond;
	public final boolean _editedThird;

	public HighlightUpdater(MelbeLioFormFragment fragment, boolean editedFirst, boolean editedSecond, boolean editedThird) {
		_fragment = fragment;
		_editedFirst = editedFirst;
		_editedSecond = editedSecond;
		_editedThird = editedThird;
	}

	@Override
	public void run() {
		// The local backs the null check and setHighlight, while endEdit reads the view field
		// again.
		CustEditText firstEditText = _fragment.views.firstEditText;
		if (firstEditText != null) {
			// setHighlight runs first; endEdit follows only for an unedited cell.
			firstEditText.setHighlight(_editedFirst);
			if (_editedFirst == false) {
				_fragment.views.firstEditText.endEdit();
			}
		}

		CustEditText secondEditText = _fragment.views.secondEditText;
		if (secondEditText != null) {
			secondEditText.setHighlight(_editedSecond);
			if (_editedSecond == false) {
				_fragment.views.secondEditText.endEdit();
			}
		}

		CustEditText thirdEditText = _fragment.views.thirdEditText;
		if (thirdEditText != null) {
			thirdEditText.setHighlight(_editedThird);
			if (_editedThird == false) {
				_fragment.views.thirdEditText.endEdit();
			}
		}
	}
}
