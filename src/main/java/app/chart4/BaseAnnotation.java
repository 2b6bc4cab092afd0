/*
 * Base annotation view group that holds a service container, text, text gravity, a text-editing
 * flag and a font style. Attach and detach pass through to the container, and isAttached reports
 * the container's attached flag. A style given to setFontStyle is kept over later theme styles.
 * Touch interception depends on whether text editing is on.
 */
package app.chart4;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import app.annotation.AnnotationViewGroup;
import app.chart.base.Hittable;
import app.chart.base.InvalidateSink;
import app.services.AnnotationServices;
import app.services.ServiceContainer;
import app.service.ServiceAware;
import app.theme.ChartTheme;
import app.theme.ThemeConsumer;
import paint.FontStyle;

public class BaseAnnotation extends AnnotationViewGroup implements Hittable, ServiceAware,
                                                                   InvalidateSink, ThemeConsumer
{
  /**
   * Created once per view and never replaced. onAttach attaches it to the given services, so
   * getServices returns the same instance before and after attaching.
   */
  public final ServiceContainer services = new ServiceContainer();
  public boolean canEditText;
  public FontStyle fontStyle;
  /** Whether fontStyle was set explicitly, so a theme no longer replaces it. */
  public boolean fontStyleSet;
  public CharSequence text;
  public int textGravity;

  public BaseAnnotation(Context context) {
    super(context);
  }

  public final boolean getCanEditText() {
    return canEditText;
  }

  @NonNull public final FontStyle getFontStyle() {
    return fontStyle;
  }

  @Override public final AnnotationServices getServices() {
    return services;
  }

  public final CharSequence getText() {
    return text;
  }

  public final int getTextGravity() {
    return textGravity;
  }

  @Override public final boolean isAttached() {
    return services.attached;
  }

  @Override public void onAttach(@NonNull AnnotationServices services)
  {
    this.services.attach(services);
  }

  @Override public void onDetach()
  {
    this.services.detach();
  }

  /**
   * Returns true unless text editing is enabled, so this view takes touch events before its
   * children see them only while editing is off.
   */
  @Override public final boolean onInterceptTouchEvent(MotionEvent e) {
    return !getCanEditText();
  }

  @Override public final boolean onTouchEvent(MotionEvent e) {
    return super.onTouchEvent(e);
  }

  @Override public final void useTheme(ChartTheme theme)
  {
    FontStyle themeStyle = theme.getTextAnnotationStyle();
    // The theme's text style applies only while none was set explicitly.
    if (!fontStyleSet) {
      this.fontStyle = themeStyle;
      invalidate();
    }
  }

  /**
   * Only touch interception reads this flag, so no redraw is requested.
   */
  public final void setCanEditText(boolean value) {
    this.canEditText = value;
  }

  public final void setFontStyle(@NonNull FontStyle fontStyle)
  {
    // Once this flag is set, useTheme and AxisLabelAnnotation.useLabelStyle leave the style in
    // place.
    this.fontStyleSet = true;
    this.fontStyle = fontStyle;
    invalidate();
  }

  public final void setText(CharSequence value)
  {
    // Each of these setters invalidates so the view redraws with the new value.
    this.text = value;
    invalidate();
  }

  public final void setTextGravity(int value)
  {
    this.textGravity = value;
    invalidate();
  }
}
