/*
 * Adapter for a sectioned summary list bound to one AccountSummary. Each section has a list of
 * CellItems in rowGroups whose first element is skipped and whose remaining elements become rows,
 * and a list in headerRows whose first element decides that section's header. A header is either a
 * MilaVanView bound to that item or a plain spacer coloured from the theme; rows are
 * MilaVanRowHolders that bind portfolioContext with the item's key and column. totalCount is not
 * computed here; getCount returns it as set.
 */
package app.caldalio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.milavan.view.CellItem;
import app.milavan.view.MilaVanView;
import app.milavan.view.MilaVanRowHolder;
import app.delegate.ColorKey;
import app.dialog.DispatchTask;
import app.language.Language;
import app.trade3.AccountSummary;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.table.TableAdapter;

import app.types.ColumnType;

import java.util.ArrayList;
import java.util.Iterator;

public final class SectionedPortfolioAdapter extends TableAdapter {

    /**
     * One list of CellItems per section; only each list's first element is read, by getHeaderView.
     */
    public final ArrayList headerRows = new ArrayList();
    /**
     * One list of CellItems per section; element 0 is skipped and the rest are the rows, see
     * getItemCount and getRowView.
     */
    public final ArrayList rowGroups = new ArrayList();
    /**
     * The account summary passed to every row bind.
     */
    public AccountSummary portfolioContext = null;
    public int totalCount = 0;

    @Override
    public final int getCount() {
        return totalCount;
    }

    @Override
    public final Object getItem(int p0) {
        // Rows have no item object; each row's data comes from rowGroups in getRowView.
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int p0) {
        // -1 is returned for position 0, when there are no groups, when the walk lands exactly on
        // a group boundary, and when the position lies past every group; only a position inside a
        // group gets type 2.
        int type = -1;
        if (p0 != 0 && rowGroups.size() > 0) {
            Iterator iterator = rowGroups.iterator();
            int currentPosition = p0;
            int groupType = -1;

            while (iterator.hasNext()) {
                ArrayList group = (ArrayList) iterator.next();
                if (currentPosition == 0) {
                    return type;
                }
                int size = group.size();
                if (currentPosition < size) {
                    groupType = 2;
                    break;
                }
                // Example with groups of sizes 3 and 2: p0 = 1 is below 3 and gives 2; p0 = 3
                // becomes 0 and returns -1 at the second group; p0 = 6 becomes 3, then 1, runs out
                // of groups and gives -1.
                currentPosition -= size;
            }
            return groupType;
        }
        return type;
    }

    @Override
    public final int getItemCount(int p0) {
        // The row count is the group size minus one, because getRowView reads element p2 + 1: a
        // group of 4 yields 3 rows reading elements 1 to 3. A missing, null or empty group yields
        // 0.
        int lastIndex = 0;
        if (p0 >= 0 && p0 < rowGroups.size()) {
            ArrayList group = rowGroups.get(p0) != null ? (ArrayList) rowGroups.get(p0) : null;
            if (group != null && group.size() > 0) {
                lastIndex = group.size() - 1;
            }
        }
        return lastIndex;
    }

