package com.taltelin.mobilecore.mxworkspace.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.chartsettings.IndicatorSettingPanel;
import app.common.IndicatorType;
import app.config2.ChartSettings;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.model.Indicator;
import app.recycler.RecyclerItem;
import app.table2.CellProvider;
import app.table2.StyledCellHolder;
import app.ui.ClickDispatcher;
import app.ui.CollectionHolder;
import app.ui.actions.ActionClickListener;
import app.ui.actions.ChartSettingHolder;
import app.ui.actions.ChartSettingViews;
import app.ui.actions.TitleStyleRunnable;
import app.ui.actions.ValueStyleRunnable;
import app.ui2.AnchoredPopupDialog;
import app.ui4.BaseView;
import resources.ViewIds;

/**
 * The chart settings panel of ChartFragment: a title bar whose back button saves the settings
 * (app.ui.ClickDispatcher kind 1), the value label naming the main and lower indicators, which
 * opens the indicator picker (ActionClickListener kind 0), and one row a period of the main
 * indicator (ChartSettingHolder, edited through EditorActionHandler).
 */
public class MxChartSettingView extends BaseView implements CellProvider {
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
    /** The periods edited in the panel: the chart's settings, which the back button saves. */
    public final ChartSettings macdSettings = ChartSettings.getInstance();
    /** Set when a setting was edited and not yet saved. */
    public boolean dirty;
    /** The chart screen this panel edits the settings of; told nothing while null. */
    public app.chartsettings.ChartFragment chartFragment;

    /** The period of the chart the settings are for (ClickHandler action 10 sets it). */
    public app.types.Period period = app.types.Period.None;

    public MxChartSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.mx_chart_setting_view, this, true);
        views.titleBar = findViewById(ViewIds.viewTitle);
        views.titleTopImage = (ImageView) findViewById(ViewIds.imgTitleTop);
        views.headSeparatorImage = (ImageView) findViewById(ViewIds.imgSep);
        views.titleLabel = (TextView) findViewById(ViewIds.lbl_Title);
        views.backButton = (ImageButton) findViewById(ViewIds.btn_Back);
        views.contentPanel = findViewById(ViewIds.viewContent);
        views.valueLabel = (TextView) findViewById(ViewIds.lbl_Value);
        views.separator1 = findViewById(ViewIds.viewSep);
        settingsPanel.collectionView = (UICollectionView) findViewById(ViewIds.viewTable);
        settingsPanel.collectionView.dataSource = this;
        views.backButton.setOnClickListener(new ClickDispatcher(1, this));
        views.valueLabel.setOnClickListener(new ActionClickListener(0, this));
        primaryIndicator = macdSettings.mainIndicator;
        secondaryIndicator = macdSettings.subIndicator;
        indicatorPanel = new IndicatorSettingPanel(context);
        indicatorPanel.chartSettingView = this;
        panelDialog = new AnchoredPopupDialog(context);
        panelDialog.setContentView(indicatorPanel);
        panelDialog.anchorTo(views.valueLabel, this);
        panelDialog.setOnDismissListener(dialog -> applyPickedIndicators());
    }

    /**
     * Redraws the option list, so its cells show the current setting values (UiActionRunnable kind
     * 3), and styles the title and the value label, which names the indicators shown.
     */
    public final void refreshValues() {
        MarketUtils.postToUi(new app.delegate.UiActionRunnable(3, this));
        int arrowSize = MarketUtils.getSettingIndex(12);
        MarketUtils.postToUi(new TitleStyleRunnable(this, MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP),
                MarketUtils.getStringRes(StringRes.LBL_CHART_SETTING), 0, 0, 0));
        String value = IndicatorSettingPanel.getIndicatorLabel(Indicator.values()[primaryIndicator.ordinal()]) + " / "
                + IndicatorSettingPanel.getIndicatorLabel(Indicator.values()[secondaryIndicator.ordinal()]);
        MarketUtils.postToUi(new ValueStyleRunnable(this, MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL), value,
                MarketUtils.getThemeResourceId(ColorKey.IMG_ARROW_DOWN_N), arrowSize, arrowSize));
    }

    /**
     * The picker's choice (left the main chart's indicator, right the lower chart's) becomes the
     * chart's settings, saved with the others when the panel closes.
     */
    public final void applyPickedIndicators() {
        IndicatorType main = IndicatorType.values()[indicatorPanel.leftSelected.ordinal()];
        IndicatorType sub = IndicatorType.values()[indicatorPanel.rightSelected.ordinal()];
        if (main != primaryIndicator || sub != secondaryIndicator) {
            primaryIndicator = macdSettings.mainIndicator = main;
            secondaryIndicator = macdSettings.subIndicator = sub;
            leftSelected = indicatorPanel.leftSelected;
            rightSelected = indicatorPanel.rightSelected;
            dirty = true;
            refreshValues();
            refreshIndicators();
        }
    }

    /** A row a period of the main indicator, in the order EditorActionHandler writes them. */
    @Override
    public final StyledCellHolder createItem(RecyclerItem parent) {
        ChartSettingHolder holder = new ChartSettingHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutRes.mx_chart_setting_row_ctrl, parent, false));
        holder.chartSetting = this;
        return holder;
    }

    @Override
    public final void onRecycle(StyledCellHolder holder) {
    }

    @Override
    public final void onBindItem(UICollectionView list, StyledCellHolder holder, int position) {
        ChartSettingHolder row = (ChartSettingHolder) holder;
        ChartSettings s = macdSettings;
        int[] values = {s.shortPeriod, s.midPeriod, s.longPeriod, s.signalPeriod, s.barCount};
        row.indicatorType = primaryIndicator;
        row.editIndex = position;
        row.lastValue = values[position];
        row.refreshValueText();
    }

    /** The five periods while the main chart shows SMA, else none. */
    @Override
    public final int getItemCount(UICollectionView list) {
        return primaryIndicator == IndicatorType.SMA ? 5 : 0;
    }

    @Override
    public final void setSpanCount(int count) {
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
