package app.cell;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.DisplaySettings;
import app.delegate.AppBaseDelegate;
import app.ui2.NestedFragment;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

// Base fragment of a layout made of cells
public abstract class CellLayoutFragment extends NestedFragment {
    // =========================================================================
    // State Management
    // =========================================================================

    // Position
    public int layoutPos = -1;

    // Utilities
    public final AppBaseDelegate appState;
    public final DisplaySettings displaySettings;

    public CellLayoutFragment() {
        appState = (AppBaseDelegate) AppBaseDelegate.appContext;
        displaySettings = DisplaySettings.getInstance();
    }

    // =========================================================================
    // Lifecycle Methods
    // =========================================================================

    @Override
    public final void onAttach(Context context) {
        // Copies the shared display metrics into the activity's resources before the base attach
        // runs.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            android.util.DisplayMetrics dm2 = activity.getResources().getDisplayMetrics();
            dm2.setTo(displaySettings.metrics);
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore saved state if available
        if (savedInstanceState != null) {
            // Stays -1 on a fresh instance; Bundle.getInt yields 0 if the key is absent.
            layoutPos = savedInstanceState.getInt("layoutPos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The base builds no view; subclasses that need one override this.
        return null;
    }

    // onViewCreated is optional - subclasses can override if needed
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {}

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set resources for this context
        android.util.DisplayMetrics dm = requireContext().getResources().getDisplayMetrics();
        dm.setTo(DisplaySettings.getInstance().metrics);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Persisting the data states
        outState.putInt("layoutPos", layoutPos);
    }

    // =========================================================================
    // Abstract Methods (to be implemented by subclasses)
    // =========================================================================

    /**
     * Get the layout mode for this container
     * @return LayoutMode enum value (Full, LeftRight, Three, etc.)
     */
    public abstract LayoutMode getLayoutMode();

    /**
     * Get the CellViewCtrl at the specified position
     */
    public abstract CellViewCtrl getCell(int position);

    /**
     * Get the number of cells in this layout
     */
    public abstract int getCellCount();

    // =========================================================================
    // Common Methods
    // =========================================================================

    /**
     * Get the current page of each cell controller
     */
    public final ArrayList getCurrentPages() {
        ArrayList pages = new ArrayList();
        // getCellCount and getCell come from the subclass; a null cell is skipped.
        for (int i = 0; i < getCellCount(); i++) {
            CellViewCtrl cell = getCell(i);
            if (cell != null) {
                // Cells without a current page are skipped, so the result can be shorter than
                // getCellCount.
                WorkspaceFragment page = cell.getCurrentCell();
                if (page != null) pages.add(page);
            }
        }
        return pages;
    }

    /**
     * Get the visible pages of all cells
     */
    public final ArrayList getAllPages() {
        ArrayList allPages = new ArrayList();
        for (int i = 0; i < getCellCount(); i++) {
            CellViewCtrl cell = getCell(i);
            if (cell != null) {
                ArrayList cellPages = new ArrayList();
                // Access the visible page list from the cell
                ArrayList pages = new ArrayList();
                // Takes each cell's visible pages in pager order; cells filtered out by
                // rebuildPages are not included.
                pages.addAll(cell.visibleCellList);
                for (Object f : pages) {
                    cellPages.add((WorkspaceFragment) f);
                }
                allPages.addAll(cellPages);
            }
        }
        return allPages;
    }
}
