/*
 * Tracks the drag of one annotation point. Touch deltas add up into an absolute offset that begins
 * at the start position given to the constructor, and each move sends that offset to the surface's
 * interaction as moveTo for pointIndex.
 */
package app.chart4;

import app.chart.core.EditTransaction;

public final class AnnotationDragHandler implements AnnotationInteraction
{
  public final AnnotationView surface;
  public final int pointIndex;

  public float offsetX, offsetY;

  @Override public void onTouchMove(float dx, float dy)
  {
    // Example: a start of 10 and a move with dx 5 gives moveTo at x 15; a second move with dx 3
    // gives 18.
    offsetX += dx;
    offsetY += dy;

    final float x = offsetX;
    final float y = offsetY;
    final int i = pointIndex;
    AnnotationView surface = this.surface;
    // Moves are skipped while the surface is not editable, but the offset still grows, so a later
    // move jumps to the full position.
    if (surface.getIsEditable()) {
      EditTransaction et = new EditTransaction(surface);
      // The try/finally ends the edit transaction even if moveTo throws.
      try {
        surface.interaction.moveTo(x, y, i);
      } finally {
        et.end();
      }
    }
  }

  /**
   * A touch down only shifts the offset; nothing moves until the first onTouchMove.
   */
  @Override public void onTouchDown(float dx, float dy)
  {
    offsetX += dx;
    offsetY += dy;
  }

  @Override public void onTouchUp()
  {

  }

  public AnnotationDragHandler(float startX, float startY, int pointIndex, AnnotationView surface)
  {
    this.surface = surface;
    this.pointIndex = pointIndex;
    offsetX = startX;
    offsetY = startY;
  }
}
