/*
 * Callback that receives a status View through its single statusView method.
 */
package app.ui4;

import android.view.View;

public interface OnStatusViewListener {
    void statusView(View view);
}
