/*
 * Arranges one half-width cell on the left and two quarter cells stacked on the right. onCreate
 * creates or reuses each cell and sets its mode, position and this fragment as parent.
 * onViewCreated then binds the cells to their containers in one child transaction, so it expects
 * the fields to be filled first. getCell and getCellCount expose the cells by the positions
 * written into cellPos.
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

public class ThreeViewFragment extends CellLayoutFragment {
    public CellViewCtrl leftCell;
    public CellViewCtrl rightBottomCell;
    public CellViewCtrl rightTopCell;

    @Override
    public final CellViewCtrl getCell(int index) {
        // Position 0 is the left cell, 1 the upper right and 2 the lower right. Any other index
        // gives null.
        switch (index) {
            case 0:
                return this.leftCell;
            case 1:
                return this.rightTopCell;
            case 2:
                return this.rightBottomCell;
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
        return LayoutMode.Three;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes.layout_three_view_ctrl, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AppFragmentTransaction transaction = new AppFragmentTransaction(fragmentManager);
        transaction.allowReordering();
        // The three replaces are committed together with one commit, not one transaction per cell.
        transaction.replace(ViewIds.cellLeft, leftCell);
        transaction.replace(ViewIds.cellRightTop, rightTopCell);
        transaction.replace(ViewIds.cellRightBottom, rightBottomCell);
        transaction.commit(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cell assigned before onCreate is kept, and its mode, position and parent are
        // overwritten.
        if (this.leftCell == null) {
            this.leftCell = new CellViewCtrl();
        }
        // The left cell takes Half mode, while both right cells below take Quarter.
        this.leftCell.cellType = DisplayMode.Half;
        this.leftCell.cellPos = 0;
        this.leftCell.parentLayout = this;
        if (this.rightTopCell == null) {
            this.rightTopCell = new CellViewCtrl();
        }
        this.rightTopCell.cellType = DisplayMode.Quarter;
        this.rightTopCell.cellPos = 1;
        this.rightTopCell.parentLayout = this;
        if (this.rightBottomCell == null) {
            this.rightBottomCell = new CellViewCtrl();
        }
        this.rightBottomCell.cellType = DisplayMode.Quarter;
        this.rightBottomCell.cellPos = 2;
        this.rightBottomCell.parentLayout = this;
    }
}
