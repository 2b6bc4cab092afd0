/*
 * Pairs a view index, which defaults to -1, with a LayoutMode sort setting and a Hashtable cache
 * that both constructors create per instance.
 */
package app.model3;

import java.util.Hashtable;

import app.cell.LayoutMode;

public final class ViewState {
   public int index = -1;
   public LayoutMode sortMode;
   public final Hashtable cache;

   public ViewState(int index, LayoutMode sortMode) {
      this.sortMode = LayoutMode.None;
      this.cache = new Hashtable();
      this.index = index;
      this.sortMode = sortMode;
   }

   public ViewState() {
      this.sortMode = LayoutMode.None;
      this.cache = new Hashtable();
   }
}
