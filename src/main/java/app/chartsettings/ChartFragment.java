/*
 * Shows a price chart and a quote header for one security, fed by quote and history objects handed
 * in from elsewhere. onExtraDataWithFlag parks incoming data in pendingQuote and pendingChart, and
 * a ViewUpdateTask on the UI thread later calls applyPendingChart to apply it. setQuote then moves
 * the field listener to the new quote, rebuilds the period list, and hands the quote to the chart
 * and header views. On a period change, the popup-navigation layout requests a fresh time series;
 * the other layout forwards the change to chartPanel. A chartOverride holding history for the
 * current symbol takes precedence over chartPeriod whenever refreshChart redraws.
 */
package app.chartsettings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.workspace.WorkspaceFragment;

import app.quote.QuoteFragment;

import java.util.ArrayList;

import app.dispatch.ViewAction;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import app.delegate.UiUpdateTask;
import resources.ViewIds;

import app.ui.actions.ActionClickListener;
import app.ui.actions.ChartSettingViews;
import app.ui.actions.ClickDispatcher;

import app.quote3.Quote2;

import app.event.QuoteEvent;
import app.events.HistoryEvent;

import ui.chart.ChartListener;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;
import app.types.Market2;
import app.types.Period;
import app.types.Theme;
import app.types.FlowAction;
import app.model.Indicator;

import app.config2.ChartSettings;

import app.cache.DisplaySettings;

import app.model3.Security;

import app.text.LocalizedText;

import app.trade2.MarketConfig;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.language.Language;

import app.listeners.ClickListener;
import app.ui.ViewActionListener;

import app.ui.tasks.ClickHandler;

import app.model6.ModelBase;
import chart.settings.ChartSettingsParser;

public class ChartFragment extends WorkspaceFragment implements ChartListener {
	public QuoteFragment chartPanel;
	/**
	 * Filled from the inflated layout in onCreateView. A view the chosen layout lacks stays null,
	 * which is why every use below is null-checked.
	 */
	public final ChartViewHolder viewHolder = new ChartViewHolder(0);
	/**
	 * Raw list of the ColumnType values this fragment registers for on the current quote. It is
	 * locked on itself whenever it is rebuilt or iterated.
	 */
	public final ArrayList quoteFields = new ArrayList();
	/**
	 * When non-zero, the next onDataUpdate with a real period resets it to zero and posts
	 * ViewAction 8 once.
	 */
	public int pendingRefresh = 0;
	public Quote2 currentQuote = null;
	/**
	 * Latest quote handed in but not yet applied. applyPendingChart compares it by identity with
	 * currentQuote.
	 */
	public Quote2 pendingQuote = null;
	/**
	 * History to draw on the next applyPendingChart. It is dropped whenever a new quote is handed
	 * in.
	 */
	public HistoryEvent pendingChart = null;
	/**
	 * History for the current symbol, set through onItemSelected. While set, refreshChart draws
	 * its period and bars instead of chartPeriod.
	 */
	public HistoryEvent chartOverride = null;
	/**
	 * Period last passed to onDataUpdate in the popup-navigation path. It stays None until then.
	 */
	public Period chartPeriod = Period.None;
	/**
	 * Shared settings instance. onCreateView loads it from its config file, and its periods and
	 * bar count feed setSmaValues.
	 */
	public final ChartSettings chartRange = ChartSettings.getInstance();

	public final ArrayList mainIndicators = new ArrayList();
	public final ArrayList subIndicators = new ArrayList();

	public final static int defaultIndex = 0;

	public ChartFragment() {
		mainType = FlowAction.Chart;
		fillQuoteFields();
		// Leaves the main list holding only SMA and the sub list holding only Volume. The clear
		// calls matter only if the lists already hold items.
		synchronized (mainIndicators) {
			if (mainIndicators.size() > 0)
				mainIndicators.clear();
			mainIndicators.add(Indicator.SMA);
		}

		synchronized (subIndicators) {
			if (subIndicators.size() > 0)
				subIndicators.clear();
			subIndicators.add(Indicator.Volume);
		}
	}

	@Override
	public void onExtraData(Object source) {
		// Passes false as the flag, so the ViewUpdateTask it posts never applies the pending data;
		// only a true flag does.
		onExtraDataWithFlag(source, false);
	}

