package app.chart4;

/**
 * One touch gesture on an annotation, made by its renderer when a touch goes down on it:
 * AnnotationView passes it the down point, each move and the release.
 */
public interface AnnotationInteraction {
  void onTouchDown(float x, float y);

  void onTouchMove(float dx, float dy);

  void onTouchUp();
}
