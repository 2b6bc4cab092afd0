/*
 * Click listener that passes each click, with the clicked view, to RightSubExerciseFragment's
 * static onConfirmBuyClicked for the fragment it was built with.
 */
package app.rightsub2;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener
{
    public final RightSubExerciseFragment fragment;

    public ButtonClickListener(RightSubExerciseFragment control)
    {
        this.fragment = control;
    }

    /**
     * Click.
     * @param view clicked view
     */
    @Override
    public final void onClick(View view)
    {
        RightSubExerciseFragment.onConfirmBuyClicked(this.fragment, view);
    }
}
