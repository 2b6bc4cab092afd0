/*
 * Builds a TextView that takes part in visitor double dispatch, where each accept method hands
 * this view to the matching visit method of the visitor.
 */
package app.chart3;

import android.content.Context;
import android.widget.TextView;

import chart.base.Visitor;

public abstract class LabelView extends TextView implements VisitableElement {
    public LabelView(Context context) {
        super(context);
    }

    @Override
    public final void acceptPrimary(Visitor visitor) {
        visitor.visitPrimary(this);
    }

    @Override
    public final void acceptSecondary(Visitor visitor) {
        visitor.visitSecondary(this);
    }
}
