/*
 * Checks an anchor view's size on each global layout and resizes the owning fragment's container
 * when the width or height differs from the last values cached on RightSubTicketRootFragment.
 */
package app.rightsub2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.api.MarketUtils;
import app.workspace.RowHolder;
import app.workspace.WorkspaceFragment;

public final class RightSubSizeListener
implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final RightSubTicketRootFragment fragment;
	public final View anchorView;

	public RightSubSizeListener(RightSubTicketRootFragment fragment, View anchorView)
	{
		this.fragment = fragment;
		this.anchorView = anchorView;
	}

	@Override
	public void onGlobalLayout()
	{
		final View v = this.anchorView;
		boolean isChanged = false;

		// 驗證變動
		final int bidW = v.getWidth();
		final int bidH = v.getHeight();

		RightSubTicketRootFragment fragment = this.fragment;
		// cachedBidRank holds the anchor width and cachedAskRank its height; for example, cached
		// 300x400 against a new 300x420 updates only the height but still counts as a change.
		if(fragment.cachedBidRank != bidW)
		{
			fragment.cachedBidRank = bidW;
			isChanged = true;
		}
		if(fragment.cachedAskRank != bidH)
		{
			fragment.cachedAskRank = bidH;
			isChanged = true;
		}

		// 需要重設大小
		if(isChanged)
		{
			final int sheetW = fragment.cachedBidRank;
			final int sheetH = fragment.cachedAskRank;

			final RowHolder views = fragment.views;
			// Each change adds a new RightSubLayoutRemover, which removes itself once the resized
			// container has been measured.
			ViewTreeObserver vto = (views.container != null)?
				views.container.getViewTreeObserver() : null;
			if(vto != null)
			{
				vto.addOnGlobalLayoutListener(new RightSubLayoutRemover(fragment));
			}

			View parentView = views.container;
			ViewGroup.LayoutParams param = (parentView != null)?
				parentView.getLayoutParams() : null;
			if(param != null)
			{
				param.width = MarketUtils.getSettingIndex(420);
				// Height is getSettingIndex(650) while WorkspaceFragment.sHasPendingAction is set;
				// otherwise it is the new anchor height plus getSettingIndex(50).
				param.height = (WorkspaceFragment.sHasPendingAction?
					MarketUtils.getSettingIndex(650) :
					sheetH + MarketUtils.getSettingIndex(50));
				views.container.setLayoutParams(param);
			}
		}
	}
}
