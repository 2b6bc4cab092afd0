/*
 * Fills one history list row per cursor row: newView inflates the row layout, and bindView copies
 * three named cursor columns into three TextViews, showing control codes as readable tags.
 */
package app.info;

import protocol.ControlCodes;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import widget.CursorBaseAdapter;

//
// CursorAdapter to link SQLite cursor to ListView
//
public class InfoHistoryAdapter extends CursorBaseAdapter {
	public final int layoutId;
	public final String[] columnNames;
	public final int[] viewIds;

	public InfoHistoryAdapter(Activity owner, int layoutId, String[] columnNames, int[] viewIds) {
		super(owner);
		this.layoutId = layoutId;
		this.columnNames = columnNames;
		this.viewIds = viewIds;
	}

	@Override
	public void bindView(View view, Cursor c) {
		// Index i of columnNames pairs with index i of viewIds, and both arrays need at least
		// three entries or the lookup throws.
		TextView column1 = (TextView) view.findViewById(viewIds[0]);
		column1.setText(c.getString(c.getColumnIndex(columnNames[0])));

		TextView column2 = (TextView) view.findViewById(viewIds[1]);
		column2.setText(c.getString(c.getColumnIndex(columnNames[1])));

		TextView column3 = (TextView) view.findViewById(viewIds[2]);
		String payload = c.getString(c.getColumnIndex(columnNames[2]));
		// Each control code is passed to replaceAll as a regex pattern and replaced by a bracketed
		// name, so a raw message shows a visible tag such as <FS> instead of an invisible
		// character.
		payload = new String(payload)
				.replaceAll(ControlCodes.ESC, "<ESC>")
				.replaceAll(ControlCodes.FS, "<FS>")
				.replaceAll(ControlCodes.GS, "<GS>")
				.replaceAll(ControlCodes.RS, "<RS>")
				.replaceAll(ControlCodes.US, "<US>");
		column3.setText(payload);
	}
	
	@Override
	public View newView (Context context, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false because the list adds the returned row to its parent itself.
		View v = inflater.inflate(layoutId, parent, false);
		return v;
	}
}