    /**
     * A section whose first header item has a field, or a title that g_2.n does not match, gets a
     * MilaVanView header. Every other section gets a new spacer layout, which is not reused.
     */
    @Override
    public final View getHeaderView(int p0, View convertView, ViewGroup parent) {
        // The first section gets no top gap; later sections get a gap of 10, converted by
        // MarketUtils.getSettingIndex into the spacer height.
        int topPadding = (p0 == 0) ? 0 : 10;
        int bgHeader = MarketUtils.getThemeColor(ColorKey.BGCOLOR_HEADER_SUB);
        int transparentColor = MarketUtils.getThemeColor(ColorKey.TRANSPARANT);
        int lineColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
        boolean viewHandled = false;
        View viewToReturn = convertView;

        if (p0 < headerRows.size()) {
            ArrayList headerGroup = (ArrayList) headerRows.get(p0);
            CellItem headerItem = null;
            if (headerGroup != null && headerGroup.size() > 0) {
                headerItem = (CellItem) headerGroup.get(0);
            }

            if (headerItem != null) {
                ColumnType headerField = headerItem.value;
                // The MilaVanView header is used when the first item's key fails g_2.n or its
                // column is not None.
                if (!android.support.v4.media.session.g_2.n(headerItem.key) || headerField != ColumnType.None) {
                    MilaVanView cashView = null;
                    if (convertView != null) {
                        // A recycled MilaVanView is taken from the view's tag; without one a new
                        // one is made.
                        cashView = (MilaVanView) convertView.getTag();
                    }
                    if (cashView == null) {
                        cashView = new MilaVanView(activity, parent);
					}
                    cashView.inflateHeader();
                    cashView.bind(null, headerItem.key, headerField, true);
                    Language language = dimens.language;
                    // Posting to the container queues the DispatchTask to run after this bind
                    // returns, not during it.
                    cashView.container.post(new DispatchTask(24, cashView));
                    // The holder's divider view is what the list receives for this header.
                    viewToReturn = cashView.holder.dividerView;
                    viewHandled = true;
                }
            }
        }

        if (!viewHandled) {
            // The first section, and any section at or past the end of headerRows, gets a
            // transparent spacer instead of the sub-header colour.
            boolean isLastItem = p0 >= headerRows.size();
            boolean isFirstItem = (p0 - headerRows.size()) == 0;
            boolean isCurrentFirst = (p0 == 0);
            boolean hasHeaders = headerRows.size() > 0;

            if (isCurrentFirst || isLastItem) {
                bgHeader = transparentColor;
            }
            // Integer.MIN_VALUE marks no colour: the separator line is drawn only on the section
            // whose index equals headerRows.size(), and only when headerRows is not empty. With
            // two header rows, only section 2's spacer gets the line.
            if (!isFirstItem || !hasHeaders) {
                lineColor = Integer.MIN_VALUE;
            }

            RelativeLayout layout = new RelativeLayout(activity);
            if (bgHeader != Integer.MIN_VALUE) {
                layout.setBackgroundColor(bgHeader);
            }

            // The spacer is full width and as high as the converted topPadding, so the first
            // section's spacer is converted from 0.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(topPadding));
            layout.setLayoutParams(layoutParams);
            if (lineColor != Integer.MIN_VALUE) {
                RelativeLayout lineView = new RelativeLayout(activity);
                lineView.setBackgroundColor(lineColor);
                // A full-width line one unit high, converted the same way, added as the spacer's
                // only child.
                lineView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(1)));
                layout.addView(lineView);
            }
            viewToReturn = layout;
        }
        return viewToReturn;
    }

    @Override
    public final int getSectionCount() {
        return rowGroups.size();
    }

    @Override
    public final View getRowView(ViewGroup parent, View convertView, int p1, int p2) {
        MilaVanRowHolder cashView=null;
        // Index p1 selects the section's group; a null entry leaves group null and the row binds
        // no item.
        ArrayList group = rowGroups.get(p1) != null ? (ArrayList) rowGroups.get(p1) : null;
        if (convertView != null) {
            cashView = (MilaVanRowHolder) convertView.getTag();
        }

        if(cashView == null) {
            cashView = new MilaVanRowHolder(activity, parent);
        }

        // Row layout variant 2 is inflated on every bind, for new and recycled holders alike.
        cashView.inflateRow(2);
        boolean isFirst = p2 == 0;
        View bottomLine = cashView.rowViews.bottomSeparator;

        if (bottomLine != null) {
            // The bottom separator is hidden on a section's first row and shown on every other
            // row.
            bottomLine.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        }

        CellItem item = null;
        if (p2 >= 0 && group != null && p2 < group.size()) {
            // Offset by one because element 0 of each group is not a row; row 0 reads element 1.
            item = (CellItem)group.get(p2 + 1);
        }

        if(item!=null)
            cashView.bindSummary(this.portfolioContext, item.key, item.value, true);

        Language language = dimens.language;
        cashView.applyColors(dimens.theme);
        View unitView = cashView.rowViews.unitView;
        // The holder's unit view is what the list receives for this row.
        return (ViewGroup)unitView;
    }

    @Override
    public final void recycleView(Object p0) {
        // Binding a null summary, empty key and None column with false clears the row when the
        // list recycles it.
        if(p0 instanceof MilaVanRowHolder) {
            ((MilaVanRowHolder)p0).bindSummary(null, "", ColumnType.None, false);
        }
    }

    public SectionedPortfolioAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }
}
