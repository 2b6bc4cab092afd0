/*
 * Groups the views of a stock row; symbolLabel is typed Object, and the two fragment constructors
 * store the fragment there while clearing the view fields.
 */
package app.stockview;

import android.view.View;
import android.widget.TextView;

import app.rightsub2.RightSubTicketFragment;
import app.stocktransfer.StockTransferFragment;

public final class ViewHolder {
   public View addButton;
   public TextView addedLabel;
   public TextView exchangeLabel;
   public View nameLabel;
   public Object symbolLabel;
   public View extraView;
   public View iconView;

   public ViewHolder(RightSubTicketFragment fragment) {
      this.symbolLabel = fragment;
      this.addButton = null;
      this.exchangeLabel = null;
      this.nameLabel = null;
      this.addedLabel = null;
   }

   public ViewHolder(StockTransferFragment fragment) {
      this.symbolLabel = fragment;
      this.addButton = null;
      this.exchangeLabel = null;
      this.nameLabel = null;
      this.addedLabel = null;
      this.extraView = null;
   }

   public ViewHolder(int variant) {
      // Every variant ends with the fields null: other values clear them explicitly and variant 1
      // keeps Java's default null; iconView is never assigned.
      if (variant != 1) {
         this.extraView = null;
         this.addButton = null;
         this.addedLabel = null;
         this.exchangeLabel = null;
         this.nameLabel = null;
         this.symbolLabel = null;
         return;
      }
   }
}
