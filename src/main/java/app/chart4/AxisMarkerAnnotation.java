/*
 * An annotation view that shows a marker label on an axis, inflated from a layout that holds a
 * text view inside a rotating layout. On each range update it refreshes or creates a cursor label
 * for the axis at its X1 or Y1 value. It formats that label into formattedValueText through the
 * formatter property, and it sets padding and rotation from the axis alignment. Drawing clips the
 * view to an outline built from that padding, so each padded side ends in a point.
 * AxisMarkerRenderer handles its alignment, grips and dragging.
 */
package app.chart4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.axis.label.AxisCursorLabel;
import app.axis.label.AxisLabelHost;
import app.properties.IntProperty;
import app.chart.core.Property;
import app.dialog.RefreshCallback;
import app.dialog.ViewHelper;
import app.theme.ChartTheme;
import charting.AxisScale;
import chart.options.AxisRenderParams;
import app.delegate.LayoutIds;
import resources.ViewIds;
import paint.FontStyle;

import com.scichart.charting.visuals.layout.RotateLinearLayout;

/**
 * 标记线注释
 */
public final class AxisMarkerAnnotation extends AnchorPointAnnotation
{
  public static final int NONE = 0;

  public TextView textView;
  public RotateLinearLayout rotateLayout;
  /**
   * Set by setLayoutFlags and passed to rotateLayout at the end of updateRange. It is true for
   * alignment ordinals 2 and 3, and for ordinal 4 when the axis is animated.
   */
  public boolean shouldRotate;

  /**
   * Axis info for the current marker value.
   */
  public AxisCursorLabel axisInfo;

  /**
   * @see #getMarkerPointWidth
   * @see #setMarkerPointWidth
   */
  public final IntProperty markerPointWidthProperty = new IntProperty(new RefreshCallback(14, this), 8);
  /**
   * @see #getFormattedValueProvider
   * @see #setFormattedValueProvider
   */
  public final Property formattedValueProperty = new Property(new androidx.biometric.InvalidatingHolder(9, this), new AxisInfoValueFormatter());
  /**
   * @see #getFormattedValue
   * @see #setFormattedValue
   */
  public final Property formattedValueText = new Property(new android.support.v4.media.session.TargetHolder(18, this));
  /**
   * @see #getFontStyle
   * @see #setFontStyle
   */
  public final Property fontStyleProperty = new Property(new ViewHelper(18, this));

  /**
   * Reusable instance of {@link Path} for {@link #draw(Canvas)}.
   */
  public final Path clipPath = new Path();

  /**
   * Creates an instance of {@link AxisMarkerAnnotation}.
   *
   * @param context {@link Context}
   */
  public AxisMarkerAnnotation(Context context)
  {
    super(context);

    // Inflating with attachToRoot true adds the layout's views as children of this view, which
    // lets the findViewById calls below find them.
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(LayoutIds.axis_marker_annotation_layout, this, true);

    textView = (TextView)findViewById(ViewIds.text);
    rotateLayout = (RotateLinearLayout)findViewById(ViewIds.rotateLayout);
    
    // Defaults: the Y-axis surface, so getAxis returns the Y axis, and a centred anchor both
    // horizontally and vertically.
    annotationSurface.setValueInternal(AnnotationSurface.YAxis);
    horizontalAnchorPointProperty.setValueInternal(HorizontalAlignment.Center);
    verticalAnchorPointProperty.setValueInternal(AnchorAlignment.Center);
  }

  /**
   * Gets the {@link AxisCursorLabel} related to the axis.
   */
  public AxisCursorLabel getAxisInfo() {
    return axisInfo;
  }

  /**
   * Gets the width of the marker point.
   */
  public int getMarkerPointWidth() {
    return markerPointWidthProperty.value;
  }

  @Override public void updateRange(AxisScale oldXRange, AxisScale oldYRange)
  {
    super.updateRange(oldXRange, oldYRange);

    final AxisLabelHost axis = getAxis();
    // An animated axis reads X1 as the marker position; any other axis reads Y1.
    Comparable axisPosition = (axis.isAnimated() ? getX1() : getY1());
    // The cursor label is updated in place only while it belongs to this same axis. On first use,
    // or after the axis changes, a new one is created.
    if (axisInfo != null && axisInfo.host == axis)
      axisInfo.updateCursor(axisPosition);
    else axisInfo = axis.createCursorLabel(axisPosition);

    // With no formatter, the previous formatted text is kept.
    LabelValueFormatter formattedValueProvider = getFormattedValueProvider();
    if (formattedValueProvider != null)
    {
      CharSequence formatted = formattedValueProvider.format(axisInfo);
      formattedValueText.setValueInternal(formatted);
    }

    // This must run before the next line, because it sets the shouldRotate value that is handed to
    // the rotate layout.
    setLayoutFlags(axis);

    rotateLayout.setShouldRotate(shouldRotate);
  }

  @Override public void updateIfReady(AxisScale oldXRange, AxisScale oldYRange)
  {
    final AxisLabelHost axis = getAxis();
    // The update runs only when the old range for the axis direction is known: the X range for an
    // animated axis, otherwise the Y range. If that range is null, nothing happens.
    if ((axis.isAnimated() ? oldXRange : oldYRange) != null)
    {
      updateRange(oldXRange, oldYRange);
    }
  }

