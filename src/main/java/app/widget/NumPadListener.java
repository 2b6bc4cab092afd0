/*
 * Callbacks for a numeric pad's typed input, reported value and submitted value.
 */
package app.widget;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public interface NumPadListener {
    void onInput(String value);

    void onNumPadValue(NumPadView view, String number);

    void onSubmit(String value);
}
