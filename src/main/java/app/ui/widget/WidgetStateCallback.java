package app.ui.widget;

/**
 * Callback interface to pass visibility or activation
 * state of a set of skin views.
 */
public interface WidgetStateCallback
{
    /**
     * Changes the visibility state of skin views.
     * @param isVisible the new visibility state.
     */
    public void setVisibleState(Boolean isVisible);

    /**
     * Changes the activation state of skin views.
     * @param isEnabled the new activation state.
     */
    public void setEnabledState(Boolean isEnabled);
}
