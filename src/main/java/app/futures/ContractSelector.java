/*
 * Shows a single-choice list of FuturesCfg contracts, each row giving the contract's long name in
 * the current language, with an empty right column. Tapping a row only records it in selected.
 * onItemSelected then hands that choice to the owning FuturesFragment, starts a load when the
 * contract code changes, refreshes the title and closes the popup.
 */
package app.futures;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;

import app.model4.FuturesCfg;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.ticket.ui.RowViews;
import app.ui2.AnchoredPopupDialog;

import java.util.ArrayList;

public final class ContractSelector extends SelectBaseView 
{
   /**
    * Holds its own list of contracts, whose contents setItems replaces, so later changes to the
    * caller's list don't show here.
    */
   public final ArrayList<FuturesCfg> items = new ArrayList<>();
   
   public FuturesFragment owner = null;
   public FuturesCfg selected = null;
      
   public ContractSelector(Activity activity)
   {
      super(activity);
      setMode(SelectMode.Single);
   }

   public void setItems(ArrayList<FuturesCfg> items)
   {
      this.items.clear();
      // A null argument leaves the list empty rather than throwing.
      this.items.addAll(
         items != null ? items : new ArrayList<FuturesCfg>()
      );
      refresh();
   }

   public void setSelectedItem(FuturesCfg con)
   {
      selected = con;
      refresh();
   }
   
   @Override
   public int getLeftSize()
   {
      return items.size();
   }

   @Override
   public int getRightSize()
   {
      return 0;
   }
   
   @Override
   public String getLeftText(int pos)
   {
      return pos >= 0 && pos < items.size()
         ? items.get(pos).longName.getText(resources.language)
         : "";
   }

   @Override
   public String getRightText(int pos)
   {
      return "";
   }

   @Override
   public boolean isLeftChecked(int pos)
   {
      // Compares by identity, so selected must be the very instance held in items for its row to
      // show as checked.
      return pos >= 0 && pos < items.size() && selected == items.get(pos);
   }

   @Override
   public boolean isRightChecked(int pos)
   {
      return false;
   }

   @Override
   public float getLeftWidthRatio()
   {
      return 0.40f;
   }

   @Override
   public void reloadData()
   {
      
   }
   
   @Override
   public void onItemSelected(View v)
   {
      FuturesFragment owner_ = owner;
      if (owner_ != null)
      {
         FuturesCfg selected_ = selected;
         // The choice is applied only while the owner still lists it. A load is sent only when the
         // code differs from both the pending text and the current text, so picking the same
         // contract again sends nothing.
         if (selected_ != null && owner_.contracts.contains(selected_))
         {
            owner_.selectedContract = selected_;
            String type = selected_.code;
            if (!g_2.n(type) && !type.equals(owner_.pendingSubtitle) && !type.equals(owner_.defaultText))
            {
               owner_.defaultText = type;
               owner_.setLoading(true);
               owner_.sendTextWith(owner_.defaultText, 2);
            }
            owner_.updateTitle3();
         }
         // The popup is closed whether or not a contract was applied.
         RowViews viewHolder = owner_.viewHolder;
         AnchoredPopupDialog popup = (AnchoredPopupDialog) viewHolder.imageSeparator;
         if (popup != null && popup.isShowing()) popup.dismiss();
      }
   }
   
   @Override
   public void onRowSelected(int pos)
   {
      if (pos >= 0 && pos < items.size())
      {
         // Only records the row; nothing reaches the owner until onItemSelected runs.
         selected = items.get(pos);
      }
   }
   
   @Override
   public void onRowRemoved(int pos)
   {
      
   }
}
