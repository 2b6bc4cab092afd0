/*
 * Hosts a pager of portfolio summaries with a page indicator, keeping a copy of the portfolio list
 * and the current page index. setDataContext copies the list, resets currentPage to the first page
 * when it is out of range and calls onRefresh. onRefresh posts a refresh step, a page-progress
 * task and a follow-up task to the UI thread. updateItems and onDataUpdate walk the summary views
 * held by dataContext to redo their labels and theme styling.
 */
package com.taltelin.mobilecore.mxworkspace.portfolio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.viewpager2.widget.ViewPager2;

import app.api.MarketUtils;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.g2ff.TaskRunnable;

import app.language.Language;

import app.pager.PagerState;
import app.pager.PortfolioPageCallback;

import app.ui.PortfolioSummaryView;
import app.ui.PortfolioViews;
import app.ui.ViewUpdateTask;
import app.ui.tasks.PagerProgressRunnable;
import app.ui.widget.LayoutAdapter;

import app.ui4.BaseView;

import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import java.util.ArrayList;

import app.types.Theme;

public class PortfolioMiniView extends BaseView
{
	public static final int DEFAULT_PAGE = 0;
	public WorkspaceFragment workspace;
	/**
	 * Holds the pager, the indicator and the page-change callback; the callback is created once in
	 * the constructor.
	 */
	public final PagerState pagerState = new PagerState();
	/**
	 * Copy of the list passed to setDataContext, locked while it is rewritten.
	 */
	public final ArrayList portfolios = new ArrayList();
	public LayoutAdapter dataContext = null;
	//attribs:
	public int currentPage = DEFAULT_PAGE;
	public boolean scrollEnabled = true;

	//std ctr
	public PortfolioMiniView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		{
			View contentView = inflater.inflate(LayoutRes.portfolio_mini_view, this, true);
			pagerState.pager = (ViewPager2)contentView.findViewById(ViewIds.viewPager);
			pagerState.indicator = (CustPageIndicator)contentView.findViewById(ViewIds.viewIndicator);
		}
		if (pagerState.listener == null)
		{
			pagerState.listener = new PortfolioPageCallback(this, 1);
		}
		if (pagerState.pager != null)
		{
			// Registered only when the pager exists; without one, page changes are never reported.
			pagerState.pager.registerOnPageChangeCallback(pagerState.listener);
		}
	}

	@Override
	public final void onRefresh()
	{
		MarketUtils.postToUi(new DeferredRefreshStep(7, this));
		final int p = currentPage;
		// The progress task is posted only for a valid page; with no portfolios, page 0 fails 0 <
		// 0 and is skipped.
		if (p >= 0 && p < portfolios.size())
		{
			MarketUtils.postToUi(new PagerProgressRunnable(this, p, false, 0));
		}
		MarketUtils.postToUi(new TaskRunnable(3, this));
	}
	public final void updateItems(Language language)
	{
		if (this.dataContext != null)
		{
			for (Object element : this.dataContext.items)
			{
				View item = (View)element;
				// Only PortfolioSummaryView items are updated; other views in the adapter are
				// skipped.
				if (item instanceof PortfolioSummaryView)
				{
					PortfolioSummaryView cooView = (PortfolioSummaryView)item;
					{
						PortfolioViews views = cooView.views;
						final String text = MarketUtils.getStringRes(StringRes.LBL_PNL);
						cooView.setText2(views.capProfitLabel, text);
						// Both values come from setting index 24 and go to a ViewUpdateTask posted
						// to the UI thread.
						final int layoutSetting = MarketUtils.getSettingIndex(24);
						final int secondSetting = MarketUtils.getSettingIndex(24);
						MarketUtils.postToUi(new ViewUpdateTask(cooView, layoutSetting, secondSetting, 0));
						if (views.loginView != null)
						{
							// The login view's subscribe text is refreshed too, when that view
							// exists.
							views.loginView.updateSubscribeText();
						}
					}
				}
			}
		}
	}
	public final void onDataUpdate(Theme theme)
	{
		//apply theme:
		if (this.dataContext != null)
		{
			for (Object element : this.dataContext.items)
			{
				View item = (View)element;
				if (item instanceof PortfolioSummaryView)
				{
					PortfolioSummaryView view = (PortfolioSummaryView)item;
					view.applyStyle(theme);
				}
			}
		}
		// The indicator is not among the adapter items, so its drawable is reapplied separately.
		if (pagerState.indicator != null)
		{
			pagerState.indicator.setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
		}
	}
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	//#region PUBLIC interface
	public void setDataContext(ArrayList value)
	{
		//set-up pager:
		synchronized (this.portfolios)
		{
			// Cleared and refilled under one lock; a null or empty value leaves the list empty.
			if (this.portfolios.size() > 0)
			{
				this.portfolios.clear();
			}
			if (value != null && value.size() > 0)
			{
				this.portfolios.addAll(value);
			}
		}
		// For example, 3 portfolios with currentPage 5 resets to page 0; an empty list also gives
		// 0.
		if (this.portfolios.size() <= currentPage)
		{
			currentPage = DEFAULT_PAGE;
		}
		// Refresh runs even when the list is unchanged.
		this.onRefresh();
	}
}
