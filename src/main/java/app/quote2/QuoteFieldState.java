/*
 * Plain holder for a cell's data value, its primary and alternate column types, an index, a dirty
 * flag and a duplicate-free list of extra column types.
 */
package app.quote2;

import java.util.ArrayList;

import app.types.ColumnType;

public final class QuoteFieldState {
   public Object value = null;
   public ColumnType type = ColumnType.None;
   public ColumnType altType = ColumnType.None;
   public int index = 0;
   public final ArrayList fieldTypes = new ArrayList();
   public boolean dirty = false;

   /**
    * The one-type form leaves altType at None.
    */
   public QuoteFieldState(Object data, ColumnType field) {
       super();
       value = data;
       type = field;
       altType = ColumnType.None;
       index = 0;
   }
   
   /**
    * The paired form takes only an Integer value.
    */
   public QuoteFieldState(Integer data, ColumnType field, 
           ColumnType altfield) {
       super();
       value = data;
       type = field;
       altType = altfield;
       index = 0;
   }
   
   /**
    * Skips None and types already listed. It locks on the list, so concurrent adds cannot insert
    * the same type twice.
    */
   public final void addField(ColumnType field) {
       if (field == ColumnType.None)
           return;
       synchronized (fieldTypes) {
           if (!fieldTypes.contains(field))
               fieldTypes.add(field);
       }
   }
}
