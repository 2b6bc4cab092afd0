package app.picker;

import app.cache.SessionState;
import app.ui2.AnchoredPopupDialog;

/**
 * Host of the metrics picker that ClickDispatcher case 16 opens: a DualListPicker filled from the
 * session's metrics configurations and shown in a popup dialog, with the entries for
 * selectedMarket preselected. Holds only what that case reads; the owner assigns the picker and
 * the dialog.
 */
public final class PickerDialogFragment {
    public DualListPicker picker;
    public final SessionState session = SessionState.getInstance();
    public String selectedMarket;
    public AnchoredPopupDialog pickerDialog;
}
