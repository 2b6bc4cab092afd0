/*
 * Builds a screen of three cells, two quarter cells side by side on top and a table cell
 * underneath, all inside one inflated layout. onCreate creates or reuses each cell and sets its
 * display mode, its position and this fragment as its parent. onViewCreated then places the three
 * cells into their containers in one child transaction, so it expects onCreate to have filled the
 * fields first. getCell and getCellCount expose the cells by the same positions that onCreate
 * writes into cellPos.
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

public class CellAndTableFragment extends CellLayoutFragment {
    public CellViewCtrl bottomCell;
    public CellViewCtrl topLeftCell;
    public CellViewCtrl topRightCell;

    @Override
    public final CellViewCtrl getCell(int index) {
        // Index 0 and 1 are the top cells and 2 is the bottom one, matching cellPos. Any other
        // index, such as 3 or -1, gives null.
        switch (index) {
            case 0:
                return this.topLeftCell;
            case 1:
                return this.topRightCell;
            case 2:
                return this.bottomCell;
            default:
                return null;
        }
    }

    @Override
    public final int getCellCount() {
        return 3;
    }

    @Override
    public final LayoutMode getLayoutMode() {
        return LayoutMode.CellAndTable;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes.layout_cell_and_table_view_ctrl, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AppFragmentTransaction transaction = new AppFragmentTransaction(fragmentManager);
        transaction.allowReordering();
        transaction.replace(ViewIds.cellTopLeft, topLeftCell);
        transaction.replace(ViewIds.cellTopRight, topRightCell);
        transaction.replace(ViewIds.cellBottom, bottomCell);
        transaction.commit(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cell assigned before onCreate is kept rather than replaced, but its type, position and
        // parent are still overwritten below.
        if (this.topLeftCell == null) {
            this.topLeftCell = new CellViewCtrl();
        }
        this.topLeftCell.cellType = DisplayMode.Quarter;
        this.topLeftCell.cellPos = 0;
        this.topLeftCell.parentLayout = this;
        if (this.topRightCell == null) {
            this.topRightCell = new CellViewCtrl();
        }
        this.topRightCell.cellType = DisplayMode.Quarter;
        this.topRightCell.cellPos = 1;
        this.topRightCell.parentLayout = this;
        if (this.bottomCell == null) {
            this.bottomCell = new CellViewCtrl();
        }
        this.bottomCell.cellType = DisplayMode.Table;
        this.bottomCell.cellPos = 2;
        this.bottomCell.parentLayout = this;
    }
}
