/*
 * Handles the confirm action from a ChartSettingHolder's edit box. It hides the keyboard and
 * parses the typed number. When the number is usable, it becomes the holder's lastValue and is
 * written into the chart's indicator settings. The holder then re-posts its value text, so after
 * unusable input the label shows the previous lastValue.
 */
package app.ui.actions;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

import app.common.IndicatorType;
import app.util.NumberUtils;
import app.config2.ChartSettings;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final ChartSettingHolder _holder;

    public EditorActionHandler(ChartSettingHolder holder) {
        this._holder = holder;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Any other action returns false.
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            EditText editText = (EditText)_holder.views.d;
            if (editText == (EditText)_holder.views.d) {
                if (editText != null) {
                    Context context = editText.getContext();
                    editText.clearFocus();
                    ((InputMethodManager)context.getSystemService("input_method"))
                            .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                String valueText = editText.getText().toString();
                // The result is compared with Integer.MIN_VALUE, the value passed as the first
                // argument, which is also the holder's no-value marker. So any input yielding that
                // value leaves lastValue and the chart unchanged, yet handled is still true.
                int value = NumberUtils.parseInt(Integer.MIN_VALUE, valueText, false);
                handled = true;
                if (value != Integer.MIN_VALUE) {
                    _holder.lastValue = value;
                    MxChartSettingView chartSetting = _holder.chartSetting;
                    if (chartSetting != null) {
                        IndicatorType indicatorType = _holder.indicatorType;
                        int idx = _holder.editIndex;
                        if (indicatorType != IndicatorType.NONE) {
                            // Only ordinal 1 writes into macdSettings, with editIndex 0 to 4
                            // choosing the field; other indexes write nothing but still set dirty.
                            // Example: editIndex 2 with input 26 sets longPeriod to 26.
                            if (indicatorType.ordinal() == 1) {
                                ChartSettings macd = chartSetting.macdSettings;
                                if (idx == 0) {
                                    macd.shortPeriod = _holder.lastValue;
                                } else if (idx == 1) {
                                    macd.midPeriod = _holder.lastValue;
                                } else if (idx == 2) {
                                    macd.longPeriod = _holder.lastValue;
                                } else if (idx == 3) {
                                    macd.signalPeriod = _holder.lastValue;
                                } else if (idx == 4) {
                                    macd.barCount = _holder.lastValue;
                                }
                                chartSetting.dirty = true;
                            }
                            // Refreshes when the holder's indicator is the chart's primary or
                            // secondary one; when it is both, refreshIndicators runs twice.
                            if (_holder.indicatorType == chartSetting.primaryIndicator) chartSetting.refreshIndicators();
                            if (_holder.indicatorType == chartSetting.secondaryIndicator) chartSetting.refreshIndicators();
                        }
                    }
                }
                // Runs whether or not the text parsed, so the label is redrawn from the current
                // lastValue.
                _holder.refreshValueText();
            }
        }
        return handled;
    }

}
