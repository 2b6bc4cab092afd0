/*
 * Holds references to the labels, views, icons and layouts of a row with top, bottom, left and
 * right parts, kept in public fields.
 */
package app.ui.tasks;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowViewHolder {
   public TextView topLabel;
   public TextView bottomLabel;
   public View leftView;
   public View rightView;
   public View topView;
   public RelativeLayout topLayout;
   public RelativeLayout bottomLayout;
   public View bottomView;
   public View rightIcon;
   public View leftIcon;

   // Constructor
   public RowViewHolder(int i) {
      // Whatever i is, every field ends up null: case 1 assigns null explicitly, and the default
      // branch keeps the language's default null.
      switch (i) {
         case 1:
            this.topView = null;
            this.bottomView = null;
            this.topLabel = null;
            this.bottomLabel = null;
            this.leftView = null;
            this.rightView = null;
            this.topLayout = null;
            this.bottomLayout = null;
            this.leftIcon = null;
            this.rightIcon = null;
            break;
         default:
            break;
      }
   }
}
