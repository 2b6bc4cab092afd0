/*
 * Holds three untyped slots whose role depends on the constructor. In one role they are a content
 * source, with Uri, ClipDescription and link Uri returned by the PointerSource getters. In another
 * they hold a single crypto object. Built with no arguments, they are three Hashtables keyed by
 * pointer index that track touches. The touch methods cast every slot to Hashtable, so they work
 * only on an instance built with no arguments; otherwise they fail with a cast or null-pointer
 * exception. recordPointers fills the start points, and updatePointers keeps current and previous
 * positions per pointer.
 */
package app.auth;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.MotionEvent;

import content.PointerSource;
import geom.TouchPoint;

import java.security.Signature;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class PointerTracker implements PointerSource {
	public Object startPoints;
	public Object currentPoints;
	public Object previousPoints;

	@Override
	public final Uri getContentUri() {
		return (Uri) startPoints;
	}

	@Override
	public final Object getExtras() {
		return null;
	}

	@Override
	public final void releasePermission() {
	}

	@Override
	public final Uri getLinkUri() {
		return (Uri) previousPoints;
	}

	@Override
	public final ClipDescription getDescription() {
		return (ClipDescription) currentPoints;
	}

	/**
	 * This constructor and the Object one ignore their argument and leave all three slots null.
	 */
	public PointerTracker(int unused) {
	}

	public PointerTracker(Object unused) {
	}

	public PointerTracker(Uri uri, ClipDescription description, Uri uri1) {
		this.startPoints = uri;
		this.currentPoints = description;
		this.previousPoints = uri1;
	}

	public PointerTracker(Cipher cipher) {
		this.currentPoints = cipher;
		this.startPoints = null;
		this.previousPoints = null;
	}

	public PointerTracker(Signature signature) {
		this.startPoints = signature;
		this.currentPoints = null;
		this.previousPoints = null;
	}

	public PointerTracker(Mac mac) {
		this.previousPoints = mac;
		this.currentPoints = null;
		this.startPoints = null;
	}

	public PointerTracker() {
		this.startPoints = new Hashtable();
		this.currentPoints = new Hashtable();
		this.previousPoints = new Hashtable();
	}


	/**
	 * Returns null for a negative index, or for one not stored by the last recordPointers call.
	 */
	public final TouchPoint getStartPoint(int idx) {
		if (idx > -1) {
			if (((Hashtable) startPoints).containsKey(idx)) {
				return (TouchPoint) ((Hashtable) startPoints).get(idx);
			}
		}
		return null;
	}

	public final void recordPointers(MotionEvent event) {
		// clearAll also empties the current and previous tables, so the next updatePointers starts
		// a fresh trail.
		this.clearAll();
		for (int i = 0; i < event.getPointerCount(); i++) {
			// The loop counter is passed as a pointer id. An id with no pointer yields -1 and is
			// skipped, and entries are keyed by the resulting index.
			int pointerIndex = event.findPointerIndex(i);
			if (pointerIndex > -1) {
				float touchX = event.getX(pointerIndex);
				float touchY = event.getY(pointerIndex);
				((Hashtable) startPoints).put(pointerIndex, new TouchPoint(touchX, touchY));
			}
		}
	}

	/**
	 * The first update for a pointer stores only a current point. Later updates copy the old
	 * current position into previous before overwriting current. For example, moves to (10,5) then
	 * (12,7) leave previous (10,5) and current (12,7).
	 */
	public final void updatePointers(MotionEvent evt) {
		for (int i = 0; i < evt.getPointerCount(); i++) {
			int pointerIndex = evt.findPointerIndex(i);
			if (pointerIndex > -1) {
				float x = evt.getX(pointerIndex);
				float y = evt.getY(pointerIndex);
				TouchPoint prevPt;
				if (((Hashtable) currentPoints).containsKey(pointerIndex)) {
					TouchPoint pt = (TouchPoint) ((Hashtable) currentPoints).get(pointerIndex);
					if (((Hashtable) previousPoints).containsKey(pointerIndex)) {
						prevPt = (TouchPoint) ((Hashtable) previousPoints).get(pointerIndex);
						// Stored TouchPoint objects are changed in place, so a point returned
						// earlier by getCurrentPoint shows the new values.
						prevPt.x = pt.x;
						prevPt.y = pt.y;
					} else {
						((Hashtable) previousPoints).put(pointerIndex, new TouchPoint(pt.x, pt.y));
					}
					pt = (TouchPoint) ((Hashtable) currentPoints).get(pointerIndex);
					pt.x = x;
					pt.y = y;
				} else {
					((Hashtable) currentPoints).put(pointerIndex, new TouchPoint(x, y));
				}
			}
		}
	}

	public final void clearAll() {
		((Hashtable) currentPoints).clear();
		((Hashtable) previousPoints).clear();
		((Hashtable) startPoints).clear();
	}

	public final TouchPoint getCurrentPoint(int idx) {
		if (idx > -1) {
			if (((Hashtable) currentPoints).containsKey(idx)) {
				return (TouchPoint) ((Hashtable) currentPoints).get(idx);
			}
		}
		return null;
	}
}
