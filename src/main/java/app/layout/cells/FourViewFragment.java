/*
 * Builds a two-by-two grid of quarter cells inside one inflated layout. onCreate creates or reuses
 * the four cell controllers and gives each the Quarter mode, a position from 0 to 3 and this
 * fragment as parent. onViewCreated then puts all four into their grid containers in a single
 * child transaction, so it relies on onCreate having run first. getCell and getCellCount let
 * callers walk the cells by those same positions.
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

public class FourViewFragment extends CellLayoutFragment {
    public CellViewCtrl bottomLeftCell;
    public CellViewCtrl bottomRightCell;
    public CellViewCtrl topLeftCell;
    public CellViewCtrl topRightCell;

    @Override
    public final CellViewCtrl getCell(int index) {
        // Positions follow reading order: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
        // Anything outside 0 to 3 returns null, in line with getCellCount returning 4.
        switch (index) {
            case 0:
                return this.topLeftCell;
            case 1:
                return this.topRightCell;
            case 2:
                return this.bottomLeftCell;
            case 3:
                return this.bottomRightCell;
            default:
                return null;
        }
    }

    @Override
    public final int getCellCount() {
        return 4;
    }

    @Override
    public final LayoutMode getLayoutMode() {
        return LayoutMode.Four;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes.layout_four_view_ctrl, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AppFragmentTransaction transaction = new AppFragmentTransaction(fragmentManager);
        transaction.allowReordering();
        // Each replace binds one cell to the container id of the same corner in the layout
        // inflated by onCreateView. All four are committed together.
        transaction.replace(ViewIds.cellTopLeft, topLeftCell);
        transaction.replace(ViewIds.cellTopRight, topRightCell);
        transaction.replace(ViewIds.cellBottomLeft, bottomLeftCell);
        transaction.replace(ViewIds.cellBottomRight, bottomRightCell);
        transaction.commit(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Existing cells survive a second onCreate; only missing ones are created, and every cell
        // is then reconfigured.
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
        if (this.bottomLeftCell == null) {
            this.bottomLeftCell = new CellViewCtrl();
        }
        this.bottomLeftCell.cellType = DisplayMode.Quarter;
        this.bottomLeftCell.cellPos = 2;
        this.bottomLeftCell.parentLayout = this;
        if (this.bottomRightCell == null) {
            this.bottomRightCell = new CellViewCtrl();
        }
        // All four cells share the Quarter mode; only their positions differ.
        this.bottomRightCell.cellType = DisplayMode.Quarter;
        this.bottomRightCell.cellPos = 3;
        this.bottomRightCell.parentLayout = this;
    }
}
