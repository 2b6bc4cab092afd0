package app.ui4;

import android.view.View;

import app.types.Market2;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Receives what is typed on a TCUCNumPadView. The default methods are reports that some
 * listeners do not take; they ignore them.
 */
public interface NumPadCallback {

    /** The pad was closed (Done, Close or a tap outside) with the typed text. */
    void onItemSelected(View view, String text);

    /** A key added text; the whole buffer is passed. */
    void onTextEntered(String text);

    /** A market key (HK, SH, SZ) submitted the buffer for that market. */
    void onOrderSubmitted(String text, Market2 market);

    /** The back key removed text; the whole buffer is passed. */
    default void onValueChanged(String text) {
    }

    /** Next: the typed text is taken and entry moves on. */
    default void onValueConfirmed(TCUCNumPadView view, String text) {
    }

    default void onInputClosed(View view, String text) {
    }

    default void onPasswordSubmit(View view, String text) {
    }
}
