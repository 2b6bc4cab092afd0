package app.section;

import java.util.ArrayList;

import app.caldalio.SectionedPortfolioAdapter;

/**
 * Hands a list of row sections to an adapter on the UI thread. Kind selects the branch; a kind
 * with no case does nothing.
 */
public final class SectionsUpdateTask implements Runnable {
    public final Object target;
    public final ArrayList sections;
    public final boolean flag;
    public final int kind;

    public SectionsUpdateTask(Object target, ArrayList sections, boolean flag, int kind) {
        this.target = target;
        this.sections = sections;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // CaldaLioFragment: the grouped rows replace the adapter's sections.
                SectionedPortfolioAdapter adapter = (SectionedPortfolioAdapter) this.target;
                synchronized (adapter.rowGroups) {
                    adapter.rowGroups.clear();
                    adapter.rowGroups.addAll(this.sections);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
