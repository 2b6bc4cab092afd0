/*
 * A table cell holder for one chart indicator value. It binds a container, a color button, a value
 * button and an edit box from its layout, wires listeners to them, and styles them with theme
 * colors. The shown value comes from lastValue, which EditorActionHandler sets when an entry is
 * confirmed. refreshValueText then formats lastValue and posts the label update and a refresh step
 * through MarketUtils.
 */
package app.ui.actions;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.FourViewHolder;
import androidx.emoji2.text.DeferredRefreshStep;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

import java.util.Locale;

import app.api.MarketUtils;
import app.cell.UiActionTask;
import app.common.IndicatorType;
import app.types.Theme;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.language.Language;
import app.table2.StyledCellHolder;
import app.ui.ViewActionListener;

// A cell in the chart settings dialog holding one indicator value.
public final class ChartSettingHolder extends StyledCellHolder {

    public static final int DEFAULT_INDEX;

    /**
     * The constructor fills a with viewBox, b with btnColor, c with btnValue and d with editValue.
     */
    public final FourViewHolder views = new FourViewHolder((Object) null);
    public MxChartSettingView chartSetting;
    /**
     * NONE makes EditorActionHandler store lastValue without touching chartSetting.
     */
    public IndicatorType indicatorType = IndicatorType.NONE;
    /**
     * Integer.MIN_VALUE means no value: refreshValueText then shows an empty string, and
     * EditorActionHandler uses the same marker for input that does not parse.
     */
    public int lastValue = Integer.MIN_VALUE;
    /**
     * In EditorActionHandler, 0 to 4 choose the short, mid, long or signal period or the bar
     * count; -1 writes none of them.
     */
    public int editIndex = -1;

    static {
        DEFAULT_INDEX = 0;
    }

    public ChartSettingHolder(View layout) {
        super(layout);
        views.a = (RelativeLayout)layout.findViewById(ViewIds.viewBox);
        views.b      = (Button)layout.findViewById(ViewIds.btnColor);
        views.c      = (Button)layout.findViewById(ViewIds.btnValue);
        views.d       = (EditText)layout.findViewById(ViewIds.editValue);
        View btnColor = (Button)views.b;
        // Each listener is set only when its view exists, so a layout without one of the buttons
        // or the edit box still binds.
        if (btnColor != null)
            btnColor.setOnClickListener(new ViewActionListener(1, this));
        View btnValue = (Button)views.c;
        if (btnValue != null)
            btnValue.setOnClickListener(new ClickDispatcher(0, this));
        TextView editValue = (EditText)views.d;
        if (editValue != null)
            editValue.setOnEditorActionListener(new EditorActionHandler(this));
        float chartRounding = MarketUtils.getSettingIndex(5);
        android.support.v4.media.session.g_2.setCornerRadius((RelativeLayout) views.a, chartRounding);
    }

    @Override
    public final void onData(Theme theme) {
        // Colors are read from the theme on each call, so calling onData again restyles the cell.
        int fgVal = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        int bdSel = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);

        android.support.v4.media.session.g_2.setBorder((RelativeLayout)views.a, MarketUtils.getSettingIndex(1), bdSel);
        TextView editText = (EditText)views.d;
        if (editText != null)
            editText.setTextColor(fgVal);
        TextView _btnValue = (Button)views.c;
        if (_btnValue != null)
            _btnValue.setTextColor(fgVal);

        Runnable actiontask = new DeferredRefreshStep(6, this);
        MarketUtils.postToUi(actiontask);
    }

    public final void refreshValueText() {
        // Example: lastValue 26 gives "26". Locale.US keeps the digits ASCII whatever the device
        // locale is.
        String s = lastValue != Integer.MIN_VALUE
                ? String.format(Locale.US, "%d", Integer.valueOf(lastValue))
                : "";
        // UiActionTask kind 2 gets this holder and the text, and a second post queues the same
        // refresh step that onData uses.
        Runnable action2 = new UiActionTask(this, s, 2);
        MarketUtils.postToUi(action2);

        Runnable updateTask = new DeferredRefreshStep(6, this);
        MarketUtils.postToUi(updateTask);
    }

    @Override
    public final void onAction(Language action) {
    }

}
