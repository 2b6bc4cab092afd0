/*
 * Builds the status bar entirely in code as stacked RelativeLayout children: a full-size
 * background view, an indicator layout pinned left, the settings button pinned right, and a
 * content layout left of the button that overlays a message text and a centred spinner. The
 * button's visibility is fixed when the view is attached, from whether listener is set by then.
 * applyLanguage and applyTheme store their value and call refresh, which reads the info connection
 * state and hands the resulting flags to a task posted to the UI thread.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.language.Language;
import app.types.ConnectionState;
import app.types.Theme;
import app.ui.ViewActionListener;
import app.ui4.BaseView;
import app.ui4.ColumnViews;
import app.ui4.OnStatusViewListener;
import app.ui4.StatusUpdateTask;

/**
 * Status bar of the TC shell: an optional indicator at the left, the connection state (a spinner
 * while connecting, else the message) and a settings button at the right, which is reported to
 * listener.
 */
public class UCStatusView extends BaseView {
	/**
	 * Holds the child views the constructor creates, so the other methods reach them through this
	 * object rather than by id lookup.
	 */
	public final ColumnViews views = new ColumnViews(null);
	public OnStatusViewListener listener;
	/** Whether the indicator is shown at the left, with the content placed right of it. */
	public boolean indicatorsShown;
	public Language language;
	public Theme theme;

	public UCStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View bar = new View(context);
		views.statusBar = bar;
		addView(bar, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		RelativeLayout indicatorLayout = new RelativeLayout(context);
		indicatorLayout.setId(View.generateViewId());
		// INVISIBLE, unlike GONE, still takes its width in the layout, so the hidden indicator
		// keeps its space at the left.
		indicatorLayout.setVisibility(View.INVISIBLE);
		views.indicatorLayout = indicatorLayout;
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(indicatorLayout, indicatorParams);
		CustImageButton indicatorButton = new CustImageButton(context, null);
		indicatorButton.setId(View.generateViewId());
		indicatorButton.setBackground(null);
		indicatorButton.setVisibility(View.INVISIBLE);
		views.indicatorButton = indicatorButton;
		indicatorLayout.addView(indicatorButton, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		CustImageButton settingsButton = new CustImageButton(context, null);
		// The generated id is required: the content layout's LEFT_OF rule below points at this
		// button by id.
		settingsButton.setId(View.generateViewId());
		settingsButton.setBackground(null);
		// Action kind 9 carries this view, so the click is handled outside this class.
		settingsButton.setOnClickListener(new ViewActionListener(9, this));
		views.settingsButton = settingsButton;
		RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		settingsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(settingsButton, settingsParams);

		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setId(View.generateViewId());
		views.contentLayout = contentLayout;
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The content ends at the button's left edge; with the button only INVISIBLE, that width
		// stays reserved even when no listener is set.
		contentParams.addRule(RelativeLayout.LEFT_OF, settingsButton.getId());
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(contentLayout, contentParams);
		TextView message = new TextView(context);
		message.setGravity(Gravity.CENTER_VERTICAL);
		message.setSingleLine(true);
		views.messageView = message;
		views.contentView = message;
		contentLayout.addView(message, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Shares the content layout with the message and sits centred over it, starting hidden.
		ProgressBar loading = new ProgressBar(context);
		loading.setIndeterminate(true);
		loading.setVisibility(View.INVISIBLE);
		views.loadingView = loading;
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(loading, loadingParams);
	}

	/** A root that takes the settings button's report sets listener first (TC); MX's sets none, so it has no button. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This is decided on each attach only, so a listener assigned after the view is attached
		// leaves the button hidden until the next attach.
		views.settingsButton.setVisibility(listener != null ? View.VISIBLE : View.INVISIBLE);
	}

	public final void applyLanguage(Language value) {
		language = value;
		refresh();
	}

	public final void applyTheme(Theme value) {
		theme = value;
		((CustImageButton) views.settingsButton).setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_INFOBAR_BTN_SETTING));
		views.messageView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP));
		refresh();
	}

	/**
	 * Shows the state of the info connection: the spinner while it connects, the bar hidden
	 * until it is online.
	 */
	public final void refresh() {
		// Read afresh on every call, so each refresh shows the session's current state.
		ConnectionState state = SessionState.getInstance().infoConnStatus;
		// Send counts as connecting: a state of Send gives connecting true and connected false,
		// the same flags as Connecting.
		boolean connecting = state == ConnectionState.Connecting || state == ConnectionState.Send;
		boolean connected = state == ConnectionState.Connected;
		// The view changes are not made here but posted with the status background colour and both
		// flags, so refresh itself touches no view.
		MarketUtils.postToUi(new StatusUpdateTask(this, MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS),
				Boolean.valueOf(connecting), Boolean.valueOf(connected)));
	}
}
