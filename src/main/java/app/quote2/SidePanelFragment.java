package app.quote2;

import android.view.View;

import app.workspace.WorkspaceFragment;

/**
 * A screen with a side panel that a button shows and hides (ClickHandler action 1). The panel
 * starts hidden; panelView is the panel the screen's layout provides.
 */
public class SidePanelFragment extends WorkspaceFragment {
	public View panelView = null;
	public boolean panelShown = false;

	public final void togglePanel() {
		panelShown = !panelShown;
		if (panelView != null) {
			panelView.setVisibility(panelShown ? View.VISIBLE : View.GONE);
		}
	}
}
