/*
 * Shows a single cell covering the whole layout. onCreate creates or reuses that cell in Full mode
 * at position 0, and onViewCreated places it into its container with one child transaction.
 */
package app.layout.cells;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.cell.CellLayoutFragment;
import app.cell.CellViewCtrl;
import app.cell.LayoutMode;

import app.delegate.LayoutRes;
import resources.ViewIds;

import app.types.DisplayMode;

public class FullViewFragment extends CellLayoutFragment {
    public CellViewCtrl fullCell;

    @Override
    public final CellViewCtrl getCell(int index) {
        // Only index 0 maps to the cell; every other index, such as 1, gives null.
        switch (index) {
            case 0:
                return this.fullCell;
            default:
                return null;
        }
    }

    @Override
    public final int getCellCount() {
        return 1;
    }

    @Override
    public final LayoutMode getLayoutMode() {
        return LayoutMode.Full;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes.layout_full_view_ctrl, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AppFragmentTransaction transaction = new AppFragmentTransaction(fragmentManager);
        transaction.allowReordering();
        transaction.replace(ViewIds.cell_full, fullCell);
        transaction.commit(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cell assigned beforehand is reused, and its mode, position and parent are reset either
        // way.
        if (this.fullCell == null) {
            this.fullCell = new CellViewCtrl();
        }
        this.fullCell.cellType = DisplayMode.Full;
        this.fullCell.cellPos = 0;
        this.fullCell.parentLayout = this;
    }
}
