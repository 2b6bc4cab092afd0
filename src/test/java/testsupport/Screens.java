package testsupport;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.stockview.SymbolSearchFragment;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.ArrayList;
import java.util.List;
import resources.ViewIds;

/** Test helper: what a screen shows, and the taps of the TC and MX stock search. */
public final class Screens {
    private static final int[] DIGIT_KEYS = {ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_1, ViewIds.btn_keypad_2,
            ViewIds.btn_keypad_3, ViewIds.btn_keypad_4, ViewIds.btn_keypad_5, ViewIds.btn_keypad_6, ViewIds.btn_keypad_7,
            ViewIds.btn_keypad_8, ViewIds.btn_keypad_9};

    private Screens() {
    }

    /** The texts of the shown text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, true);
        return out;
    }

    /** The texts of a row as a table binds it (a row made outside the table is not shown). */
    public static List<String> rowTexts(View row) {
        List<String> out = new ArrayList<>();
        collect(row, out, false);
        return out;
    }

    private static void collect(View view, List<String> out, boolean shownOnly) {
        if (view instanceof TextView && (shownOnly ? view.isShown() : view.getVisibility() == View.VISIBLE)) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out, shownOnly);
        }
    }

    /** Taps the shown view under root whose text is text (a tab, a button, a row's label). */
    public static void tapText(View root, String text) {
        View found = find(root, text);
        assertTrue("shown: " + text + " in " + texts(root), found != null);
        Taps.finger(found);
        AppRun.idle(500);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until every text shows under view. */
    public static void waitForTexts(View view, String... wanted) {
        assertTrue("shown: " + String.join(", ", wanted) + " in " + texts(view), AppRun.until(() -> {
            List<String> shown = texts(view);
            for (String text : wanted) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        }, 10000));
    }

    /**
     * Reports the device held upright, as the rotation sensor does on a phone (the test machine has
     * none): the start marks the device orientation landscape (AppBaseDelegate.onActivityCreated)
     * until the sensor's first reading, and the TC quote shows its chart while it is landscape.
     */
    public static void holdUpright(app.ui5.BaseActivity root) {
        app.ui5.RotationListener sensor = new app.ui5.RotationListener(root, root);
        sensor.onOrientationChanged(90);
        sensor.onOrientationChanged(0);
        AppRun.idle(200);
    }

    /** Taps a button of the TC menu bar. */
    public static void tcMenu(RootTCViewCtrl root, ScreenType item) {
        UCMenuView menu = root.findViewById(ViewIds.choiceView);
        Taps.finger((View) menu.buttonsByItem.get(item));
        AppRun.idle(500);
    }

    /**
     * Opens the quote of an HK code from the TC root as a user does: from the equity page's search
     * (or, when a quote is shown, the quote's search), the digits, then the first row.
     */
    public static app.quote.QuoteFragment tcQuote(RootTCViewCtrl root, String digits) {
        if (root.fragmentStack.size() > 0 && root.fragmentStack.get(root.fragmentStack.size() - 1) instanceof app.quote.QuoteFragment) {
            Taps.finger(Shells.shown(root, app.quote.QuoteFragment.class).viewHolder.netChangeLabel);
        } else {
            tcMenu(root, ScreenType.EquityInfo);
            Taps.finger(Shells.shown(root, app.trading.ui.EquityFragment.class).views.searchButton);
        }
        AppRun.idle(500);
        SymbolSearchFragment search = Shells.shown(root, SymbolSearchFragment.class);
        typeCode(search, digits);
        assertTrue("a row", AppRun.until(() -> !search.displayedItems.isEmpty(), 5000));
        Taps.tableRow(search.viewHolder.table, -1, 0);
        AppRun.idle(1000);
        app.quote.QuoteFragment quote = Shells.shown(root, app.quote.QuoteFragment.class);
        assertTrue("quoted", AppRun.until(() -> quote.quote != null
                && quote.quote.code.equals(Integer.parseInt(digits) + ".HK"), 10000));
        return quote;
    }

    /**
     * Opens the quote of an HK code from the MX root as a user does: the market watch's search bar
     * (or, when a quote is shown, the quote's search button), the digits, then the first row.
     */
    public static app.quote2.QuoteFragment mxQuote(app.navigation.NavigationActivity root, String digits) {
        java.util.List<androidx.fragment.app.Fragment> shown = root.getSupportFragmentManager().getFragments();
        if (shown.get(shown.size() - 1) instanceof app.quote2.QuoteFragment) {
            Taps.finger(((app.quote2.QuoteFragment) shown.get(shown.size() - 1)).views35.secondView);
        } else {
            Taps.finger(Shells.shown(root, app.marketwatch.MarketWatchFragment.class).viewHolder.rowBackground);
        }
        AppRun.idle(500);
        SymbolSearchFragment search = Shells.shown(root, SymbolSearchFragment.class);
        typeCode(search, digits);
        assertTrue("a row", AppRun.until(() -> !search.displayedItems.isEmpty(), 5000));
        Taps.tableRow(search.viewHolder.table, -1, 0);
        AppRun.idle(1000);
        app.quote2.QuoteFragment quote = Shells.shown(root, app.quote2.QuoteFragment.class);
        assertTrue("quoted", AppRun.until(() -> quote.quoteData != null
                && quote.quoteData.code.equals(Integer.parseInt(digits) + ".HK"), 10000));
        return quote;
    }

    /** Types digits on the search's number pad and waits for the list to follow them. */
    public static void typeCode(SymbolSearchFragment search, String digits) {
        TCUCNumPadView pad = search.numPad;
        for (char c : digits.toCharArray()) {
            Taps.finger(pad.findViewById(DIGIT_KEYS[c - '0']));
        }
        AppRun.idle(500);
    }
}
