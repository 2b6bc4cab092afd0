package app.ui.tasks;

import app.trade3.Position;

/**
 * Receives one Position for each update that is delivered.
 */
public interface UpdateListener {
   void onUpdate(Position position);
}
