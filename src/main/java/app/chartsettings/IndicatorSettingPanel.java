/*
 * Backs a two-column indicator picker: leftIndicators and rightIndicators hold the choices
 * offered, and leftSelected and rightSelected hold the checked entry of each column. The size,
 * text and checked overrides answer row by row from those lists, and the row callbacks write the
 * selections back. Selections start as NONE on the left and Volume on the right. When
 * chartSettingView is set, reloadData and onItemSelected close its panelDialog.
 */
package app.chartsettings;

import android.content.Context;
import android.view.View;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

import app.model.Indicator;
import app.types.Theme;

public final class IndicatorSettingPanel extends SelectBaseView {
    /**
     * Optional link to the owning setting view; while it is null, reloadData and onItemSelected do
     * nothing.
     */
    public MxChartSettingView chartSettingView = null;
    public final ArrayList<Indicator> leftIndicators;
    public final ArrayList<Indicator> rightIndicators;
    public Indicator leftSelected = null;
    public Indicator rightSelected = null;

    public IndicatorSettingPanel(Context context) {
        super(context);
        this.leftIndicators = new ArrayList<>();
        this.rightIndicators = new ArrayList<>();
        setMode(SelectMode.Double);
        this.leftSelected = Indicator.NONE;
        this.rightSelected = Indicator.Volume;
    }

    /**
     * Closes the owning setting view's panel dialog when both the view and the dialog exist.
     */
    @Override
    public final void reloadData() {
        MxChartSettingView mxChartSettingView = this.chartSettingView;
        if (mxChartSettingView != null) {
            if (mxChartSettingView.panelDialog != null) {
                mxChartSettingView.panelDialog.dismiss();
            }
        }
    }

    /**
     * Ignores the picked view and, like reloadData, only closes the dialog.
     */
    @Override
    public final void onItemSelected(View view) {
        MxChartSettingView mxChartSettingView = this.chartSettingView;
        if (mxChartSettingView != null) {
            if (mxChartSettingView.panelDialog != null) {
                mxChartSettingView.panelDialog.dismiss();
            }
        }
    }

    /**
     * Rebuilds the right list under a lock on it, keeping the first copy of each indicator in
     * input order, then selects indicator, or the first entry if indicator is not in the list;
     * e.g. [RSI, MACD, RSI] with Volume gives [RSI, MACD] and selects RSI. Null or empty input
     * leaves the list empty and rightSelected unchanged.
     */
    public final void setRightIndicators(ArrayList<Indicator> indicators, Indicator indicator) {
        synchronized (this.rightIndicators) {
            this.rightIndicators.clear();
            if (indicators != null) {
                if (indicators.size() > 0) {
                    for (Indicator next : indicators) {
                        if (!this.rightIndicators.contains(next)) {
                            this.rightIndicators.add(next);
                        }
                    }
                }
            }
        }
        if (!this.rightIndicators.contains(indicator)) {
            if (this.rightIndicators.size() <= 0) {
                return;
            }
            indicator = this.rightIndicators.get(0);
        }
        this.rightSelected = indicator;
    }

    /**
     * Maps by ordinal, so the labels follow the declaration order of Indicator and change if that
     * order changes; an ordinal above 5 gives "--" and a null indicator throws
     * NullPointerException.
     */
    public static String getIndicatorLabel(Indicator indicator) {
        switch (indicator.ordinal()) {
            case 0:
                return "None";
            case 1:
                return "SMA";
            case 2:
                return "BB";
            case 3:
                return "Volume";
            case 4:
                return "RSI";
            case 5:
                return "MACD";
            default:
                return "--";
        }
    }

    /**
     * A row past the end of the list, or a null entry, is labelled "None".
     */
    @Override
    public final String getLeftText(int i) {
        Indicator indicator;
        if (i < this.leftIndicators.size()) {
            indicator = this.leftIndicators.get(i);
        } else {
            indicator = null;
        }
        if (indicator == null) {
            indicator = Indicator.NONE;
        }
        return getIndicatorLabel(indicator);
    }

    /**
     * A row past the end of the right list, or a null entry, is labelled "Volume" rather than
     * "None".
     */
    @Override
    public final String getRightText(int i) {
        Indicator indicator;
        if (i < this.rightIndicators.size()) {
            indicator = this.rightIndicators.get(i);
        } else {
            indicator = null;
        }
        if (indicator == null) {
            indicator = Indicator.Volume;
        }
        return getIndicatorLabel(indicator);
    }

    @Override
    public int getLeftSize() {
        return this.leftIndicators.size();
    }

    @Override
    public int getRightSize() {
        return this.rightIndicators.size();
    }

    /**
     * Rows outside the list are unchecked; otherwise the entry is compared with leftSelected
     * through equals.
     */
    @Override
    public final boolean isLeftChecked(int i) {
        if (i >= 0) {
            if (i < this.leftIndicators.size()) {
                return this.leftIndicators.get(i).equals(this.leftSelected);
            }
        }
        return false;
    }

    @Override
    public final boolean isRightChecked(int i) {
        if (i >= 0) {
            if (i < this.rightIndicators.size()) {
                return this.rightIndicators.get(i).equals(this.rightSelected);
            }
        }
        return false;
    }

    /**
     * Selects the left entry at row i; an index past the end resets the left selection to NONE.
     */
    @Override
    public final void onRowSelected(int i) {
        if (i < this.leftIndicators.size()) {
            this.leftSelected = this.leftIndicators.get(i);
        } else {
            this.leftSelected = Indicator.NONE;
        }
    }

    /**
     * Sets the right-column selection from row i; an index past the end resets it to Volume.
     */
    @Override
    public final void onRowRemoved(int i) {
        if (i < this.rightIndicators.size()) {
            this.rightSelected = this.rightIndicators.get(i);
        } else {
            this.rightSelected = Indicator.Volume;
        }
    }

    /**
     * The left column takes half of the width.
     */
    @Override
    public float getLeftWidthRatio() {
        return 0.5f;
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    @Override
    public final void applyTheme(Theme theme) {
        super.applyTheme(theme);
    }

    // Runs the base class refresh directly.
    public final void superRefresh() {
        super.refresh();
    }
}
