/*
 * Shows a web page inside a workspace fragment, with a title bar whose views are kept in the
 * shared rowViews holder. onCreateView inflates the layout and binds each view, and onViewCreated
 * wires the back buttons. It then detaches both title bars, re-adds only the one that suits the
 * navigation mode and account type, and sets up the WebView. The page address arrives through
 * onExtraData or onExtraDataWithFlag and is posted to the UI as a UiTextTask on resume, or at once
 * when the flag is set. onTitleUpdate reapplies theme colours and images, and refreshTitle writes
 * the caption into both title labels.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.StringUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.cell.UiTextTask;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.quote2.ClickHandler;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.Theme;
import app.ui.ClickDispatcher;
import app.ui.RowViews;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

public class BrowserFragment extends WorkspaceFragment
{
	public static final int NO_FLAGS= 0;

	public String url= null;
	public String title= null;

	/**
	 * Holds the views bound in onCreateView, under slot names that do not match their content:
	 * divider holds the WebView, while rightIcon and selectedMarker hold the classic and Mx title
	 * bars.
	 */
	public final RowViews rowViews= new RowViews(1);

	/**
	 * Each view is null-checked because findViewById returns null for an id missing from the
	 * layout. Both title bars are themed even though at most one stays attached.
	 */
	@Override
	public final void onTitleUpdate(Theme paramTheme)
	{
		super.onTitleUpdate(paramTheme);

		if (this.views.bodyView != null)
		{
			this.views.bodyView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		}

		if (this.rowViews.rightIcon != null)
		{
			this.rowViews.rightIcon.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
		}

		if (this.rowViews.leftIcon != null)
		{
			((ImageView) this.rowViews.leftIcon).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
		}

		if (this.rowViews.badge != null)
		{
			((CustImageButton) this.rowViews.badge).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
		}

		if (this.rowViews.titleText != null)
		{
			this.rowViews.titleText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
		}
		if (this.rowViews.valueText != null)
		{
			this.rowViews.valueText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
		}
		if (this.rowViews.selectedMarker != null)
		{
			this.rowViews.selectedMarker.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
		}
		if (this.rowViews.footer != null)
		{
			((CustImageButton) this.rowViews.footer).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
		}
	}

	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
	{
		// Inflated with attachToRoot false, so the fragment framework attaches the returned view
		// itself.
		View localView= paramLayoutInflater.inflate(LayoutRes.browser_view_ctrl, paramViewGroup, false);

		// The root must be a ViewGroup, because onViewCreated removes title bars from it and adds
		// them back.
		this.views.bodyView= ((ViewGroup) localView);

		this.rowViews.titleText= ((TextView) localView.findViewById(ViewIds.lbl_Title));

		this.rowViews.leftIcon= ((ImageView) localView.findViewById(ViewIds.imgTitleTop));

		this.rowViews.rightIcon= ((RelativeLayout) localView.findViewById(ViewIds.viewTitle));

		this.rowViews.badge= ((CustImageButton) localView.findViewById(ViewIds.btn_Back));

		this.rowViews.divider= ((WebView) localView.findViewById(ViewIds.webView));

		// The progress bar is stored in both holders, so views.progressBar and rowViews.arrow
		// reach the same widget.
		this.views.progressBar= this.rowViews.arrow= ((ProgressBar) localView.findViewById(ViewIds.progressBar));

		this.rowViews.selectedMarker= ((RelativeLayout) localView.findViewById(ViewIds.viewTitleMx));

		this.rowViews.valueText= ((TextView) localView.findViewById(ViewIds.lblTitleMx));

		this.rowViews.background= ((ImageView) localView.findViewById(ViewIds.imgLogo));

		this.rowViews.footer= ((CustImageButton) localView.findViewById(ViewIds.btn_BackMx));

		return localView;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	/**
	 * Chooses a string resource when the page type calls for one and otherwise uses the title
	 * field. The same text goes to both the classic and the Mx title labels, so whichever bar is
	 * attached shows it.
	 */
	public final void refreshTitle()
	{
		// Page type 67 takes its caption from the open-account menu string
		int resId= 0;
		if (this.mainType.ordinal() == 67)
		{
			resId= StringRes.TT_MENU_OPEN_ACCOUNT;
		}

		String str;
		// resId 0 serves as the no-resource marker, since 0 is never a valid Android resource id.
		if (resId != 0)
		{
			str= MarketUtils.getStringRes(resId);
		}
		else
		{
			str= this.title;
		}
		setTextLater(this.rowViews.titleText, str);
		setTextLater(this.rowViews.valueText, str);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Posts the stored address on every resume; a url that was never set or is empty posts
		// nothing.
		if (!StringUtil.isEmpty(this.url))
		{
			MarketUtils.postToUi(new UiTextTask(this, this.url, 6));
		}
	}

	@Override
	public final void G1()
	{
		// Besides setting E, this wipes the WebView's navigation history and cache; passing true
		// to clearCache also removes the disk cache, not only memory.
		this.E= true;
		if (this.rowViews.divider != null)
		{
			((WebView) this.rowViews.divider).clearHistory();
			((WebView) this.rowViews.divider).clearCache(true);
		}
	}

	/**
	 * Stores the caption and redraws it at once. For page type 67 the stored title is kept but not
	 * shown.
	 */
	public final void setTitle(String paramString)
	{
		this.title= paramString;
		refreshTitle();
	}

	@Override
	public final void onViewCreated(View paramView, Bundle paramBundle)
	{
		super.onViewCreated(paramView, paramBundle);

		// The two back buttons get different listeners: the classic one a ClickHandler with code
		// 7, the Mx one a ClickDispatcher with code 11.
		if (this.rowViews.badge != null)
		{
			((CustImageButton) this.rowViews.badge).setOnClickListener(new ClickHandler(7, this));
		}

		if (this.rowViews.footer != null)
		{
			((CustImageButton) this.rowViews.footer).setOnClickListener(new ClickDispatcher(11, this));
		}

		// Both title bars are first removed from the root, so that at most one is added back
		// below; otherwise the inflated layout would keep both.
		RelativeLayout localRelativeLayout= (RelativeLayout) this.rowViews.selectedMarker;

		if (localRelativeLayout != null)
		{
			((ViewGroup) this.views.bodyView).removeView(localRelativeLayout);
		}

		if (this.rowViews.rightIcon != null)
		{
			((ViewGroup) this.views.bodyView).removeView((RelativeLayout) this.rowViews.rightIcon);
		}

		// Example: with popup navigation and a Compact account, localRelativeLayout ends up null,
		// so no bar is added and the WebView gets no BELOW rule.
		AccountType localAccountType= this.subType;

		boolean bool= localAccountType.equals(AccountType.Compact);

		// Popup navigation uses the Mx title bar (none in compact mode), otherwise the classic one
		if (sUsePopupNavigation)
		{
			if (localAccountType != AccountType.Compact)
			{
				localRelativeLayout= (RelativeLayout) this.rowViews.selectedMarker;
			}
			else
			{
				localRelativeLayout= null;
			}
		}
		else
		{
			localRelativeLayout= (RelativeLayout) this.rowViews.rightIcon;
		}

		// addView appends the bar as the last child, so by default it is drawn above earlier
		// children such as the WebView.
		if (localRelativeLayout != null)
		{
			((ViewGroup) this.views.bodyView).addView(localRelativeLayout);
		}

		// Settings, placement and the ProgressChromeClient and PageViewClient callbacks are
		// installed only when the WebView was found. Both callbacks receive this fragment.
		if (this.rowViews.divider != null)
		{
			WebSettings localWebSettings= ((WebView) this.rowViews.divider).getSettings();

			// Zoom controls and JavaScript are turned on for every page this fragment loads.
			localWebSettings.setSupportZoom(true);

			localWebSettings.setBuiltInZoomControls(true);

			localWebSettings.setJavaScriptEnabled(true);

			if (localRelativeLayout != null)
			{
				// Place the page below the title bar
				RelativeLayout.LayoutParams localLayoutParams= (RelativeLayout.LayoutParams) ((WebView) this.rowViews.divider)
						.getLayoutParams();
				localLayoutParams.addRule(RelativeLayout.BELOW, localRelativeLayout.getId());
				((WebView) this.rowViews.divider).setLayoutParams(localLayoutParams);
			}

			((WebView) this.rowViews.divider).setWebChromeClient(new ProgressChromeClient(this));

			((WebView) this.rowViews.divider).setWebViewClient(new PageViewClient(this));
		}

		// bool was read from subType before the branch. In classic mode a Compact account still
		// has the classic bar added and laid out, and then hidden with GONE so it takes no space.
		if (bool)
		{
			if (this.rowViews.rightIcon != null)
			{
				this.rowViews.rightIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onExtraData(Object paramObject)
	{
		// Passes the flag as false, so a new address is only stored and waits for onResume to post
		// it.
		onExtraDataWithFlag(paramObject, false);
	}

	@Override
	public final void onExtraDataWithFlag(Object paramObject, boolean paramBoolean)
	{
		// A payload that is not a String leaves url unchanged; only the flag decides whether
		// anything is posted.
		if (paramObject instanceof String)
		{
			this.url= ((String) paramObject);
			if (url == null)
			{
				this.url= "";
			}
		}
		// With the flag set, the address is posted now rather than at the next onResume; an empty
		// address posts nothing.
		if (paramBoolean)
		{
			if (!StringUtil.isEmpty(this.url))
			{
				MarketUtils.postToUi(new UiTextTask(this, this.url, 6));
			}
		}
	}

	@Override
	public final void onAttach(Context paramContext)
	{
		super.onAttach(paramContext);
	}

	@Override
	public final void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
	}

	@Override
	public final void I1()
	{
		// Only sets E; unlike G1, it leaves the WebView history and cache alone.
		this.E= true;
	}

	@Override
	public final void onChanged(ObserverRegistry paramObserverRegistry, ColumnType paramBaseType)
	{
		super.onChanged(paramObserverRegistry, paramBaseType);
	}

	@Override
	public final void onDataChanged(Language paramLanguage)
	{
		// The base title is updated first, and then refreshTitle resolves the caption again, so a
		// caption taken from a resource is looked up anew.
		this.updateTitle();
		this.refreshTitle();
	}
}
