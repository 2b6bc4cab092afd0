package chart;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/**
 * The option lists of a chart settings panel (MxChartSettingView.chartSettingsViews): the interval
 * list and the chart type list. A field stays null when the panel lacks that list.
 */
public final class ChartSettingsViews {
    public UICollectionView input_interval;
    public UICollectionView input_chartType;
}
