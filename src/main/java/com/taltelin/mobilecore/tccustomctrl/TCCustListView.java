/*
 * A list view whose rows can be dragged when a press starts on a row child tagged "IOS_DRAG".
 * `onInterceptTouchEvent` decides on each down press whether drag mode starts, and in drag mode it
 * takes every later event. `onTouchEvent` then tracks the active pointer and moves a floating row
 * image. It auto-scrolls when the image reaches the top or bottom edge. Up, cancel or the active
 * pointer lifting end the drag through `cancelDrag`, which shows all rows and clears the drag
 * state. `dispatchDraw` paints the floating image over the rows.
 */
package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.api.MarketUtils;

import app.ui.widget.ListItemDragListener;
import app.ui.widget.RectEvaluator;

import java.util.Locale;

public class TCCustListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Painted over the rows while non-null; cleared when the drag ends.
     */
    public BitmapDrawable dragImage;
    public boolean dragStarted;
    /**
     * Final and true, so `onInterceptTouchEvent` hands non-drag events to the list's own
     * interception.
     */
    public final Boolean dragAllowed = true;
    /**
     * True from a down press on a drag handle until `cancelDrag`.
     */
    public Boolean dragging = Boolean.FALSE;
    public int currentY = -1;
    /**
     * Extra vertical shift added to the floating image's top on each move.
     */
    public int dragOffset;
    /**
     * -1 until a down press is seen in drag mode.
     */
    public int downX = -1;
    public int downY = -1;
    public Rect dragRect;
    public int autoScrollStep = 0;
    public Rect startRect;
    /**
     * -1 means no tracked pointer, and move events are then ignored.
     */
    public int activePointerId = -1;

    static {
        new RectEvaluator();
    }

    public TCCustListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A long press on a row is handled by a `ListItemDragListener` bound to this list.
        setOnItemLongClickListener(new ListItemDragListener(this));
        // The auto-scroll step in pixels shrinks on denser screens: 60 at density 2, 40 at density
        // 3.
        autoScrollStep = (int) (120f / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Whether the point lies on a child view tagged "IOS_DRAG" inside the group.
     */
    public static boolean hitsDragHandle(ViewGroup vg, float x, float y) {
        if (vg == null) {
            return false;
        }
        int c = vg.getChildCount();
        boolean z = false;
        for (int i = 0; i < c; i++) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup) {
                z = hitsDragHandle((ViewGroup) v, x, y);
            } else {
                // Only leaf views are tested; a nested group is searched recursively and any hit
                // returns at once.
                Object objT = v.getTag();
                if (objT instanceof String) {
                    String upperCase = objT.toString();


                    if (upperCase.equals("IOS_DRAG")) {
                        Rect globalVisibleRect = new Rect();

                        // The handle counts only where it is actually visible; the tag must match
                        // exactly, case included.
                        v.getGlobalVisibleRect(globalVisibleRect);
                        z = globalVisibleRect.contains((int) x, (int) y);
                    }
                }
            }
            if (z) {
                return z;
            }
        }
        return z;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean z;
        View v;
        int action = motionEvent.getAction();
        // The drag decision is made only on ACTION_DOWN while not dragging. After that,
        // dragging makes this view intercept every event.
        if (!this.dragging && action == MotionEvent.ACTION_DOWN) {
            float xRawX = motionEvent.getX();
            float xRawY = motionEvent.getY();
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            // Turns the adapter position into a child index. Example: first visible 10, touch on
            // position 12, gives child 2. A touch on no row yields a negative value and no drag.
            int position = pointToPosition((int) xRawX, (int) xRawY) - getFirstVisiblePosition();
            if (position >= 0 && (v = getChildAt(position)) instanceof ViewGroup) {
                z = hitsDragHandle((ViewGroup) v, rawX, rawY);
            } else {
                z = false;
            }
            this.dragging = z;
        }
        return this.dragging ? Boolean.TRUE : (this.dragAllowed ? super.onInterceptTouchEvent(motionEvent) : Boolean.FALSE);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.dragging) {
            int action = motionEvent.getAction();
        } else {
            int action2 = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            // In drag mode, a down press records where the drag started and makes pointer 0 the
            // active one.
            if (action2 != MotionEvent.ACTION_DOWN) {
                if (action2 == MotionEvent.ACTION_UP) {
                    cancelDrag();
                } else if (action2 == MotionEvent.ACTION_MOVE) {
                    int i = this.activePointerId;
                    if (i != -1) {
                        // Positions are read from the active pointer's own index, so other fingers
                        // do not move the drag.
                        int pointerIndex = motionEvent.findPointerIndex(i);
                        this.currentY = (int) motionEvent.getY(pointerIndex);
                        motionEvent.getX(pointerIndex);
                        if (this.dragStarted) {
                            // The image keeps its start left and follows the finger vertically.
                            // Example: start top 300, down at 320, finger at 380, offset 0, gives
                            // a top of 360.
                            this.dragRect.offsetTo(this.startRect.left + 0, this.startRect.top + (this.currentY - this.downY) + this.dragOffset);
                            this.dragImage.setBounds(this.dragRect);
                            invalidate();
                            if (Math.abs(this.currentY - this.downY) > 0) {
                                int i2 = this.startRect.top;
                                Rect rect = this.dragRect;
                                int scrollOffset = computeVerticalScrollOffset();
                                int height = getHeight();
                                int scrollExtent = computeVerticalScrollExtent();
                                int scrollRange = computeVerticalScrollRange();
                                int top = rect.top;
                                int rectHeight = rect.height();
                                // scroll while the dragged row touches the top or bottom edge
                                if (top <= 0 && scrollOffset > 0) {
                                    smoothScrollBy(-this.autoScrollStep, 0);
                                } else if (top + rectHeight >= height && scrollOffset + scrollExtent < scrollRange) {
                                    smoothScrollBy(this.autoScrollStep, 0);
                                }
                            }
                        }
                    }
                } else if (action2 == MotionEvent.ACTION_CANCEL) {
                    cancelDrag();
                    if (this.dragStarted) {
                        this.dragImage = null;
                        invalidate();
                    }
                    this.dragStarted = false;
                    this.activePointerId = -1;
                    this.dragging = Boolean.FALSE;
                } else if (action2 == MotionEvent.ACTION_POINTER_UP && motionEvent.getPointerId((motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == this.activePointerId) {
                    cancelDrag();
                }
            } else {
                this.downX = (int) motionEvent.getX();
                this.downY = (int) motionEvent.getY();
                motionEvent.getY();
                this.activePointerId = motionEvent.getPointerId(0);
            }
        }
        // Every event still goes through the list's own touch handling, drag or not.
        return Boolean.valueOf(super.onTouchEvent(motionEvent));
    }

    /**
     * Calling this again is harmless: it makes every visible row visible, drops the floating
     * image, and resets the pointer and drag flag.
     */
    public final void cancelDrag() {
        getFirstVisiblePosition();
        Locale locale = MarketUtils.vietnamLocale;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        if (this.dragStarted) {
            this.dragImage = null;
            invalidate();
        }
        this.dragStarted = false;
        this.activePointerId = -1;
        this.dragging = Boolean.FALSE;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            // The image is drawn after the children so it sits on top. Any failure while drawing
            // is logged instead of being thrown.
            super.dispatchDraw(canvas);
            BitmapDrawable bitmapDrawable = this.dragImage;
            if (bitmapDrawable != null) {
                bitmapDrawable.draw(canvas);
            }
        } catch (Exception e) {
            Log.w("TCCustListView", "dispatchDraw failed", e);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked() & MotionEvent.ACTION_MASK;
        if (this.dragging && actionMasked == MotionEvent.ACTION_MOVE) {
            this.dragAllowed.booleanValue();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
