package app.chart4;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import app.annotation.AnnotationViewGroup;
import app.chart.base.Hittable;
import app.chart.base.InvalidateSink;
import app.services.AnnotationServices;
import app.service.ServiceAware;
import app.theme.ChartTheme;
import app.theme.ThemeConsumer;
import paint.FontStyle;

/**
 * Base for text annotations. It combines hit testing, service attachment, invalidation and
 * theming.
 */
public class BaseAnnotation extends AnnotationViewGroup implements Hittable, ServiceAware,
                                                                   InvalidateSink, ThemeConsumer
{
  public final boolean getCanEditText() {
    throw null;
  }

  @NonNull public final FontStyle getFontStyle() {
    throw null;
  }

  @Override public final AnnotationServices getServices() {
    return null;
  }

  public final CharSequence getText() {
    throw null;
  }

  public final int getTextGravity() {
    throw null;
  }

  @Override public final boolean isReady() {
    throw null;
  }

  @Override public void onAttach(@NonNull AnnotationServices services)
  {
    throw null;
  }

  @Override public void onDetach()
  {
    throw null;
  }

  /**
   * Always returns true, so this view takes every touch event before its children see it.
   */
  @Override public final boolean onInterceptTouchEvent(MotionEvent e) {
    getCanEditText();
    return true;
  }

  @Override public final boolean onTouchEvent(MotionEvent e) {
    return super.onTouchEvent(e);
  }

  @Override public final void useTheme(ChartTheme theme)
  {
    theme.getTextAnnotationStyle();
    throw null;
  }

  public final void setCanEditText(boolean value) {
    throw null;
  }

  public final void setFontStyle(@NonNull FontStyle fontStyle)
  {
    throw null;
  }

  public final void setText(CharSequence value)
  {
    throw null;
  }

  public final void setTextGravity(int value)
  {
    throw null;
  }
}
