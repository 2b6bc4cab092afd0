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
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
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

    /** Taps a button of the TC menu bar. */
    public static void tcMenu(RootTCViewCtrl root, ScreenType item) {
        UCMenuView menu = root.findViewById(ViewIds.choiceView);
        ((View) menu.buttonsByItem.get(item)).performClick();
        AppRun.idle(500);
    }

    /** Types digits on the search's number pad and waits for the list to follow them. */
    public static void typeCode(SymbolSearchFragment search, String digits) {
        TCUCNumPadView pad = search.numPad;
        for (char c : digits.toCharArray()) {
            pad.findViewById(DIGIT_KEYS[c - '0']).performClick();
        }
        AppRun.idle(500);
    }
}
