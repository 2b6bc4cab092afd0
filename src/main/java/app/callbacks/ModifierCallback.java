package app.callbacks;

import app.chart.core.ChartStateListener;
import app.dialog.ViewHelper;

/**
 * State callback of a chart modifier. Kind 14 is held by ViewHelper, which has the same (kind,
 * target) form and the case of that number for the same target type; a kind with no case ignores
 * the change.
 */
public final class ModifierCallback implements ChartStateListener {
    public final int kind;
    public final Object target;

    public ModifierCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(boolean state) {
        switch (this.kind) {
            case 14:
                // BaseModifier: the render state follows the flag.
                new ViewHelper(14, this.target).onStateChanged(state);
                return;
            default:
                return;
        }
    }
}
