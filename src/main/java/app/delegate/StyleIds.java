/*
 * Mirrors the R.styleable arrays and indices that custom views need to read their XML attributes.
 * Each int[] is passed to obtainStyledAttributes. Each int named Array_attr is a position inside
 * the TypedArray that call returns, not an attribute id. The TypedArray should be recycled after
 * reading, and the class keeps no state.
 */
package app.delegate;

import com.taltelin.mobilecore.R;

/**
 * Styleables of the custom views (R.styleable): the attribute arrays and the index of each attribute in them.
 */
public final class StyleIds {
    /**
     * For example, obtainStyledAttributes(attrs, CustPageIndicator) followed by
     * getInt(CustPageIndicator_itemCount, fallback) returns the fallback when the XML leaves the
     * attribute out.
     */
    public static final int[] CustPageIndicator = R.styleable.CustPageIndicator;
    public static final int CustPageIndicator_itemCount = R.styleable.CustPageIndicator_itemCount;
    public static final int CustPageIndicator_itemHeight = R.styleable.CustPageIndicator_itemHeight;
    public static final int CustPageIndicator_itemMargin = R.styleable.CustPageIndicator_itemMargin;
    public static final int CustPageIndicator_itemWidth = R.styleable.CustPageIndicator_itemWidth;
    public static final int CustPageIndicator_itemWidthSel = R.styleable.CustPageIndicator_itemWidthSel;
    /**
     * Copied with no index constants, so only the array itself is named here.
     */
    public static final int[] CustRelativeLayout = R.styleable.CustRelativeLayout;
    public static final int[] CustTableBaseView = R.styleable.CustTableBaseView;
    /**
     * This index belongs only to the CustTableBaseView array. TableBaseView_dividerHeight further
     * down indexes a different array even though the attribute name is the same, and the two must
     * not be swapped.
     */
    public static final int CustTableBaseView_dividerHeight = R.styleable.CustTableBaseView_dividerHeight;
    public static final int[] CustTextView = R.styleable.CustTextView;
    public static final int CustTextView_borderColor = R.styleable.CustTextView_borderColor;
    public static final int CustTextView_borderWidth = R.styleable.CustTextView_borderWidth;
    public static final int[] CustViewPager = R.styleable.CustViewPager;
    public static final int CustViewPager_vpMode = R.styleable.CustViewPager_vpMode;
    /**
     * All eight colour indices read the same TypedArray, for example
     * getColor(FundFlowChartView_gridColor, fallback), so one obtainStyledAttributes call with
     * this array covers them.
     */
    public static final int[] FundFlowChartView = R.styleable.FundFlowChartView;
    public static final int FundFlowChartView_bdColor = R.styleable.FundFlowChartView_bdColor;
    public static final int FundFlowChartView_fundInColor = R.styleable.FundFlowChartView_fundInColor;
    public static final int FundFlowChartView_fundOutColor = R.styleable.FundFlowChartView_fundOutColor;
    public static final int FundFlowChartView_gridColor = R.styleable.FundFlowChartView_gridColor;
    public static final int FundFlowChartView_labelColor = R.styleable.FundFlowChartView_labelColor;
    public static final int FundFlowChartView_priceColor = R.styleable.FundFlowChartView_priceColor;
    public static final int FundFlowChartView_turnoverColor = R.styleable.FundFlowChartView_turnoverColor;
    public static final int FundFlowChartView_txtColor = R.styleable.FundFlowChartView_txtColor;
    public static final int[] NotationView = R.styleable.NotationView;
    public static final int NotationView_notationColor = R.styleable.NotationView_notationColor;
    public static final int NotationView_notationSizeInDP = R.styleable.NotationView_notationSizeInDP;
    public static final int NotationView_notationType = R.styleable.NotationView_notationType;
    /**
     * displayType is also declared under UCIndexPriceChgView and UCStockPadView; use the index
     * that matches the array passed in.
     */
    public static final int[] NumPadView = R.styleable.NumPadView;
    public static final int NumPadView_displayType = R.styleable.NumPadView_displayType;
    /**
     * Counterpart of CustTableBaseView_dividerHeight above: pair it only with the TableBaseView
     * array.
     */
    public static final int[] TableBaseView = R.styleable.TableBaseView;
    public static final int TableBaseView_dividerHeight = R.styleable.TableBaseView_dividerHeight;
    public static final int[] UCBGColorAlter = R.styleable.UCBGColorAlter;
    public static final int UCBGColorAlter_rowCount = R.styleable.UCBGColorAlter_rowCount;
    /**
     * colCount and rowCount appear under several styleables (UCBrokerCodeView, UCBrokerQueueView,
     * UCFlexiblePadView). Each copy is an index into its own array, so the values may differ and
     * cannot be shared.
     */
    public static final int[] UCBrokerCodeView = R.styleable.UCBrokerCodeView;
    public static final int UCBrokerCodeView_colCount = R.styleable.UCBrokerCodeView_colCount;
    public static final int UCBrokerCodeView_isBid = R.styleable.UCBrokerCodeView_isBid;
    public static final int UCBrokerCodeView_rowCount = R.styleable.UCBrokerCodeView_rowCount;
    public static final int[] UCBrokerQueueView = R.styleable.UCBrokerQueueView;
    public static final int UCBrokerQueueView_boType = R.styleable.UCBrokerQueueView_boType;
    public static final int UCBrokerQueueView_colCount = R.styleable.UCBrokerQueueView_colCount;
    public static final int UCBrokerQueueView_rowCount = R.styleable.UCBrokerQueueView_rowCount;
    public static final int[] UCFlexiblePadView = R.styleable.UCFlexiblePadView;
    public static final int UCFlexiblePadView_colCount = R.styleable.UCFlexiblePadView_colCount;
    public static final int UCFlexiblePadView_rowCount = R.styleable.UCFlexiblePadView_rowCount;
    public static final int[] UCIndexPriceChgView = R.styleable.UCIndexPriceChgView;
    public static final int UCIndexPriceChgView_displayType = R.styleable.UCIndexPriceChgView_displayType;
    /**
     * UCOrderQueueView and UCPairDataView both have an isReverse index, and each is valid only in
     * its own TypedArray.
     */
    public static final int[] UCOrderQueueView = R.styleable.UCOrderQueueView;
    public static final int UCOrderQueueView_boType = R.styleable.UCOrderQueueView_boType;
    public static final int UCOrderQueueView_isReverse = R.styleable.UCOrderQueueView_isReverse;
    public static final int UCOrderQueueView_mode = R.styleable.UCOrderQueueView_mode;
    public static final int UCOrderQueueView_rowCount = R.styleable.UCOrderQueueView_rowCount;
    /**
     * The nine UCPairDataView indices cover colours, font sizing, a width, touch and direction,
     * all read from one obtainStyledAttributes call with this array.
     */
    public static final int[] UCPairDataView = R.styleable.UCPairDataView;
    public static final int UCPairDataView_bgColor = R.styleable.UCPairDataView_bgColor;
    public static final int UCPairDataView_bgColorAlt = R.styleable.UCPairDataView_bgColorAlt;
    public static final int UCPairDataView_capColor = R.styleable.UCPairDataView_capColor;
    public static final int UCPairDataView_enableTouch = R.styleable.UCPairDataView_enableTouch;
    public static final int UCPairDataView_fontExRatio = R.styleable.UCPairDataView_fontExRatio;
    public static final int UCPairDataView_fontSize = R.styleable.UCPairDataView_fontSize;
    public static final int UCPairDataView_isReverse = R.styleable.UCPairDataView_isReverse;
    public static final int UCPairDataView_valColor = R.styleable.UCPairDataView_valColor;
    public static final int UCPairDataView_valueWidth = R.styleable.UCPairDataView_valueWidth;
    public static final int[] UCStockPadView = R.styleable.UCStockPadView;
    public static final int UCStockPadView_displayType = R.styleable.UCStockPadView_displayType;
    public static final int[] UCTLogMiniView = R.styleable.UCTLogMiniView;
    /**
     * The android_ prefix marks the framework attribute android:textSize taken into this
     * styleable, so the XML sets it as android:textSize rather than with the app namespace.
     */
    public static final int UCTLogMiniView_android_textSize = R.styleable.UCTLogMiniView_android_textSize;
    public static final int UCTLogMiniView_rowCount = R.styleable.UCTLogMiniView_rowCount;
    /**
     * A new attribute added to a declare-styleable appears in R.styleable but needs its own line
     * here before it can be named through this class.
     */
    public static final int UCTLogMiniView_totalCount = R.styleable.UCTLogMiniView_totalCount;
}