	@Override
	public void onExtraDataWithFlag(Object source, boolean isFirstInfo) {
		// A quote drops any pending history. A history object leaves the pending quote alone. A
		// UCChartMiniView source changes nothing. Any other source, null included, clears both.
		if (source instanceof Quote2) {
			pendingQuote = (Quote2) source;
			pendingChart = null;
		} else if (source instanceof HistoryEvent) {
			pendingChart = (HistoryEvent) source;
		} else if (!(source instanceof UCChartMiniView)) { // clear chart
			pendingQuote = null;
			pendingChart = null;
		}
		// Pending data is applied on the UI thread, and only when isFirstInfo is true and the
		// fragment is resumed (ViewUpdateTask kind 0).
		MarketUtils.postToUi(new ViewUpdateTask(this, isFirstInfo, 0));
	}

	@Override
	public void onChanged(ObserverRegistry source, ColumnType fieldType) {
		super.onChanged(source, fieldType);
		if (source instanceof Quote2) {
			Quote2 newQuote = (Quote2) source;
			// Changes from any quote other than the current one are ignored, for example a quote
			// that setQuote has already replaced.
			if (newQuote == currentQuote) {
				updateField(fieldType, newQuote);
			}
		}
		else if (source instanceof DisplaySettings) {
			if (fieldType.ordinal() == 14) {
				if (appSettings.requestedOrientation == 1)
					closeOverlay();
			}
		}
	}

	@Override
	public final void onReset() {
		// do nothing
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// The settings the settings panel saved for the user, before the chart and its panel read
		// them.
		ChartSettingsParser.load(chartRange, chartRange.configFile());
		// The popup-navigation flag picks one of two layouts, and code further on must cope with
		// views missing from either.
		int lytId = LayoutRes.tc_chart_view_ctrl;
		if (sUsePopupNavigation)
			lytId = LayoutRes.mx_chart_view_ctrl;

		View rootView = inflater.inflate(lytId, container, false);
		// createdView is the root that L1 adds the chart view to and that K1 removes it from.
		createdView = (ViewGroup) rootView;

		viewHolder.titleTopImage = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
		viewHolder.titleView = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
		viewHolder.nameLabel = (TextView) rootView.findViewById(ViewIds.lbl_Name);
		viewHolder.symbolLabel = (TextView) rootView.findViewById(ViewIds.lbl_Symbol);
		viewHolder.exchangeLabel = (TextView) rootView.findViewById(ViewIds.lbl_Exchg);
		viewHolder.backButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
		viewHolder.zoomButton = (CustImageButton) rootView.findViewById(ViewIds.btn_ChartZoom);
		viewHolder.shareButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Share);
		viewHolder.cursorButton = (Button) rootView.findViewById(ViewIds.btn_Cursor);
		viewHolder.autoButton = (Button) rootView.findViewById(ViewIds.btn_Auto);
		viewHolder.settingButton = (CustImageButton) rootView.findViewById(ViewIds.btn_ChartSetting);
		viewHolder.chartView = (UCChartMiniView) rootView.findViewById(ViewIds.viewChart);

		viewHolder.quoteMiniView = (UCQuoteTopMiniView) rootView.findViewById(ViewIds.viewQuoteMini);
		viewHolder.settingView = (MxChartSettingView) rootView.findViewById(ViewIds.viewChartSetting);

