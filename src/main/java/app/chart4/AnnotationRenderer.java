/*
 * Abstract base for the strategies that draw an annotation, hit-test it, create drag handlers,
 * apply drags, move single points and set its layout alignment. Each instance is bound to one
 * AnnotationView surface, which is fixed at construction and shared by all of these operations.
 */
package app.chart4;

import android.graphics.Canvas;

import app.annotation.LabelLayoutBuilder;

public abstract class AnnotationRenderer
{
  public final AnnotationView surface;

  public AnnotationRenderer(AnnotationView surface) {
    this.surface = surface;
  }

  public abstract void draw(Canvas canvas);

  public abstract boolean isHit(AnnotationCoordinates coordinates, LabelOptions surface);

  public abstract AnnotationInteraction createDragHandler(float x, float y, TouchListenerHolder login);

  public abstract void applyDrag(AnnotationCoordinates coordinates, float dx, float dy, LabelOptions surface);

  public abstract void moveTo(float x, float y, int pointIndex);

  public abstract void setAlignment(AnnotationCoordinates coordinates, LabelLayoutBuilder builder);
}
