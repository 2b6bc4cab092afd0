package com.taltelin.mobilecore.mxworkspace.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;

import app.chartsettings.IndicatorSettingPanel;
import app.common.IndicatorType;
import app.config2.ChartSettings;
import app.model.Indicator;
import app.ui.CollectionHolder;
import app.ui.actions.ChartSettingViews;
import app.ui2.AnchoredPopupDialog;
import app.ui4.BaseView;

public class MxChartSettingView extends BaseView {
    /** The panel's title bar, content panel, value label and separators. */
    public final ChartSettingViews views = new ChartSettingViews();
    /** The list of indicator setting rows. */
    public final CollectionHolder settingsPanel = new CollectionHolder(0);
    /** The interval and chart type option lists (g2ff.TaskRunnable kind 2 reloads both). */
    public final chart.ChartSettingsViews chartSettingsViews = new chart.ChartSettingsViews();
    /** The indicator picker and the popup it is shown in. */
    public IndicatorSettingPanel indicatorPanel;
    public AnchoredPopupDialog panelDialog;
    /** The indicators offered on each side of the picker, and the one selected on each. */
    public final ArrayList leftIndicators = new ArrayList();
    public Indicator leftSelected;
    public final ArrayList rightIndicators = new ArrayList();
    public Indicator rightSelected;
    /** The indicators shown on the main and the lower chart. */
    public IndicatorType primaryIndicator = IndicatorType.NONE;
    public IndicatorType secondaryIndicator = IndicatorType.NONE;
    /** The MACD periods edited in the panel. */
    public final ChartSettings macdSettings = new ChartSettings();
    /** Set when a setting was edited and not yet saved. */
    public boolean dirty;
    /** The chart screen this panel edits the settings of; told nothing while null. */
    public app.chartsettings.ChartFragment chartFragment;

    /** The period of the chart the settings are for (ClickHandler action 10 sets it). */
    public app.types.Period period = app.types.Period.None;

    public MxChartSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the option list, so its cells show the current setting values (UiActionRunnable kind 3). */
    public final void refreshValues() {
        app.api.MarketUtils.postToUi(new app.delegate.UiActionRunnable(3, this));
    }

    /** Shows the setting rows again, so they reflect the indicators' current values. */
    public final void refreshIndicators() {
        UICollectionView collection = this.settingsPanel.collectionView;
        if (collection != null) {
            collection.reloadData();
        }
    }

    /** Takes the chart's period and redraws the option values. */
    public final void updatePeriod(app.types.Period period) {
        this.period = period;
        refreshValues();
    }

    /** Replaces the sub-indicator list; with refresh the rows are shown again at once. */
    public final void updateSubIndicators(ArrayList indicators, boolean refresh) {
        synchronized (rightIndicators) {
            rightIndicators.clear();
            if (indicators != null) {
                rightIndicators.addAll(indicators);
            }
        }
        if (refresh) {
            refreshIndicators();
        }
    }
}
