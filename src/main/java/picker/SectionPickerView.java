package picker;

import android.app.Activity;
import android.view.View;

import app.cache.SessionState;
import app.model4.QuadKey;
import app.model4.TradeCfg;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.types.Theme;

import java.util.ArrayList;

/**
 * Single-column picker of futures sections: each row is the name of the trade config a key
 * stands for. Tapping a row hands that config to the listener. When selectable is set, the last
 * picked row stays checked.
 */
public final class SectionPickerView extends SelectBaseView {
    public final SessionState sessionState;
    public final ArrayList subjects = new ArrayList();
    public SectionPickerListener listener = null;
    public boolean selectable = true;
    public QuadKey selectedKey = null;

    public SectionPickerView(Activity activity) {
        super(activity);
        this.sessionState = SessionState.getInstance();
        setMode(SelectMode.Single);
    }

    /** Replaces the rows with the given keys, dropping duplicates; null or empty clears them. */
    public final void setSubjects(ArrayList keys) {
        synchronized (subjects) {
            subjects.clear();
            if (keys != null) {
                for (Object key : keys) {
                    if (!subjects.contains(key)) {
                        subjects.add(key);
                    }
                }
            }
        }
        refresh();
    }

    /** Redraws the rows, as after a language change. */
    public final void refreshTexts() {
        refresh();
    }

    public final void applyStyle(Theme theme) {
        applyTheme(theme);
    }

    public final TradeCfg sectionAt(int index) {
        QuadKey key = index >= 0 && index < subjects.size() ? (QuadKey) subjects.get(index) : null;
        return key != null ? sessionState.findTradeCfg(key, false) : null;
    }

    @Override
    public final void onRowSelected(int index) {
        TradeCfg section = sectionAt(index);
        if (section == null) {
            return;
        }
        selectedKey = section.key;
        if (listener != null) {
            listener.onFirstContract(section);
        }
    }

    @Override
    public final String getLeftText(int index) {
        TradeCfg section = sectionAt(index);
        return section != null && section.name != null ? section.name : "";
    }

    @Override
    public final boolean isLeftChecked(int index) {
        if (!selectable || index < 0 || index >= subjects.size()) {
            return false;
        }
        return subjects.get(index).equals(selectedKey);
    }

    @Override
    public int getLeftSize() {
        return subjects.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    @Override
    public final String getRightText(int index) {
        return "";
    }

    @Override
    public final boolean isRightChecked(int index) {
        return false;
    }

    @Override
    public final void onRowRemoved(int index) {
    }

    @Override
    public final void onItemSelected(View view) {
    }

    @Override
    public final void reloadData() {
    }
}
