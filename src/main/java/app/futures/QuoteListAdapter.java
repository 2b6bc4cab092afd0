/*
 * Feeds a sectioned quote table. items holds every row in one flat list, and sectionRanges gives,
 * for each section, the index of its header slot in items and the count of rows after it. Header
 * views come from ListItemViewHolder and data rows from QuoteRow. Each view is reused from
 * convertView's tag and styled with the section's CellLayout when sections has one. A row's
 * section number becomes its QuoteRow mode, which picks the quote fields that row binds and
 * listens to.
 */
package app.futures;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.cache.DisplaySettings;
import app.language.Language;
import app.quote3.Quote2;

import com.taltelin.mobilecore.customctrl.CustListView;

import table.scroll.CellLayout;
import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class QuoteListAdapter extends TableAdapter
{
   public static final DefaultViewFactory EMPTY_FACTORY = new DefaultViewFactory();
   
   public ArrayList<CellLayout> sections;
   /**
    * Each entry is (header index in items, row count), so a section's rows sit at key+1 through
    * key+value.
    */
   public final ArrayList<SimpleEntry<Integer, Integer>> sectionRanges = new ArrayList<>();
   public final ArrayList<Quote2> items = new ArrayList<>();
   
   /**
    * Given to each QuoteRow's setData as the decimals argument, so a value of zero or below makes
    * rows format with no decimals.
    */
   public int mode = 0;
   /** Expiry of the contract whose quotes are listed; FuturesFragment sets it before each refresh. */
   public Date expiryDate;
   /**
    * Three-letter month codes that lead a contract's English name, at the index of their calendar
    * month, so "MAR24" sorts as "2403".
    */
   public static final List<String> MONTH_CODES = Arrays.asList("", "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC");
   
   public QuoteListAdapter(Activity activity, CustListView listview)
   {
      super(activity, listview);
   }
   
   @Override
   public int getItemCount(int groupPosition)
   {
      // Returns the section's row count, 0 for a null entry and -1 for a group past the last
      // range.
      return 
         groupPosition < sectionRanges.size()
         ? sectionRanges.get(groupPosition) == null ? 0 : sectionRanges.get(groupPosition).getValue()
         : -1;
   }

   @Override
   public void recycleView(Object view)
   {
      // Detaching the quote stops a recycled row from still listening to the quote it last showed.
      if (view instanceof QuoteRow)
      {
         ((QuoteRow) view).setData(null, 0, false);
      }
   }
   
   @Override
   public int getSectionCount()
   {
      return 4;
   }
   
   @Override
   public int getCount()
   {
      return items.size();
   }

   @Override
   public Object getItem(int pos)
   {
      return 
         pos >= 0 && pos < items.size()
         ? items.get(pos)
         : null; 
   }

   @Override
   public int getItemViewType(int position)
   {
      if (position < 0 || position >= items.size()) return -1;
      int typeIdx = -1;
      // Headers get their section index, and rows get that index plus the number of ranges. With
      // ranges (0,2) and (3,4), position 0 is type 0, 1 is type 2, 3 is type 1 and 5 is type 3.
      // With four ranges the types span 0 to 7, the eight that getViewTypeCount reports.
      for (SimpleEntry<Integer, Integer> range : sectionRanges)
      {
         typeIdx++;
         if (position == range.getKey())
            return typeIdx;
         else if (position <= range.getKey() + range.getValue())
            return typeIdx + sectionRanges.size();
      }
      return -1;
   }
   
   @Override
   public int getViewTypeCount()
   {
      return 
         8;
   }   
   
   @Override
   public View getHeaderView(int groupPosition, View convertView, ViewGroup parent)
   {
      View v = convertView;
      ListItemViewHolder viewHolder = (v != null ? (ListItemViewHolder) v.getTag() : null );
      if (viewHolder == null)
      {
         viewHolder = new ListItemViewHolder(activity, parent);
         viewHolder.setupCells(tableWidth, rowHeight);
         v = viewHolder.binding.root;
      }
      // Without a layout for this group, the layout field keeps and reapplies whatever was last
      // assigned.
      if (sections != null && groupPosition >= 0 && groupPosition < sections.size())
         layout = sections.get(groupPosition);
      viewHolder.applyLayout(groupPosition, layout);
      viewHolder.updateCells(tableWidth, rowHeight);
      viewHolder.setTextSize(textSize);
      
      Language lang = dimens.language;
      viewHolder.onLanguageChanged();
      viewHolder.onThemeChanged();
      
      viewHolder.setSortState(sortColumn, sortOrder);
      return v;
   }
   
   @Override
   public View getRowView(ViewGroup parent, View convertView, int groupPosition, int childPosition)
   {            
      View v = convertView;
      
      QuoteRow viewHolder = v != null ? (QuoteRow) v.getTag() : null;
      if (viewHolder == null)
      {
         viewHolder = new QuoteRow(activity, parent);
         viewHolder.setupCells(tableWidth, rowHeight);
         v = viewHolder.binding.root;
      }
      if (sections != null && groupPosition >= 0 && groupPosition < sections.size())
         layout = sections.get(groupPosition);
      // The section picks the row's fields: 0 the cash row, 1 prices, 2 sessions, 3 life.
      viewHolder.mode = groupPosition;
      viewHolder.applyLayout(groupPosition, childPosition, layout);
      viewHolder.updateCells(tableWidth, rowHeight);
      viewHolder.setTextSize(textSize);
      
      DisplaySettings settings_ = dimens;
      viewHolder.onLanguageChanged(settings_.language);
      viewHolder.onThemeChanged(settings_.theme);
      
      // Skips the header slot at the range's key: group 1 with key 3 and child 0 reads items[4].
      // Past the end, the row is cleared with a null quote.
      int pos = sectionRanges.get(groupPosition).getKey() + 1 + childPosition;
      // setData subscribes the row to the fields of its mode, so mode has to be assigned before
      // this call.
      viewHolder.setData(pos < items.size() ? items.get(pos) : null, mode, true);        
      
      return v;
   }
}
