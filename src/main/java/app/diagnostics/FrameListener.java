package app.diagnostics;

import paint.PaintFactory;

/**
 * Callback given a paint factory and a log buffer on each event.
 */
public interface FrameListener
{
 void onEvent(PaintFactory paints, LogBuffer out);
}
