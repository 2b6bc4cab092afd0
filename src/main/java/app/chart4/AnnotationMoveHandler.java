package app.chart4;

/**
 * Moves a whole annotation by each touch move; dragBy ignores moves on a non-editable annotation.
 */
public final class AnnotationMoveHandler implements AnnotationInteraction
{
  public final AnnotationView surface;

  public AnnotationMoveHandler(AnnotationView surface)
  {
    this.surface = surface;
  }

  @Override public void onTouchDown(float x, float y)
  {
  }

  @Override public void onTouchMove(float dx, float dy)
  {
    surface.dragBy(dx, dy);
  }

  @Override public void onTouchUp()
  {
  }
}
