/*
 * Base holder for CellAdapter cells. Subclasses override onData and onAction to restyle for a
 * theme or a language, and onChanged calls them when DisplaySettings reports a change. The bind
 * helpers do not touch views directly; they queue updates through MarketUtils.postToUi.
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

public class StyledCellHolder extends RecyclerViewHolder implements DataObserver {
    public final View itemView;
    public boolean useAnimation = true;
    /**
     * CellAdapter reads this when a view is attached: true gives the default button highlight
     * colour and false gives 0.
     */
    public boolean tinted = true;

    public static final DisplaySettings displaySettings;
    public static final SessionState sessionState;

    static {
        AppBaseDelegate appDelegate = (AppBaseDelegate)AppBaseDelegate.appContext;
        sessionState = SessionState.getInstance();
        displaySettings = DisplaySettings.getInstance();
    }

    public StyledCellHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public void onData(Theme theme) {}

    public void onAction(Language lang) {}

    @Override //implements DataObserver
    public void onChanged(ObserverRegistry observed, ColumnType flags) {
        if (observed instanceof DisplaySettings) {
            DisplaySettings opt = (DisplaySettings) observed;
            int ordinal = flags.ordinal();
            // Ordinal 4 runs onAction and then onData, ordinal 5 runs only onData, and every other
            // ordinal returns with no change.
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

    public final void bindText(TextView view, String text) {
        MarketUtils.postToUi(new ViewTextTask(view, text, false));
    }

    public final void bindValue(TextView view, ViewStyle type, Object obj, boolean animated) {
        // useAnimation can turn animation off but never on.
        animated = animated && useAnimation;
        // obj must be a Number or null, or the cast throws ClassCastException.
        MarketUtils.postToUi(new ViewStateTask(view, type,(Number)  obj, animated));
    }
}
