package app.workspace;

/**
 * Receives the menu actions of the settings pages.
 */
public interface MenuListener {

	void onMenuItemSelected(MenuAction item);
}
