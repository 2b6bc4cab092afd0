/*
 * Shows a title and a block of text inside a workspace fragment, choosing the Mx or classic layout
 * from the popup navigation flag when the view is created. onCreateView binds the views into the
 * shared viewHolder, and onViewCreated wires the back button and hides the progress bar. onResume
 * writes url into the title label and title into the content label. Text arrives only through
 * onExtraData, which stores it in title.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.language.Language;
import app.quote2.ClickHandler;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;
import ui.chart.ChartViewHolder;

public class TextAreaFragment extends WorkspaceFragment
{
	public static final int NO_FLAGS= 0;

	public String url= null;
	public String title= null;

	/**
	 * leftPanel holds the content TextView and rightPanel holds the ProgressBar, which is why both
	 * are cast back at each use.
	 */
	public final ChartViewHolder viewHolder= new ChartViewHolder(1);

	@Override
	public final void onTitleUpdate(Theme paramTheme)
	{
		super.onTitleUpdate(paramTheme);

		if (this.views.bodyView != null)
		{
			this.views.bodyView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		}

		// The title bar gets a plain colour under popup navigation and a themed image otherwise,
		// matching the layout chosen in onCreateView.
		if (this.viewHolder.root != null)
		{
			if (sUsePopupNavigation)
			{
				this.viewHolder.root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
			}
			else
			{
				this.viewHolder.root.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
			}
		}

		if (this.viewHolder.iconView != null)
		{
			this.viewHolder.iconView.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
		}

		if (this.viewHolder.closeButton != null)
		{
			this.viewHolder.closeButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
		}

		if (this.viewHolder.titleText != null)
		{
			this.viewHolder.titleText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
		}

		// The content label uses the value text colour, while the title uses the top text colour.
		if (this.viewHolder.leftPanel != null)
		{
			((TextView) this.viewHolder.leftPanel).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
		}
	}

	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
	{
		int layoutRes;

		// sUsePopupNavigation is read here at view creation and again in onTitleUpdate. The layout
		// and its theming match only while the flag keeps the same value between the two calls.
		if (sUsePopupNavigation)
		{
			layoutRes= LayoutRes.mx_text_area_view_ctrl;
		}
		else
		{
			layoutRes= LayoutRes.text_area_view_ctrl;
		}

		View localView= paramLayoutInflater.inflate(layoutRes, paramViewGroup, false);

		this.views.bodyView= ((ViewGroup) localView);

		this.viewHolder.titleText= ((TextView) localView.findViewById(ViewIds.lbl_Title));

		this.viewHolder.iconView= ((ImageView) localView.findViewById(ViewIds.imgTitleTop));

		this.viewHolder.root= ((RelativeLayout) localView.findViewById(ViewIds.viewTitle));

		this.viewHolder.closeButton= ((CustImageButton) localView.findViewById(ViewIds.btn_Back));

		this.viewHolder.leftPanel= ((TextView) localView.findViewById(ViewIds.lblVal_Content));

		this.viewHolder.rightPanel= ((ProgressBar) localView.findViewById(ViewIds.progressBar));

		this.viewHolder.logoView= ((ImageView) localView.findViewById(ViewIds.imgIcon));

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

	@Override
	public final void onResume()
	{
		super.onResume();
		// Both labels are refilled on every resume, so text stored by onExtraData while the
		// fragment was paused appears when it comes back. url fills the title label, and title
		// fills the content label.
		setTextLater(this.viewHolder.titleText, this.url);
		setTextLater((TextView) this.viewHolder.leftPanel, this.title);
	}

	@Override
	public final void G1()
	{
		// Only sets E; this fragment holds no WebView to clear.
		this.E= true;
	}

	@Override
	public final void onViewCreated(View paramView, Bundle paramBundle)
	{
		super.onViewCreated(paramView, paramBundle);
		if (this.viewHolder.closeButton != null)
		{
			this.viewHolder.closeButton.setOnClickListener(new ClickHandler(8, this));
		}

		// Alpha 0 makes the progress bar invisible while it keeps its space in the layout.
		if (this.viewHolder.rightPanel != null)
		{
			((ProgressBar) this.viewHolder.rightPanel).setAlpha(0.0F);
		}
	}

	@Override
	public final void onExtraData(Object paramObject)
	{
		// Data that is not a String is ignored and the current text stays. New text shows only at
		// the next onResume, since nothing is redrawn here.
		if (paramObject instanceof String)
		{
			this.title= ((String) paramObject);
			if (this.title == null)
			{
				this.title= "";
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
		// Only the base title is refreshed on a language change; the content text stays as stored.
		this.updateTitle();
	}
}
