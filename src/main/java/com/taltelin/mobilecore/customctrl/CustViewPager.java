/*
 * Adds gesture recognition on top of a view pager's own paging. Touch events pass through
 * onInterceptTouchEvent and onTouchEvent, which feed pointer start and current positions into
 * touchTracker, classify them into a TouchGesture and report finished gestures to listener. A
 * large two-finger pinch together calls onPageReset, a wide spread calls onPageIdle, and a double
 * tap calls onPageReady. Each of these sets gestureState to Done, which blocks further handling
 * until a single-pointer up or a new single-pointer down resets it. Behaviour branches on the
 * ordinal of viewMode, and gestureState and AppBaseDelegate.activePointers are static, so every
 * instance shares them.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.api.MarketUtils;

import app.auth.PointerTracker;

import app.delegate.AppBaseDelegate;

import app.delegate.StyleIds;

import app.ui2.CallbackDispatcher;

import app.ui2.PagerListener;

import app.ui2.SelectionMode;

import app.ui2.TouchGesture;

import geom.TouchPoint;

import ui.viewpager.ViewPagerHolder;

public class CustViewPager extends ViewPagerHolder {

	/**
	 * Adds 50 ms of slack to the platform double-tap window; with a 300 ms platform value, a
	 * second tap must come within 350 ms of the first for handleTapEvent to accept it.
	 */
	public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout() + 50;
	static {
		// return value not used
		MarketUtils.getSettingIndex(0);
	}
	/**
	 * Converted once at class load; the classifiers add touchSlop to each of these, so a larger
	 * touchSlop widens every threshold.
	 */
	public static final int slideThreshold = MarketUtils.getSettingIndex(25), 
			slideMinDistance = MarketUtils.getSettingIndex(10),
			slideMaxSpread = MarketUtils.getSettingIndex(10);
	
	/**
	 * The constructor replaces this with the platform's scaled touch slop through the same
	 * conversion, so this default only remains in edit mode.
	 */
	public int touchSlop = MarketUtils.getSettingIndex(15);
	/**
	 * Holds the start and current position of each pointer; start points are re-recorded on each
	 * down or pointer-down, so every delta is measured from the latest finger placement.
	 */
	public final PointerTracker touchTracker = new PointerTracker();
	public PagerListener listener;
	/**
	 * Stays None when no attributes are supplied; the switches below branch on its ordinal, so
	 * reordering SelectionMode changes behaviour.
	 */
	public SelectionMode viewMode = SelectionMode.None;
	/**
	 * Pointer count of the last event seen by either touch handler; canScroll reads it.
	 */
	public int pointerCount = 0;
	/**
	 * Pending first tap of a double tap; cleared after a second tap is evaluated or when
	 * handleTapEvent receives -1.
	 */
	public TouchPoint lastTapPoint = null;
	public int lastPos = 0;
	public long lastTapTime = 0;
	/**
	 * Static, so one gesture state is shared by all instances; None means not yet classified, Done
	 * means a gesture already fired in this touch sequence.
	 */
	public static TouchGesture gestureState = TouchGesture.None;
	/**
	 * Set when onInterceptTouchEvent has already handled an up or multi-pointer event, so
	 * onTouchEvent skips tap and pinch handling if it gets the same event; onTouchEvent clears it
	 * after every event.
	 */
	public boolean multiTouched = false;
	
	public CustViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Edit-mode previews skip attribute reading, the slop lookup and listener registration.
		if(!isInEditMode()){
	    	if(attrs!=null){
		    	TypedArray ta = context.obtainStyledAttributes(attrs, StyleIds.CustViewPager);
		    	int mode = ta.getColor(StyleIds.CustViewPager_vpMode, 0);
		    	ta.recycle();
		    	// Any attribute value other than 1, including the default 0, selects OnePoint.
		    	viewMode = (mode==1) ? SelectionMode.TwoPoint : SelectionMode.OnePoint;
	    	}		
			touchSlop = MarketUtils.getSettingIndex(ViewConfiguration.get(context).getScaledTouchSlop());
			addPageListener(new CallbackDispatcher(0, this));
		}
	}
	
	/**
	 * Returns TouchGesture.Slide1F if single-touch, horizontal one-point slide is detected.<br/>
	 * Returns TouchGesture.None otherwise.
	 */
	private TouchGesture getOnePtActionFromTouchMgr(){
		// Slide1F needs the first pointer's horizontal travel to exceed touchSlop plus
		// slideThreshold; if those were 15 and 25, a move of 41 qualifies and 40 does not.
		// Vertical travel is ignored.
		TouchGesture action = TouchGesture.None;
		final PointerTracker pt = touchTracker;
		TouchPoint delta = TouchPoint.between(pt.getStartPoint(0), pt.getCurrentPoint(0));
		if(delta!=null && Math.abs(delta.x)-(touchSlop+slideThreshold)>0)
			action = TouchGesture.Slide1F;
		return action;
	}
	
	/**
	 * Returns TouchGesture.Slide2F, PinchIn, PinchOut or PinchOut2F, if a two-point slide/span gesture is detected.<br/>
	 * Returns TouchGesture.None otherwise.
	 */
	private TouchGesture getTwoPtsActionFromTouchMgr(){

		// A null from any TouchPoint.between call leaves the result None.
		TouchGesture action = TouchGesture.None;
		final PointerTracker pt = touchTracker;
		TouchPoint slide1 = TouchPoint.between(pt.getStartPoint(0), pt.getCurrentPoint(0));
		TouchPoint slide2 = TouchPoint.between(pt.getStartPoint(1), pt.getCurrentPoint(1));
		TouchPoint span1 = TouchPoint.between(pt.getCurrentPoint(0), pt.getCurrentPoint(1));
		TouchPoint span2 = TouchPoint.between(pt.getStartPoint(0), pt.getStartPoint(1));
		if(slide1!=null && slide2!=null && span1!=null && span2!=null){
			float slidingTouchSize = Math.max(slide1.getDistance(), slide2.getDistance());
			float diffInSlideIntensity = Math.abs(slide1.getDistance() - slide2.getDistance());								
			// Start span minus current span: positive when the fingers have moved together,
			// negative when they spread apart.
			float spanGrowth = span2.getDistance() - span1.getDistance(); 
			// Which pinch is reported depends on the mode ordinal, and other ordinals leave None.
			// Span changes within touchSlop are tested as a two-finger slide instead: the longer
			// travel must exceed slideMinDistance plus touchSlop and the two travels must differ
			// by less than slideMaxSpread plus touchSlop; with 10, 10 and 15 that means travel
			// over 25 and a difference under 25.
			if(Math.abs(spanGrowth)>touchSlop){
				if(spanGrowth>0){
					if(viewMode.ordinal()==1){
						action = TouchGesture.PinchIn;
					}
				}else{
					if(viewMode.ordinal()==1){
						action = TouchGesture.PinchOut;
					}else if(viewMode.ordinal()==2){
						action = TouchGesture.PinchOut2F;
					}
				}
			}else if(slidingTouchSize>(slideMinDistance+touchSlop) && diffInSlideIntensity<(slideMaxSpread+touchSlop))
				action = TouchGesture.Slide2F;
		}
		return action;	
	}
	
	/**
	 * Uses getTwoPtsActionFromTouchMgr().<br/>
	 * only involved in PinchIn, PinchOut and PinchOut2F cases<br/>
	 */
	public final boolean handlePinchGesture(MotionEvent ev ){
		// Recording on pointer-down makes the second finger's landing the reference span; moves
		// classify only while gestureState is None, so the first classification holds for the rest
		// of the gesture.
		int state = ev.getActionMasked();
		PointerTracker trk = touchTracker;
		if(state==MotionEvent.ACTION_POINTER_DOWN){
			trk.clearAll();
			trk.recordPointers(ev);
		}else if(state==MotionEvent.ACTION_MOVE){
			trk.updatePointers(ev);
			if(gestureState==TouchGesture.None)
				gestureState = this.getTwoPtsActionFromTouchMgr();
		}
		// Returns true whenever a pinch state is active, even before a threshold is crossed; once
		// the state is Done it returns false.
		if(gestureState==TouchGesture.PinchIn || gestureState==TouchGesture.PinchOut || gestureState==TouchGesture.PinchOut2F){
			TouchPoint  pt1 = trk.getCurrentPoint(0), 
						pt2 = trk.getCurrentPoint(1);
			TouchPoint currentPoint = TouchPoint.between(pt1, pt2);
			TouchPoint d1 = TouchPoint.between(trk.getStartPoint(0), trk.getStartPoint(1));
			// sf is start span divided by current span and stays 1 if either span is missing or
			// zero. A start span of 210 and a current span of 90 gives about 2.33, above 2.1, so a
			// OnePoint PinchIn resets the page; 100 spreading to 150 gives about 0.67, below 0.72,
			// so a matching spread makes the page idle.
			float sf = 1.0f;
			if(d1!=null && currentPoint!=null && d1.getDistance()>0 && currentPoint.getDistance()>0)
				sf = d1.getDistance() / currentPoint.getDistance();
			// SelectionMode.OnePoint & TouchGesture.PinchIn are required
			if(sf>2.1f && viewMode==SelectionMode.OnePoint && gestureState==TouchGesture.PinchIn){	
				// Clearing the shared pointer count and marking Done stops further pinch, slide
				// and tap handling until the touch sequence ends.
				AppBaseDelegate.activePointers = 0;
				gestureState = TouchGesture.Done;
				if(listener!=null)
					listener.onPageReset();
			}else if(sf<0.72f 	&& (viewMode==SelectionMode.TwoPoint && gestureState==TouchGesture.PinchOut2F
								||  viewMode==SelectionMode.OnePoint && gestureState==TouchGesture.PinchOut)){		
				AppBaseDelegate.activePointers = 0;
				gestureState = TouchGesture.Done;
				if(listener!=null)
					listener.onPageIdle();
			}
			return true;
		}else
			return false;
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// A lone pointer going down starts a new sequence: gestureState returns to None and, in
		// the two-point modes, the shared pointer count is cleared.
		int state = ev.getActionMasked();
		pointerCount =ev.getPointerCount();
		if(pointerCount==1 && state==MotionEvent.ACTION_DOWN){
			gestureState = TouchGesture.None;
			if(viewMode==SelectionMode.TwoPoint || viewMode==SelectionMode.TwoPointCell)
				AppBaseDelegate.activePointers = 0;
		}
		// Stays false unless a branch claims the event; a false value still lets the pager's own
		// interception run at the end.
		boolean intercept = false;

		if(gestureState != TouchGesture.Done){		
			switch(viewMode.ordinal()){
			// Ordinal 0: single-pointer downs and ups are tracked for double taps, and any
			// multi-pointer event or an ongoing Slide2F is intercepted.
			case 0:
				AppBaseDelegate.activePointers = ev.getPointerCount();	
				if(pointerCount<2 && gestureState!=TouchGesture.Slide2F){
					state = ev.getActionMasked();
					if(state==MotionEvent.ACTION_DOWN){
						touchTracker.clearAll();
						touchTracker.recordPointers(ev);
					}
					else if(state==MotionEvent.ACTION_UP){
						// Marks the up as handled so onTouchEvent does not count the same tap a
						// second time.
						multiTouched = true;
						touchTracker.updatePointers(ev);
						intercept = handleTapEvent(ev.getEventTime());
					}
				}else{
					intercept = true;
				}
				break;
			// Ordinal 1: multi-pointer events go to pinch detection without intercepting, and a
			// single-pointer move is intercepted once it classifies as Slide1F.
			case 1:
				state = ev.getActionMasked();
				if(pointerCount>=2){
					multiTouched = true;
					handlePinchGesture(ev);
				}
				else if(state==MotionEvent.ACTION_DOWN){
					touchTracker.clearAll();
					touchTracker.recordPointers(ev);
				}else if(state==MotionEvent.ACTION_MOVE){
					touchTracker.updatePointers(ev);
					// Classification runs only while gestureState is None, so after Slide1F is
					// set, later moves do not intercept through this branch.
					if(ev.getActionMasked()==MotionEvent.ACTION_MOVE && gestureState==TouchGesture.None
							&& (gestureState = this.getOnePtActionFromTouchMgr())==TouchGesture.Slide1F)
						intercept = true;
				}else if(state==MotionEvent.ACTION_UP){
					multiTouched = true;
					intercept = handleTapEvent(ev.getEventTime());
				}
				break;
			// Ordinal 2: interception depends only on a state that onTouchEvent has already set.
			case 2:
				AppBaseDelegate.activePointers = ev.getPointerCount();	
				if(gestureState==TouchGesture.PinchOut2F || gestureState==TouchGesture.Slide2F)
					intercept = true;
				break;
			}
		}
		// Done after the switch so the branches above still see this sequence's final state.
		if(pointerCount==1 && (state==MotionEvent.ACTION_UP || state==MotionEvent.ACTION_POINTER_UP))
			gestureState = TouchGesture.None;
		if(!intercept)
			intercept = super.onInterceptTouchEvent(ev);
		return intercept;
	}
	
	
	@Override	
	public final boolean onTouchEvent(MotionEvent ev) {	
		int state = ev.getActionMasked();
		pointerCount = ev.getPointerCount();
		// cancel passes the event to the pager but reports it unconsumed; fire skips the pager and
		// reports it consumed; with neither, the pager's result is returned.
		boolean fire = false, cancel = false;
		if(gestureState != TouchGesture.Done){
			switch(viewMode.ordinal()){
			// Ordinal 0: a one-finger slide or single-point pinch in progress is cancelled.
			case 0:
				AppBaseDelegate.activePointers = ev.getPointerCount();	
				if(gestureState==TouchGesture.Slide1F || gestureState==TouchGesture.PinchIn || gestureState==TouchGesture.PinchOut)
					cancel = true;
				break;
			// Ordinal 1: a drop from two or more pointers to one, or a two-finger slide or spread,
			// is cancelled; otherwise pinch and tap tracking run unless the intercept path already
			// handled this event.
			case 1:
				if(AppBaseDelegate.activePointers>=2 && pointerCount==1)
					cancel = true;
				else if(gestureState==TouchGesture.Slide2F || gestureState==TouchGesture.PinchOut2F)
					cancel = true;
				else if(pointerCount>=2 && !multiTouched){
					fire = handlePinchGesture(ev);
				}
				else if(pointerCount==1){
					if(state==MotionEvent.ACTION_DOWN){
						touchTracker.clearAll();
						touchTracker.recordPointers(ev);
					}else if(state==MotionEvent.ACTION_UP && !multiTouched)
						handleTapEvent(ev.getEventTime());
					else if(state==MotionEvent.ACTION_MOVE){
						touchTracker.updatePointers(ev);
						if(ev.getActionMasked()==MotionEvent.ACTION_MOVE && gestureState==TouchGesture.None)
							gestureState = this.getOnePtActionFromTouchMgr();
					}
				}
				break;
			// Ordinal 2: two-pointer events go to pinch detection, and single-pointer moves are
			// consumed here unless a spread or two-finger slide is under way.
			case 2:
				AppBaseDelegate.activePointers = ev.getPointerCount();
				if(gestureState==TouchGesture.Slide1F || gestureState==TouchGesture.PinchIn || gestureState==TouchGesture.PinchOut)
					cancel = true;
				else if(pointerCount>=2){
					if(gestureState!=TouchGesture.Slide1F && gestureState!=TouchGesture.PinchIn && gestureState!=TouchGesture.PinchOut)
						fire = this.handlePinchGesture(ev);
				}else{
					if((state==MotionEvent.ACTION_MOVE&&(gestureState!=TouchGesture.PinchOut && gestureState!=TouchGesture.Slide2F))){
						fire = true;//预先捕获MOVE事件
					}
				}
				break;
			}
		}		
		// Cleared after every event so the flag only covers the event on which it was set.
		multiTouched = false;
		if(pointerCount==1 && (state==MotionEvent.ACTION_UP || state==MotionEvent.ACTION_POINTER_UP))
			gestureState = TouchGesture.None;
		if(cancel){
			super.onTouchEvent(ev);
			return false;
		}
		if(!fire){
			// An IllegalArgumentException from the pager is printed and the event is reported
			// unconsumed.
			try {
				fire = super.onTouchEvent(ev);
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return fire;
	}
	
	/**
	 * The first call stores the time and first-pointer position; a second call within
	 * doubleTapTimeout and within touchSlop plus 20 of the stored point returns true, marks the
	 * gesture Done and calls onPageReady. An eventTime of -1 clears the pending tap.
	 */
	public final boolean handleTapEvent(long eventTime){
		boolean result = false;
		if(eventTime != -1){
			// Both outcomes of a second tap clear the pending tap, so a third tap starts a new
			// pair. With a 350 window and a first tap at 1000, a tap at 1300 passes the time test,
			// while one at 1350 passes this check but fails the strict one below.
			if(lastTapTime>0 && eventTime - lastTapTime <=doubleTapTimeout){
				TouchPoint delta = 
						TouchPoint.between(touchTracker.getCurrentPoint(0), lastTapPoint);
				if (eventTime - lastTapTime < doubleTapTimeout && delta != null && delta.getDistance()
						< (touchSlop + 20)) {
					result = true;
				}
				lastTapTime = 0;
				lastTapPoint = null;
			} else {
				lastTapTime = eventTime;
				lastTapPoint = touchTracker.getCurrentPoint(0);
			}
		}else{
			lastTapTime = 0;
			lastTapPoint = null;
		}
		if(result){
			AppBaseDelegate.activePointers = 0;
			gestureState = TouchGesture.Done;
			if(listener!=null)
				listener.onPageReady();
		}
		return result;
	}
		
	/**
	 * For a nested ViewPagerHolder the result depends on mode and gesture state; any other view,
	 * or a case that does not return true, defers to the pager's own check.
	 */
	@Override
	public final boolean canScroll(int v, int dx, int x, View view, boolean checkV) {
		if(view instanceof ViewPagerHolder){
			switch(viewMode.ordinal()){
			case 0:
				if(gestureState!=TouchGesture.Slide2F)
					return true;
				break;
			case 1:
				// Reports the nested pager scrollable while two or more pointers are down, counted
				// here or in the shared count.
				if(pointerCount>=2 || (AppBaseDelegate.activePointers>=2))
					return true;
				break;
			case 2:
				if(gestureState!=TouchGesture.Slide2F || gestureState!=TouchGesture.PinchOut2F)
					return true;
				break;
			}
		}
		return super.canScroll(v, dx, x, view, checkV);
	}

	public int getLastPos() {
		return lastPos;
	}

	/**
	 * Only swaps the mode; gestureState, touchTracker and any pending tap keep their values.
	 */
	public void setMode(SelectionMode mode){
		viewMode = mode;
	}
}
