/*
 * Double-dispatch contract that lets a visitor tell the primary visit from the secondary one.
 */
package app.chart3;

import chart.base.Visitor;

public interface VisitableElement {
    void acceptPrimary(Visitor visitor);

    void acceptSecondary(Visitor visitor);
}
