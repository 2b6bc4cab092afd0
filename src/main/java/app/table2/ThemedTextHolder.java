/*
 * Base holder for table rows. Subclasses override onData and onAction for theme and language, and
 * onChanged passes DisplaySettings changes to them. The bind helpers queue text, style and number
 * updates through MarketUtils.postToUi as TextOrNumberTask, TextObjectTask and NumberStateTask.
 * The animated flag controls whether RowClickListener reports clicks, and useAnimation can turn
 * off animation in every bind. notifyChange reports a column change to changeListener once a group
 * or child index is set.
 */
package app.table2;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.language.Language;
import app.recycler.RecyclerViewHolder;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

public class ThemedTextHolder extends RecyclerViewHolder implements DataObserver {
    public static final DisplaySettings defaultStyle;
    public static final SessionState textStyle;
    public static final AppBaseDelegate baseStyle;
    public final View itemView;
    /**
     * RowClickListener reads this flag: when it is false, row clicks are not reported to the
     * delegate.
     */
    public boolean animated = true;
    public boolean useAnimation = true;
    public WorkspaceFragment changeListener;
    /**
     * -1 means the index is unset, and notifyChange stays silent while both indexes are -1.
     */
    public int groupIndex = -1;
    public int childIndex = -1;
    public static boolean enabledGlobally = false;

    static {
        baseStyle = (AppBaseDelegate)AppBaseDelegate.appContext;
        textStyle = SessionState.getInstance();
        defaultStyle = DisplaySettings.getInstance();
    }

    public ThemedTextHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public void onData(Theme theme) {}

    public void onAction(Language language) {}

    @Override // implements DataObserver
    public void onChanged(ObserverRegistry observed, ColumnType action) {
        if (observed instanceof DisplaySettings) {
            DisplaySettings opt = (DisplaySettings) observed;
            int ordinal = action.ordinal();
            // Ordinal 4 runs onAction and then onData, ordinal 5 runs only onData, and any other
            // ordinal is ignored.
            if (ordinal != 4) {
                if (ordinal != 5) {
                    return;
                }
            } else {
                onAction(opt.language);
            }
            onData(opt.theme);
        }
    }

    public final void notifyChange(ColumnType col) {
        if (groupIndex != -1 || childIndex != -1) {
            if (col != ColumnType.None && changeListener != null) {
                ((StateListener)changeListener).onStateChange(this, childIndex, col);
            }
        }
    }

    public final void bindTextState(View view, String text, ViewStyle state, boolean animated) {
        // useAnimation can turn animation off but never on.
        animated = animated && useAnimation;
        MarketUtils.postToUi(new TextOrNumberTask((TextView) view, text, state, animated));
    }

    public final void bindPlainText(TextView view, String text) {
        // ViewStyle.None with no animation makes the task set only the text.
        bindTextState(view, text, ViewStyle.None, false);
    }

    public final void bindValueAnimated(View view, String text, ViewStyle style, Object value, boolean animate) {
        animate = animate && useAnimation;
        MarketUtils.postToUi(new TextObjectTask(view, text, style, value, animate));
    }

    public final void bindValue(TextView view, String text, ViewStyle style, Object value) {
        bindValueAnimated(view, text, style, value, false);
    }

    public final void bindNumber(TextView view, ViewStyle col, Object obj, boolean animated) {
        animated = animated && useAnimation;
        // obj must be a Double or null, or the cast throws ClassCastException; NumberStateTask
        // skips a null value.
        MarketUtils.postToUi(new NumberStateTask(view, col, (Double) obj, animated));
    }
}
