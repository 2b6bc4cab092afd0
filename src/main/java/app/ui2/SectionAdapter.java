/*
 * Flattens sections into one list in which each section takes a header position followed by
 * getItemCount(section) rows; subclasses supply the counts and views. getView, getSectionIndex and
 * handleItemClick walk the sections with the same arithmetic. For example, with counts 2 and 3,
 * position 0 is section 0's header, positions 1-2 are its rows, position 3 is section 1's header
 * and positions 4-6 are its rows.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.table.TableAdapter;
import app.types.ColumnType;

import com.taltelin.mobilecore.customctrl.CustListView;

public abstract class SectionAdapter
  extends TableAdapter
{
  public SectionAdapter(Activity activity, CustListView listView)
  {
    super(activity, listView);
  }
  
  public abstract void bindSectionHeader(View view, int section);
  
  /**
   * Returns the section a flat position falls in, counting the header as part of it, or -1 past
   * the end. With zero sections it always returns -1. For example, with counts 2 and 3, position 4
   * fails 4 < 3, becomes 1, and passes 1 < 4, giving section 1.
   */
  public final int getSectionIndex(int position)
  {
    int section = 0;
    for (int j = 0; j < getSectionCount(); j++)
    {
      if (position < getItemCount(j) + 1) {
        return section;
      }
      position -= getItemCount(j) + 1;
      section++;
    }
    return -1;
  }
  
  /**
   * Ids are flat positions, so they change whenever items are inserted or removed.
   */
  public long getItemId(int position)
  {
    return position;
  }
  
  /**
   * Returns null for a position past the last section. With zero sections every position is a row
   * of section 0. For example, with counts 2 and 3, position 5 becomes 2 after section 0 and
   * resolves to row 1 of section 1.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    int sectionCount = getSectionCount();
    int j = 0;
    if (sectionCount != 0)
    {
      int section = 0;
      for (; j < getSectionCount(); j++)
      {
        // each section takes one header row followed by its items
        if (position == 0) {
          return getHeaderView(section, convertView, parent);
        }
        if (position < getItemCount(j) + 1)
        {
          position--;
          return getRowView(parent, convertView, section, position);
        }
        position -= getItemCount(j) + 1;
        section++;
      }
      return null;
    }
    return getRowView(parent, convertView, 0, position);
  }
  
  /**
   * A tap on a flat position, resolved the way getView resolves it: a header tap is ignored, and a
   * row tap goes to onCellAction with its section and row and no column.
   */
  public void handleItemClick(View view, int position)
  {
    // With no sections the position is already the row index in section 0.
    if (getSectionCount() == 0)
    {
      onCellAction(view, position, 0, ColumnType.None, Integer.MIN_VALUE);
      return;
    }
    for (int j = 0; j < getSectionCount(); j++)
    {
      // Header taps are ignored, and a position past the last section falls out of the loop
      // without any call.
      if (position == 0) {
        return;
      }
      if (position < getItemCount(j) + 1)
      {
        onCellAction(view, position - 1, j, ColumnType.None, Integer.MIN_VALUE);
        return;
      }
      position -= getItemCount(j) + 1;
    }
  }
  
  public abstract int getItemCount(int section);
  
  public abstract int getSectionCount();
  
  public abstract View getHeaderView(int section, View convertView, ViewGroup parent);
  
  /**
   * Parameter order differs from getHeaderView: parent comes first and the row index last.
   */
  public abstract View getRowView(ViewGroup parent, View convertView, int section, int row);
}
