package app.model6;

import android.view.View;
import app.types.FlowAction;

/**
 * An action raised from a view of a page (WorkspaceFragment.sendAction): the view, the symbol
 * (value), a text and an extra object (tag).
 */
public class ViewRecord extends ModelBase {
    public View view;

    public ViewRecord(FlowAction type) {
        super(type);
    }
}
