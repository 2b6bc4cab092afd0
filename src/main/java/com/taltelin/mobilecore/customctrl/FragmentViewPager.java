/*
 * Lets page content keep touches that would otherwise become pager swipes. Before the pager
 * intercepts, the current page's descendant view groups are searched for one whose exact class is
 * listed in exceptViewGroupClasses and whose visible on-screen area contains the touch, and if one
 * matches, the event is left to the children. The list starts with UCChartMiniView and can be
 * replaced through setExceptViewGroupClass, and interceptEnabled turns interception off entirely.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui2.PagerPageListener;

import ui.viewpager.ViewPagerHolder;

/**
 * 触摸落在排除类型的视图组上时不拦截的ViewPager
 */
public class FragmentViewPager extends ViewPagerHolder{
	
	/**
	 * Holds Class objects compared by exact equality, so subclasses of a listed class are not
	 * excluded.
	 */
	@SuppressWarnings("rawtypes")
	public final ArrayList exceptViewGroupClasses = new ArrayList();
	
	public int currPosition = 0, touchCount = 0;
	public boolean interceptEnabled = true;
	
	@SuppressWarnings("unchecked")
	public FragmentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()){
			exceptViewGroupClasses.add(UCChartMiniView.class);
			addPageListener(new PagerPageListener(this, 0));
		}
	}
	
	/**
	 * 递归视图组件，过滤掉不受ViewPager左右滑动管控的对象类型
	 */
	@SuppressWarnings("rawtypes")
	public final boolean hitTestExceptGroups(ViewGroup viewGroup, float x, float y){
		// The given group itself is never tested, only its descendants; unmatched child groups are
		// searched recursively, so a match at any depth returns true, and a matched group's own
		// children are not searched.
		if(viewGroup == null)
			return false;
		boolean result = false;
		final int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = viewGroup.getChildAt(i);
			if(child instanceof ViewGroup){
				ViewGroup childGroup = (ViewGroup) child;
				boolean yes = false;
				Iterator it = exceptViewGroupClasses.iterator();
				while(it.hasNext()){
					yes = childGroup.getClass().equals((Class) it.next());
					if(yes) break;
				}
				if(yes){
					if (child != null) {
						Rect rect = new Rect();
						child.getGlobalVisibleRect(rect);
						// Compares the group's global visible rectangle with the raw screen
						// coordinates truncated to ints.
						result |= rect.contains((int) x, (int) y);						
					}else
						result = false;
				}
				else
					result |= hitTestExceptGroups(childGroup, x, y); // 递归子ViewGroup
			}
		}
		return result;
	}
	
	/**
	 * 获取当前切换页面<br/>
	 */
	public final int getCurrPosition(){
		return currPosition;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent e) {
		boolean result = false;
		// With interception disabled the pager never takes events from its children, not even for
		// its own swipe.
		if(!interceptEnabled) return result;
		// The child at index currPosition is taken as the current page; a missing child gives
		// null, which hit-tests as false and leaves normal interception.
		ViewGroup pageTarget = (ViewGroup) getChildAt(currPosition);
		if(!hitTestExceptGroups(pageTarget, e.getRawX(), e.getRawY()))
			result = super.onInterceptTouchEvent(e);
		return result;
	}
	
	/**
	 * @param viewGroupClasses 设置在ViewPager左右滑动中管控排除的视图组件类型
	 */
	@SuppressWarnings("unchecked")
	public final void setExceptViewGroupClass(@SuppressWarnings("rawtypes") Class... viewGroupClasses){
		// Replaces the whole list, including the default entry; null entries are skipped, and a
		// null or empty argument leaves no exclusions.
		synchronized (exceptViewGroupClasses) {
			if(exceptViewGroupClasses.size() > 0)
				exceptViewGroupClasses.clear();
			if(viewGroupClasses != null && viewGroupClasses.length > 0){
				@SuppressWarnings("rawtypes")
				Class temp = null;
				for (Class c : viewGroupClasses) {
					temp = c;
					if(temp != null) exceptViewGroupClasses.add(temp);
				}
			}
		}
	}
}
