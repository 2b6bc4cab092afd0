/*
 * Feeds a single-section scrolling table of index quotes, picking the row class from kind: kind 0
 * draws IndexRow rows and every other kind draws QuoteDetailRow rows. A shared header built from
 * ListItemViewHolder sits in front of the data rows, so the row count is one more than the number
 * of items. Header and rows are both reused from convertView's tag and re-laid-out on every bind,
 * so size, text and theme changes take effect on recycled views. refreshOnUi hands a new data list
 * to an update task, using a different task and posting path per kind.
 */
package app.index2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.velnotor.QuoteDetailRow;
import app.language.Language;
import app.quote3.Quote2;
import app.ui.tasks.ViewUpdateRunnable;
import app.workspace.TaskRunnable;
import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

import java.util.ArrayList;

public final class IndexListAdapter extends TableAdapter {
    /**
     * Holds the quotes shown as rows; getRowView casts each entry to Quote2.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Fixed at construction; 0 selects the IndexRow path in every switch below, and any other
     * value takes the default path.
     */
    public final int kind;

    public IndexListAdapter(Activity activity, CustListView listView, int kind) {
        super(activity, listView);
        this.kind = kind;
    }

    @Override
	public final void recycleView(Object object) {
        switch (this.kind) {
            default:
                if (object instanceof QuoteDetailRow) {
                    final QuoteDetailRow row = (QuoteDetailRow) object;
                    row.setData(null, false);
                }
                break;
            case 0:
                if (object instanceof IndexRow) {
                    final IndexRow row = (IndexRow) object;
                    row.setQuote(null, false);
                }
                break;
        }
    }

    @Override
	public final int getViewTypeCount() {
        // One type for the header and one for data rows, matching getItemViewType.
        return 2;
    }

    @Override
	public final int getItemViewType(int position) {
        // Both branches give the same answer: position 0 is the header type (0) and every other
        // position is the row type (1).
        switch (this.kind) {
            default:
            case 1:
                return position == 0 ? 0 : 1;
            case 0:
                return position == 0 ? 0 : 1;
        }
    }

    @Override
	public final int getSectionCount() {
        return 1;
    }

    @Override
	public final int getItemCount(int section) {
        switch (this.kind) {
            default: {
                return this.items.size();
            }
            case 0: {
                return this.items.size();
            }
        }
    }

    @Override
	public final int getCount() {
        // The extra 1 counts the header, so 5 items give a count of 6.
        int result = 0;
        switch (this.kind) {
            default: {
                result = this.items.size();
                break;
            }
            case 0: {
                result = this.items.size();
                break;
            }
        }
        return 1 + result;
    }

    @Override
	public final Object getItem(int position) {
        switch (this.kind) {
            default: {
                // Reads items at the position exactly as passed in, with no header offset.
                return this.items.get(position);
            }
            case 0: {
                return this.items.get(position);
            }
        }
    }

    @Override
	public final View getHeaderView(int section, View convertView, ViewGroup parent) {
        switch (this.kind) {
            default: {
                ListItemViewHolder holder = null;
                if (convertView != null) {
                    // A recycled header keeps its holder in the view's tag; a missing tag means a
                    // new holder and a new root view are built.
                    holder = (ListItemViewHolder) convertView.getTag();
                }
                if (holder == null) {
                    holder = new ListItemViewHolder(this.activity, parent);
                    // Cells are created only for a new holder; the calls after this block run on
                    // every bind so reused headers pick up the current layout, width, height and
                    // text size.
                    holder.setupCells(tableWidth, rowHeight);
                    convertView = holder.binding.root;
                }

                holder.applyLayout(section, layout);
                holder.updateCells(tableWidth, rowHeight);
                holder.setTextSize(textSize);

                Language language = this.dimens.language;
                holder.onThemeChanged();
                holder.onLanguageChanged();
                // Shows the current sort column and order in the header cells.
                holder.setSortState(sortColumn, sortOrder);
                break;
            }
            case 0: {
                ListItemViewHolder holder = null;
                if (convertView != null) {
                    holder = (ListItemViewHolder) convertView.getTag();
                }
                if (holder == null) {
                    holder = new ListItemViewHolder(this.activity, parent);
                    holder.setupCells(tableWidth, rowHeight);
                    convertView = holder.binding.root;
                }
                // Only the kind 0 header is marked active.
                holder.setActive(true);
                holder.applyLayout(section, layout);
                holder.updateCells(tableWidth, rowHeight);
                holder.setTextSize(textSize);

                Language language = this.dimens.language;
                holder.onThemeChanged();
                holder.onLanguageChanged();
                holder.setSortState(sortColumn, sortOrder);
                break;
            }
        }
        return convertView;
    }

    @Override
	public final View getRowView(ViewGroup parent, View convertView, int section, int position) {
        final ArrayList cachedItems = this.items;
        final int kind = this.kind;

        final Activity activity = this.activity;
        final DisplaySettings appCache = this.dimens;
        QuoteDetailRow detailRow = null;
		IndexRow indexRow = null;
        switch (kind) {
            case 0: {
                if (convertView != null) {
                    // As with the header, a reused view carries its IndexRow in the tag; otherwise
                    // a new row is built and its root becomes the returned view.
                    indexRow = (IndexRow) convertView.getTag();
                }
                if (indexRow == null) {
                    indexRow = new IndexRow(activity, parent);
                    indexRow.setupCells(tableWidth, rowHeight);
                    convertView = indexRow.binding.root;
                }
                indexRow.setActive(true);
                indexRow.applyLayout(section, position, layout);
                indexRow.updateCells(tableWidth, rowHeight);
                indexRow.setTextSize(textSize);
                indexRow.onLanguageChanged(appCache.language);
                indexRow.onThemeChanged(appCache.theme);
                // Passing true makes setQuote drop the old quote's listener, register for this
                // quote's columns and request a redraw.
                indexRow.setQuote((Quote2) cachedItems.get(position), true);
                return convertView;
            }
            default: {
                if (convertView != null) {
                    detailRow = (QuoteDetailRow) convertView.getTag();
                }
                if (detailRow == null) {
                    detailRow = new QuoteDetailRow(activity, parent);
                    detailRow.setupCells(tableWidth, rowHeight);
                    convertView = detailRow.binding.root;
                }
                detailRow.applyLayout(section, position, layout);
                detailRow.updateCells(tableWidth, rowHeight);
                detailRow.setTextSize(textSize);
                detailRow.onLanguageChanged(appCache.language);
                detailRow.onThemeChanged(appCache.theme);
                // Any non-zero kind binds through QuoteDetailRow.setData with the same Quote2
                // entry.
                detailRow.setData((Quote2) cachedItems.get(position), true);
                return convertView;
            }
        }
    }

    /**
     * Kind 0 runs a ViewUpdateRunnable directly on the UI thread; other kinds wrap the data in a
     * TaskRunnable and post it through MarketUtils.postToActivity.
     */
    public final void refreshOnUi(ArrayList dataCache) {
        switch (this.kind) {
            case 0:
                this.activity.runOnUiThread(new ViewUpdateRunnable(this , dataCache, 10));
                break;
            default:
                TaskRunnable task = new TaskRunnable(this , dataCache, 1);
                MarketUtils.postToActivity(task, this.activity);
                break;
        }
    }
}
