/*
 * Mutable holder filled by WelcomeFragment's onCreateView and onViewCreated. Each constructor
 * ignores its argument, so every field starts null.
 */
package app.ui3;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.ChangeActions;

/**
 * Container for view references in WelcomeFragment.
 */
public final class ViewRefs {
    public TextView skipButton;
    public TextView nextButton;
    public View viewPager;
    public View pageIndicator;
    public Object pageChangeListener;

    public ViewRefs(int type) {}

    public ViewRefs(ChangeActions source) {}

    public ViewRefs(Object source) {}
}