  @Override public void draw(Canvas canvas)
  {
    Path clipPath = this.clipPath;
    int markerPointWidth = getMarkerPointWidth();
    // A marker point width of zero or less draws the view without clipping.
    boolean hasPath = (markerPointWidth > 0);
    if (hasPath)
    {
      int paddingLeft = getPaddingLeft(), paddingTop = getPaddingTop();
      int paddingRight = getPaddingRight(), paddingBottom = getPaddingBottom();

      int x1 = getWidth(), y1 = getHeight();
      // x1 and y1 are the full view size; x2 and y2 are the inner right and bottom edges. Example:
      // size 100 by 40, paddingLeft 8 and no other padding gives the path (8,0), (100,0),
      // (100,40), (8,40), (0,20) and back. That is a rectangle with a point in the middle of its
      // left side.
      int x2 = x1 - paddingRight, y2 = y1 - paddingBottom;

      // Rectangle inside the padding, with a point on each padded side
      clipPath.moveTo(paddingLeft, paddingTop);
      if (paddingTop != 0)
      {
        clipPath.lineTo((x1 / 2), 0);
      }
      clipPath.lineTo(x2, paddingTop);
      if (paddingRight != 0)
      {
        clipPath.lineTo(x1, y1 / 2);
      }
      clipPath.lineTo(x2, y2);
      if (paddingBottom != 0)
      {
        clipPath.lineTo((x1 / 2), y1);
      }
      clipPath.lineTo(paddingLeft, y2);
      if (paddingLeft != 0)
      {
        clipPath.lineTo(0, y1 / 2);
      }

      clipPath.close();
    }

    if (hasPath)
    {
      // Saving and restoring the canvas keeps the clip limited to this view's own drawing.
      canvas.save();
      canvas.clipPath(clipPath);
      super.draw(canvas);
      canvas.restore();
      // Rewinding empties the reused path for the next draw, since each draw adds its lines
      // afresh.
      clipPath.rewind();
    }
    else super.draw(canvas);
  }

  /**
   * Gets the formatted value.
   *
   * @return The formatted value.
   * @see #formattedValueText
   * @see #setFormattedValue
   */
  public CharSequence getFormattedValue() {
    return (CharSequence)formattedValueText.value;
  }

  /**
   * Gets a user-defined provider which formats the {@link #axisInfo}.
   *
   * @see #getFormattedValue
   */
  public LabelValueFormatter getFormattedValueProvider()
  {
    return (LabelValueFormatter)formattedValueProperty.value;
  }

  /**
   * Gets the {@link FontStyle}.
   */
  public FontStyle getFontStyle()
  {
    return (FontStyle)fontStyleProperty.value;
  }

  @Override public void useTheme(ChartTheme theme)
  {
    super.useTheme(theme);

    // Give us a background
    if (getBackground() == null) setBackgroundColor(theme.getRubberBandStrokeStyle().color);
  }

  /**
   * Puts the marker point width into the padding on one side, chosen by the alignment ordinal: 0
   * left, 1 right, 2 bottom, 3 top. For 4, the side is top if the axis is animated, otherwise
   * left. Any other ordinal throws IllegalArgumentException. For example, width 8 at ordinal 1
   * gives padding (0, 0, 8, 0), so draw adds a point on the right edge.
   */
  private void setLayoutFlags(final AxisLabelHost axis)
  {
    switch (IntEnums.ordinal(axis.getAxisAlignment()))
    {
      case 0:
        shouldRotate = false;
        setPadding(getMarkerPointWidth(), 0, 0, 0);
        return;
      case 1:
        shouldRotate = false;
        setPadding(0, 0, getMarkerPointWidth(), 0);
        return;
      case 2:
        shouldRotate = true;
        setPadding(0, 0, 0, getMarkerPointWidth());
        return;
      case 3:
        shouldRotate = true;
        setPadding(0, getMarkerPointWidth(), 0, 0);
        return;
      case 4:
        if (axis.isAnimated())
        {
          shouldRotate = true;
          setPadding(0, getMarkerPointWidth(), 0, 0);
        }
        else
        {
          shouldRotate = false;
          setPadding(getMarkerPointWidth(), 0, 0, 0);
        }
        return;
      default:
        throw new IllegalArgumentException();
    }
  }

  @Override public float toPixels(Comparable d, int y, AxisScale range,
      AxisRenderParams dimensions) {
    // The range's count is taken off the base pixel value; for example, a base of 120 with count 4
    // gives 116.
    return (super.toPixels(d, y, range, dimensions) - range.getCount());
  }

  @Override public AnnotationRenderer createInteraction()
  {
    // Each call makes a new renderer bound to this annotation.
    return new AxisMarkerRenderer(this);
  }

  /**
   * Sets the {@link #fontStyleProperty}.
   */
  public void setFontStyle(FontStyle value)
  {
    fontStyleProperty.setValue(value);
  }

  /**
   * Sets the formatted value.
   *
   * @param value The formatted value.
   */
  public void setFormattedValue(CharSequence value)
  {
    formattedValueText.setValue(value);
  }

  /**
   * Sets a user-defined provider which formats the {@link #axisInfo}.
   *
   * @param value The provider.
   */
  public void setFormattedValueProvider(LabelValueFormatter value)
  {
    formattedValueProperty.setValue(value);
  }

  /**
   * Sets the {@link #markerPointWidthProperty}.
   */
  public void setMarkerPointWidth(int value) {
    markerPointWidthProperty.setValue(value);
  }

  public AxisLabelHost getAxis() {
    // Only the YAxis surface picks the Y axis; AboveChart and XAxis both pick the X axis.
    return (getAnnotationSurface() == AnnotationSurface.YAxis ? getYAxis() : getXAxis());
  }
}
