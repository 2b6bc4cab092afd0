/*
 * Something that takes a left, top, right, bottom box and can report it back.
 */
package app.layout;

import android.graphics.Rect;

public interface LayoutTarget {

  void setLayoutBounds(int left, int top, int right, int bottom);

  int getLayoutHeight();

  Rect getLayoutRect();

  int getLayoutWidth();
}
