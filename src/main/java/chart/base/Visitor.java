package chart.base;

import android.view.View;

/**
 * Takes the title views of an axis: one on the primary side, one on the secondary side.
 */
public interface Visitor {
    void visitPrimary(View view);

    void visitSecondary(View view);
}
