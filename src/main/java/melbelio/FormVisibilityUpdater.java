/*
 * Recomputes the order panel's button states and panel visibility from the fragment's current
 * inputMode and the flags captured at construction, then sets the number pad to the matching input
 * mode. Every view is null-checked and skipped when absent. Order matters in two places: the
 * second and fourth buttons are enabled or disabled before their side panels read isEnabled back,
 * so each side panel shows exactly when its button is disabled.
 */
package melbelio;

import androidx.fragment.app.IntEnums;

import app.widget.InputMode;

/**
 * Updates visibility and enabled state for the mode action buttons and editor panels.
 */
public final class FormVisibilityUpdater implements Runnable {

	public final MelbeLioFormFragment _fragment;
	public final boolean _locked;
	public final boolean _geaMode;
	public final boolean _showEditors;
	public final boolean _showTotalPanel;
	public final boolean _showAmountRow;

	public FormVisibilityUpdater(MelbeLioFormFragment fragment, boolean locked, boolean geaMode,
							  boolean showEditors, boolean showTotalPanel, boolean showAmountRow) {
		_fragment = fragment;
		_locked = locked;
		_geaMode = geaMode;
		_showEditors = showEditors;
		_showTotalPanel = showTotalPanel;
		_showAmountRow = showAmountRow;
	}

	@Override
	public void run() {
		// Locking swaps the two row panels: firstRowPanel shows when unlocked and secondRowPanel
		// when locked.
		if (_fragment.views.firstRowPanel != null) {
			_fragment.views.firstRowPanel.setVisibility(_locked ? android.view.View.GONE : android.view.View.VISIBLE);
		}
		if (_fragment.views.secondRowPanel != null) {
			_fragment.views.secondRowPanel.setVisibility(_locked ? android.view.View.VISIBLE : android.view.View.GONE);
		}
		if (_fragment.views.firstButton != null) {
			// Each mode button is disabled while its own mode is active: inputMode 5 disables
			// firstButton, 4 the fourth button and 6 the third.
			_fragment.views.firstButton.setEnabled(_fragment.inputMode != 5);
		}
		if (_fragment.views.secondButton != null) {
			// The second button is disabled by inputMode 2, inputMode 3 or geaMode; with inputMode
			// 3, for example, it is disabled and leftPanel becomes visible.
			_fragment.views.secondButton.setEnabled(_fragment.inputMode != 2 && _geaMode == false && _fragment.inputMode != 3);
			if (_fragment.views.leftPanel != null) {
				_fragment.views.leftPanel.setVisibility(_fragment.views.secondButton.isEnabled() ? android.view.View.GONE : android.view.View.VISIBLE);
			}
		}
		if (_fragment.views.fourthButton != null) {
			_fragment.views.fourthButton.setEnabled(_fragment.inputMode != 4);
			if (_fragment.views.rightPanel != null) {
				_fragment.views.rightPanel.setVisibility(_fragment.views.fourthButton.isEnabled() ? android.view.View.GONE : android.view.View.VISIBLE);
			}
		}
		if (_fragment.views.thirdButton != null) {
			_fragment.views.thirdButton.setEnabled(_fragment.inputMode != 6);
		}
		if (_fragment.views.qtyPadView != null) {
			_fragment.views.qtyPadView.setVisibility(_showEditors ? android.view.View.VISIBLE : android.view.View.GONE);
		}
		if (_fragment.views.pricePadView != null) {
			_fragment.views.pricePadView.setVisibility(_geaMode ? android.view.View.VISIBLE : android.view.View.GONE);
		}
		if (_fragment.views.middlePanel != null) {
			// INVISIBLE rather than GONE keeps the middle panel's space in the layout; footerPanel
			// below does the same, and shows if either the total panel or the amount row is shown.
			_fragment.views.middlePanel.setVisibility(_showTotalPanel ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
		if (_fragment.views.flexiblePadView != null) {
			_fragment.views.flexiblePadView.setVisibility(_showAmountRow ? android.view.View.VISIBLE : android.view.View.GONE);
		}
		if (_fragment.views.footerPanel != null) {
			_fragment.views.footerPanel.setVisibility((_showTotalPanel || _showAmountRow) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
		InputMode inputMode;
		// Ordinal 1 selects Qty, 2 selects PIN, and every other ordinal falls back to Price.
		switch (IntEnums.ordinal(_fragment.inputMode)) {
			case 1:
				inputMode = InputMode.Qty;
				break;
			case 2:
				inputMode = InputMode.PIN;
				break;
			default:
				inputMode = InputMode.Price;
				break;
		}
		if (_fragment.views.numPadView != null) {
			_fragment.views.numPadView.setMode(inputMode);
			// inputMode 3 caps pad input at 6 characters; every other mode allows 12.
			_fragment.views.numPadView.setMaxChar(_fragment.inputMode == 3 ? 6 : 12);
		}
		if (_fragment.views.topPanel != null) {
			// The top panel needs editors shown and the form unlocked; failing either condition
			// hides it.
			_fragment.views.topPanel.setVisibility(_showEditors && _locked == false ? android.view.View.VISIBLE : android.view.View.GONE);
		}
		if (_fragment.views.tertiaryLabel != null) {
			_fragment.views.tertiaryLabel.setVisibility(_locked ? android.view.View.GONE : android.view.View.VISIBLE);
		}
		if (_fragment.views.secondaryLabel != null) {
			_fragment.views.secondaryLabel.setVisibility(_locked ? android.view.View.GONE : android.view.View.VISIBLE);
		}
		if (_fragment.views.pinHintLabel != null) {
			_fragment.views.pinHintLabel.setVisibility(_locked ? android.view.View.GONE : android.view.View.VISIBLE);
		}
	}
}
