/*
 * Backs a single-choice selection list whose left column shows the configuration names of a set of
 * keys and whose right column stays empty. setItems replaces the key list without duplicates, may
 * move the selection to the first key, and redraws. A tapped row resolves its key to a
 * configuration through the shared session state, then opens the options screen in the attached
 * fragment with that configuration. It also closes the fragment's picker dialog if that dialog is
 * showing.
 */
package app.selector;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.cache.SessionState;
import app.futures2.OptionsInfoFragment;
import app.model4.FundCfg;
import app.model4.QuadKey;
import app.model6.ModelBase;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.types.ScreenType;
import app.types.Theme;

import java.util.ArrayList;

public final class OptionSelectAdapter extends SelectBaseView {
   public final SessionState sessionState;
   /**
    * Must be set before any row is tapped, because onRowSelected dereferences it without a null
    * check.
    */
   public OptionsInfoFragment optionsFragment = null;
   public boolean autoSelectFirst = true;
   /**
    * Compared with equals in isLeftChecked; it need not be one of the current items, in which case
    * no row shows as checked.
    */
   public QuadKey selectedItem = null;
   public final ArrayList items = new ArrayList();

   public OptionSelectAdapter(Activity activity) {
      super(activity);
      this.sessionState = SessionState.getInstance();
      this.setMode(SelectMode.Single);
   }

   @Override
   public int getLeftSize() {
      return this.items.size();
   }

   @Override
   public int getRightSize() {
      return 0;
   }

   @Override
   public final void onRowSelected(int index) {
      ArrayList list = this.items;
      // An index past the end yields a null key, which is still passed to findFundCfg.
      QuadKey item = index < list.size() ? (QuadKey)list.get(index) : null;
      FundCfg cfg = this.sessionState.findFundCfg(item, true);
      OptionsInfoFragment fragment = this.optionsFragment;
      ModelBase args = new ModelBase();
      args.tag = cfg;
      fragment.navigateTo(ScreenType.Options, args);
      Dialog dialog = fragment.pickerDialog;
      if (dialog != null && dialog.isShowing()) {
         fragment.pickerDialog.dismiss();
      }
   }

   @Override
   public float getLeftWidthRatio() {
      return 0.5F;
   }

   @Override
   public final void onRowRemoved(int index) {
   }

   public final void setItems(ArrayList list) {
      // The list is locked only while it is rebuilt; a null or empty argument leaves it empty.
      synchronized(this.items) {
         this.items.clear();
         if (list != null && list.size() > 0) {
            for (QuadKey key : (ArrayList<QuadKey>)list) {
               // contains keeps the first occurrence of each equal key, so input [A, B, A] becomes
               // [A, B].
               if (!this.items.contains(key)) {
                  this.items.add(key);
               }
            }
         }
      }

      if (this.autoSelectFirst) {
         QuadKey current = this.selectedItem;
         // keep a complete selection, otherwise fall back to the first entry
         if (current == null || !current.isComplete()) {
            // With items [A, B] and no selection, A becomes selected; a complete selection C is
            // kept even if C is absent from the new list.
            ArrayList list2 = this.items;
            this.selectedItem = list2.size() > 0 ? (QuadKey)list2.get(0) : null;
         }
      }

      super.refresh();
   }

   public final void refreshSilently() {
      // Redraws without touching the item list or the selection, unlike setItems.
      super.refresh();
   }

   @Override
   public final String getLeftText(int index) {
      ArrayList list = this.items;
      QuadKey item = index < list.size() ? (QuadKey)list.get(index) : null;
      FundCfg cfg = this.sessionState.findFundCfg(item, true);
      // Rows whose key has no configuration show an empty label.
      return cfg != null ? cfg.name.getText(app.text.LocalizedText.current) : "";
   }

   @Override
   public final boolean isLeftChecked(int index) {
      if (index >= 0) {
         ArrayList list = this.items;
         if (index < list.size()) {
            return ((QuadKey)list.get(index)).equals(this.selectedItem);
         }
      }

      return false;
   }

   @Override
   public final boolean isRightChecked(int index) {
      return false;
   }

   @Override
   public final void onItemSelected(View view) {
   }

   @Override
   public final String getRightText(int index) {
      return "";
   }

   @Override
   public final void reloadData() {
   }

   @Override
   public final void refresh() {
      super.refresh();
   }

   @Override
   public final void applyTheme(Theme theme) {
      super.applyTheme(theme);
   }
}