		return rootView;
	}

	@Override
	public void P1(View view, Bundle savedInstanceState) {
		super.P1(view, savedInstanceState);

		// Each button present in the layout gets a listener carrying an action number and this
		// fragment. Buttons missing from the layout get none.
		if (viewHolder.backButton != null)
			viewHolder.backButton.setOnClickListener(new ActionClickListener(8, this));

		if (viewHolder.autoButton != null) {
			viewHolder.autoButton.setOnClickListener(new ViewActionListener(11, this));
		}

		if (viewHolder.cursorButton != null) {
			viewHolder.cursorButton.setOnClickListener(new ClickDispatcher(6, this));
		}
		if (viewHolder.zoomButton != null)	// chart_maximize_button
			viewHolder.zoomButton.setOnClickListener(new ClickHandler(5, this));
		if (viewHolder.shareButton != null)
			viewHolder.shareButton.setOnClickListener(new ClickListener(7, this));

		if (viewHolder.settingButton != null)
			viewHolder.settingButton.setOnClickListener(new app.quote2.ClickHandler(10, this));

		// initialize chart
		if (viewHolder.chartView != null) {
			// Seeds the chart with chartRange's SMA periods before the period list is set. With no
			// quote set yet, updatePeriodOptions offers only Day, Week and Month and skips
			// onDataUpdate.
			viewHolder.chartView.setSmaValues(chartRange.shortPeriod, chartRange.midPeriod, chartRange.longPeriod,
				chartRange.signalPeriod, chartRange.barCount, true);
			updatePeriodOptions();

			UCChartMiniView chartView = viewHolder.chartView;
			chartView.showDetail = false;
			MarketUtils.postToUi(new UiActionTask(9, chartView));
			// Makes this fragment the chart's ChartListener, so the chart's period and selection
			// callbacks land in onDataUpdate and onItemSelected.
			viewHolder.chartView.listener = this;
		}

		// Gives the settings panel a back reference to this fragment. H1 clears it again before
		// the superclass step runs.
		if (viewHolder.settingView != null) {
			((MxChartSettingView) viewHolder.settingView).chartFragment = this;
		}
		// initialize quote info bar view
		if (viewHolder.quoteMiniView != null) {
			UCQuoteTopMiniView quoteMiniView = viewHolder.quoteMiniView;
			quoteMiniView.layoutMode = 1;
			MarketUtils.postToUi(new UiUpdateTask(5, quoteMiniView));
		}

		float fontScale = MarketUtils.getSettingIndex(100);
		g_2.setCornerRadius(viewHolder.autoButton, fontScale);
		g_2.setCornerRadius(viewHolder.zoomButton, fontScale);
		g_2.setCornerRadius(viewHolder.cursorButton, fontScale);
	}

	@Override
	public void H1() {
		if (viewHolder.settingView != null)
			((MxChartSettingView) viewHolder.settingView).chartFragment = null;
		super.H1();
	}

	@Override
	public void L1() {
		super.L1();
		// add chart view to layout
		if (viewHolder.chartView != null) { 
			// The chart view is attached only while it has no parent, so repeated calls do not add
			// it twice. It fills the root below the title bar, and chartRange's two indicators are
			// applied only once it is attached.
			if (viewHolder.chartView.getParent() == null && viewHolder.titleView != null) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.BELOW, viewHolder.titleView.getId());
				viewHolder.chartView.setLayoutParams(layoutParams);
				UCChartMiniView chartView = viewHolder.chartView;
				chartView.listener = this;
	
				ViewGroup rootView = (ViewGroup) createdView;
				if (rootView != null) {
					rootView.addView(chartView);
					applyIndicator(chartRange.mainIndicator);
					applyIndicator(chartRange.subIndicator);
				}
			}
		}

		// Writes the quote fields first, then applies any quote and history parked by
		// onExtraDataWithFlag.
		refreshQuote();
		applyPendingChart();

		MarketUtils.postToUi(new ViewAction(8, this));
	}

	@Override
	public final void G1() {
		E = true;
	}

	@Override
	public final void I1() {
		E = true;
	}

	@Override
	public final void K1() {
		// Detaches the chart view so the next L1 re-adds it. It also releases the quote listener
		// and drops pending history, but pendingQuote is kept, so the next applyPendingChart sets
		// that quote again.
		super.K1();
		// remove chart view from layout
		if (viewHolder.chartView != null) {
			if (createdView != null) {
				((ViewGroup) createdView).removeView(viewHolder.chartView);
			}
		}

		setQuote(null);
		pendingChart = null;
		host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		closeOverlay();
	}

	@Override
	public void N1() {
		super.N1();
		// Forces landscape; K1 puts the host back to portrait.
		host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void O1() {
		super.O1();
	}

	@Override
	public void onDataChanged(Language language) {
		// Reapplies every language-dependent text: the title, the chart's period labels, the
		// settings panel's title, values and indicators, and the names in the quote header.
		updateTitle();
		if (viewHolder.chartView != null) {
			viewHolder.chartView.refreshPeriodLabels();
		}
		if (viewHolder.settingView != null) {
			MxChartSettingView settingView = (MxChartSettingView) viewHolder.settingView;
			if (settingView.views.titleLabel != null) {
				settingView.views.titleLabel.setText(MarketUtils.getStringRes(StringRes.LBL_CHART_SETTING));
			}
			settingView.refreshValues();
			settingView.refreshIndicators();
			if (settingView.indicatorPanel != null) {
				settingView.indicatorPanel.refresh();
			}
		}
		if (viewHolder.quoteMiniView != null) {
			viewHolder.quoteMiniView.onNameEvent(language);
		}
	}

	@Override
	public final void onDataUpdate(Period period) {
		if (period.equals(Period.None))
			return;

		if (viewHolder.chartView != null) {
			viewHolder.chartView.refreshModifiers();
		}

		if (pendingRefresh != 0) {
			pendingRefresh = 0;
			MarketUtils.postToUi(new ViewAction(8, this));
		}

		// Example: if the same period is chosen again for the same symbol while an override
		// exists, the override is kept, refreshChart draws it, and no request is sent. A different
		// period or symbol drops the override.
		if (sUsePopupNavigation) {
			// keep a chart override only for the same period and symbol
			if (period == chartPeriod && currentQuote != null && chartOverride != null) {
				if (!MarketUtils.isSameSymbol(chartOverride.symbol, currentQuote.code)) {
					chartOverride = null;
				}
			} else {
				chartOverride = null;
			}

			chartPeriod = period;
			refreshChart();
	
			// Outside the period with ordinal 1, and only when no override remains, a time series
			// is requested. The URL built for the code and period serves as both the request name
			// and the sendRequest key, and the period is kept in tag.
			if (chartPeriod.ordinal() != 1 && chartOverride == null) {
				Period requestPeriod = chartPeriod;
				if (currentQuote != null && !g_2.n(currentQuote.code) && chartOverride == null) {
					String key = marketData.buildTimeSeriesUrl(currentQuote.code, requestPeriod);
					if (!g_2.n(key)) {
						ModelBase request = new ModelBase();
						request.name = key;
						request.level = 17;
						request.setSingleValue(currentQuote.code);
						request.tag = requestPeriod;
						sendRequest(key, request);
					}
				}
			}
		}
		else {
			// The other layout leaves period handling to chartPanel, if one is set.
			if (chartPanel != null)
				chartPanel.changePeriod(period);
		}
	}

	@Override
	public final void onItemSelected(QuoteEvent event) {
		// Only events whose level ordinal is 16 are handled, and these are cast to HistoryEvent.
		// History for another symbol, or history arriving with no current quote, is ignored.
		int type = IntEnums.ordinal(event.level);

		if (type == 16) {
			HistoryEvent quote = (HistoryEvent) event;
			if (currentQuote != null && MarketUtils.isSameSymbol(quote.symbol, currentQuote.code)) {
				chartOverride = quote;
				refreshChart();
			}
		}
	}	

	@Override
	public void onTitleUpdate(Theme theme) {
		super.onTitleUpdate(theme);
		if (sUsePopupNavigation) {
			if (viewHolder.titleView != null)
				viewHolder.titleView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
		}
		int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP);
		int fgColor_t = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_WHITE);
		int bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_MENU_H);
		int bgColor2 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_MENU_D);

		g_2.setStateTextColors(viewHolder.autoButton, fgColor, fgColor, fgColor_t);
		g_2.setStateColor(viewHolder.autoButton, bgColor, 2);
		g_2.setStateColor(viewHolder.autoButton, bgColor2, 3);
		g_2.setStateTextColors(viewHolder.cursorButton, fgColor, fgColor, fgColor_t);
		g_2.setStateColor(viewHolder.cursorButton, bgColor, 2);
		g_2.setStateColor(viewHolder.cursorButton, bgColor2, 3);
		g_2.setStateImages(viewHolder.zoomButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CHART_ZOOM_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CHART_ZOOM_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CHART_ZOOM_D));
		g_2.setStateColor(viewHolder.zoomButton, bgColor, 2);
		g_2.setStateColor(viewHolder.zoomButton, bgColor2, 3);
		g_2.setStateImages(viewHolder.shareButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_H), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_D));

		if (viewHolder.chartView != null)
			viewHolder.chartView.applyColors(theme);

		// Re-themes the settings panel: the title bar takes a flat colour in the popup layout and
		// a themed image in the other, each separator present is tinted, and then values and
		// indicators are refreshed.
		if (viewHolder.settingView != null) {
			MxChartSettingView settingView = (MxChartSettingView) viewHolder.settingView;
			settingView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
			ChartSettingViews settingViews = settingView.views;
			g_2.setStateColor(settingViews.contentPanel, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
			if (sUsePopupNavigation) {
				settingViews.titleBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
			} else {
				settingViews.titleBar.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
			}
			if (settingViews.titleTopImage != null)
				settingViews.titleTopImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
			if (settingViews.headSeparatorImage != null)
				settingViews.headSeparatorImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));
			if (settingViews.titleLabel != null)
				settingViews.titleLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
			g_2.setStateImages(settingViews.backButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_H), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_D));
			int sepColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
			if (settingViews.separator1 != null)
				settingViews.separator1.setBackgroundColor(sepColor);
			if (settingViews.separator2 != null)
				settingViews.separator2.setBackgroundColor(sepColor);
			if (settingViews.separator3 != null)
				settingViews.separator3.setBackgroundColor(sepColor);
			if (settingViews.separator4 != null)
				settingViews.separator4.setBackgroundColor(sepColor);
			settingView.refreshValues();
			settingView.refreshIndicators();
			if (settingView.indicatorPanel != null)
				settingView.indicatorPanel.applyTheme(theme);
		}

		if (viewHolder.quoteMiniView != null) {
			viewHolder.quoteMiniView.applyTextColors(theme);
		}
	}

	public final void updatePeriodOptions() {
		// just update options (add/remove tick period)
		ArrayList periodList = new ArrayList();

		// Tick is offered only outside popup navigation, with a quote set, when the feed is
		// enabled for its market and the quote is not an SSE or SZSE symbol under the HK premium
		// setting. Example: an SZSE quote with HK premium on gets only Day, Week and Month.
		if (!sUsePopupNavigation && currentQuote != null) {
			Market2 market = MarketUtils.getMarketType(currentQuote.code);
			boolean isChinaPremium = MarketConfig.isHKPremium() && (market == Market2.SSE || market == Market2.SZSE);

			if (MarketConfig.isFeedEnabled(market) && !isChinaPremium)
				periodList.add(Period.Tick);
		}

		periodList.add(Period.Day);
		periodList.add(Period.Week);
		periodList.add(Period.Month);

		// The default is taken from the end of the list, which always ends with Month, so the size
		// check always passes.
		Period defaultPeriod = Period.None;
		if (periodList.size() > 0) {
			defaultPeriod = (Period) android.support.v4.media.MiscUtils.lastOrNull(periodList);
		}

		if (viewHolder.chartView != null) {
			viewHolder.chartView.setPeriods(defaultPeriod, periodList);
		}

		// With a quote set, this runs onDataUpdate with the default period, which in the popup
		// layout can send a data request. setQuote relies on this step.
		if (currentQuote != null) {
			onDataUpdate(defaultPeriod);
		}
	}


	public final void fillQuoteFields() {
		// Rebuilds the fixed field list in place while holding its lock, so refreshQuote, which
		// takes the same lock, never iterates a half-filled list.
		synchronized (quoteFields) {
			if (quoteFields.size() > 0)
				quoteFields.clear();

			quoteFields.add(ColumnType.Symbol);
			quoteFields.add(ColumnType.LongName);
			quoteFields.add(ColumnType.Open);
			quoteFields.add(ColumnType.High);
			quoteFields.add(ColumnType.Low);
			quoteFields.add(ColumnType.Nominal);
		}
	}

	/**
	 * setQuote runs only when the pending quote differs by identity, so an unchanged quote is not
	 * registered again. Pending history is not cleared here, so every call schedules it again.
	 */
	public final void applyPendingChart() {
		Quote2 quote = pendingQuote;
		if (quote != currentQuote) {
			setQuote(quote);
		}

		HistoryEvent chart = pendingChart;
		if (chart != null) {
			if (viewHolder.chartView != null) {
				viewHolder.chartView.scheduleUpdate(chart.period, chart.bars);
			}
		}
	}

	/**
	 * The order matters: the old quote's listener is removed first, the new quote is registered
	 * for quoteFields, and updatePeriodOptions runs before the views get the new data context.
	 * Passing null only detaches and leaves the period list at Day, Week and Month, without
	 * calling onDataUpdate.
	 */
	public final void setQuote(Quote2 quote) {
		if (currentQuote != null) {
			currentQuote.removeListener(this);
			currentQuote = null;
		}
		
		if (quote != null) {
			currentQuote = quote;
			fillQuoteFields();
			
			currentQuote.registerAll(this, quoteFields);
		}

		updatePeriodOptions();	// will call onDataUpdate(...)

		if (viewHolder.chartView != null) {
			viewHolder.chartView.setDataContext(currentQuote);
		}

		if (viewHolder.quoteMiniView != null) {
			viewHolder.quoteMiniView.setDataContext(currentQuote);
		}
		refreshQuote();
	}

	public final void refreshQuote() {
		allowAnimation = false;

		Quote2 quote = currentQuote;
		// With no current quote, a Quote2 built from null is used, so updateField still runs for
		// every field.
		if (quote == null)	quote = new Quote2(null);
		synchronized (quoteFields) {
			for (ColumnType fieldType: (ArrayList<ColumnType>) quoteFields) {
				updateField(fieldType, quote);
			}
		}
		MarketUtils.postToUi(new DeferredRefreshStep(16, this));
	}

	public final void updateField(ColumnType fieldType, Quote2 quote) {
		// Only the two cases below write labels. Any other ordinal, including the remaining fields
		// in quoteFields, matches no case and changes nothing.
		if (fieldType.equals(ColumnType.None) || quote == null)
			return;

		String code = quote.code;
		switch (fieldType.ordinal()) {
			case 185:	// symbol, exchange
				String formattedCode = PriceFormatter.formatText(QuoteField.FormatSymbol, code);
				setTextLater(viewHolder.symbolLabel, formattedCode);

				Market2 market = MarketUtils.getMarketType(code);
				String exchCode = PriceFormatter.marketName(market, false);
				setTextStyled(viewHolder.exchangeLabel, exchCode, ViewStyle.Exchange, market);
				break;
			case 189:	// long name
				String name = quote.getLongName(appSettings.language);
				// When the quote has no long name in the app's language, the name comes from the
				// security that connectionState holds for the code. A security without a long name
				// gives an empty string; no security at all leaves the name as it was.
				if (g_2.n(name)) {
					Security sec = connectionState.findSecurity(code);
					if (sec != null) {
						LocalizedText enDescription = sec.longName;
						name = (enDescription != null) ? enDescription.getText(appSettings.language) : "";
					}
				}
				setTextLater(viewHolder.nameLabel, name);
				break;
		}
	}

	/**
	 * apply sma values to the chart view
	 *  @param indicator
	 */
	public final void applyIndicator(app.common.IndicatorType indicator) {
		if (viewHolder.chartView == null)
			return;

		// Ordinal 1 applies chartRange's periods, ordinal 3 leaves the chart as it is, and every
		// other value zeroes all five values and passes false.
		switch (indicator.ordinal()) {
		case 1:
			viewHolder.chartView.setSmaValues(chartRange.shortPeriod, chartRange.midPeriod,
				chartRange.longPeriod, chartRange.signalPeriod, chartRange.barCount, true);
			break;
		case 3:
			break;
		default:
			viewHolder.chartView.setSmaValues(0, 0,
				0, 0, 0, false);
			break;
		}
	}

	public final void refreshChart() {
		// An override supplies both the period and the bars. Without one, the chart gets
		// chartPeriod with null bars.
		Period period = (chartOverride != null) ? chartOverride.period : chartPeriod;

		if (viewHolder.chartView != null) {
			viewHolder.chartView.scheduleUpdate(period, (chartOverride != null) ? chartOverride.bars : null);
		}
	}
}
