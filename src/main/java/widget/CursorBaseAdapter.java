package widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter over the rows of a database cursor. Each row is one list item: subclasses create
 * the row view in newView and fill it from the cursor, already moved to that row, in bindView.
 * With no cursor the list is empty.
 */
public abstract class CursorBaseAdapter extends BaseAdapter {
    public final Context context;
    public Cursor cursor;

    public CursorBaseAdapter(Context context) {
        this.context = context;
        this.cursor = null;
    }

    public abstract void bindView(View view, Cursor c);

    public abstract View newView(Context context, ViewGroup parent);

    @Override
    public int getCount() {
        return this.cursor == null ? 0 : this.cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        if (this.cursor == null || !this.cursor.moveToPosition(position)) {
            return null;
        }
        return this.cursor;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(this.context, parent);
        if (this.cursor != null && this.cursor.moveToPosition(position)) {
            bindView(view, this.cursor);
        }
        return view;
    }
}
