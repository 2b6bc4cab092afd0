package app.ui.tasks;

import app.trade3.Position2;

/**
 * Receives one Position for each update that is delivered.
 */
public interface UpdateListener {
   void onAccountSelected(Position2 position);
}
