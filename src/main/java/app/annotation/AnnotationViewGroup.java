package app.annotation;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view group a text annotation is drawn in.
 */
public class AnnotationViewGroup extends FrameLayout {
  public AnnotationViewGroup(Context context) {
    super(context);
  }
}
