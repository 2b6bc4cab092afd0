package testsupport;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: what a view tree shows, and taps on its views by the text they show. */
public final class Views {
    private Views() {
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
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

    /** The first shown view under root whose text is text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown view under root that shows text. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("shown: " + text, view);
        Taps.finger(view);
    }

    /** Taps the item of a list (an AdapterView) under root whose row shows text. */
    public static void tapItem(View root, String text) {
        View row = withText(root, text);
        assertNotNull("listed: " + text, row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        Taps.finger(row);
    }

    /** The image buttons under root (a table row's button cells), in layout order. */
    public static List<View> imageButtons(View root) {
        List<View> out = new ArrayList<>();
        if (root instanceof android.widget.ImageButton) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(imageButtons(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Whether b lies on a's line (a title bar's back button beside its title, buttons side by side): same top in the window. */
    public static boolean sameRow(View a, View b) {
        int[] at = new int[2], bt = new int[2];
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        return at[1] == bt[1];
    }
}
