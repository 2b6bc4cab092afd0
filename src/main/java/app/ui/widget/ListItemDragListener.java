/*
 * On a long press, starts dragging the list row under the last recorded touch point. The row is
 * snapshotted into a bitmap with a black 5-pixel outline, that image and its starting bounds are
 * handed to the list view, and the real row is hidden. The list view's dragStarted, dragRect and
 * dragImage fields carry the drag on from there, and the long click is always reported as
 * consumed.
 */
package app.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

/**
 * Represents listener to capture and drag list items.
 */
public final class ListItemDragListener implements AdapterView.OnItemLongClickListener
{
    /**
     * The views to capture state
     */
    public final TCCustListView listView;

    /**
     * Creates a {@link ListItemDragListener} instance.
     * @param listView the views to capture state
     */
    public ListItemDragListener(final TCCustListView listView)
    {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        listView.dragOffset = 0;
        // The row is found from the stored touch coordinates rather than the position parameter.
        int itemPosition = listView.pointToPosition(listView.downX, listView.downY);
        // Converts an adapter position into a child index; for example position 12 with the first
        // visible position 10 gives child 2.
        int index = itemPosition - listView.getFirstVisiblePosition();

        // Any visible child starts a drag; an invalid position (negative index) does nothing
        // beyond resetting dragOffset.
        if(index >= 0)
        {
            View dragView = listView.getChildAt(index);
            listView.getAdapter().getItemId(itemPosition);

            int height = dragView.getHeight();
            int width = dragView.getWidth();
            int top = dragView.getTop();
            int left = dragView.getLeft();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(dragView.getWidth(), dragView.getHeight(), config);

            Canvas canvas = new Canvas(bitmap);
            dragView.draw(canvas);
            canvas = new Canvas(bitmap);

            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5.0f);
            paint.setColor(Color.BLACK);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawRect(rect, paint);

            BitmapDrawable drawable = new BitmapDrawable(listView.getResources(), bitmap);
            // startRect records the row's bounds in list coordinates; dragRect is a separate copy
            // so moving it leaves startRect unchanged.
            listView.startRect = new Rect (left, top, left + width, top + height);
            listView.dragRect = new Rect(listView.startRect);
            drawable.setBounds(listView.dragRect);
            listView.dragImage = drawable;

            // INVISIBLE keeps the row's space in the layout while the image is dragged.
            dragView.setVisibility(View.INVISIBLE);

            listView.dragStarted = true;
        }

        return true;
    }
}
