/*
 * Splits the layout into two half-width cells. onCreate creates or reuses both cells, gives each
 * the Half mode, and assigns positions 0 and 1 with this fragment as parent. onViewCreated puts
 * them into the left and right containers in one child transaction.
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

public class LeftRightFragment extends CellLayoutFragment {
    public CellViewCtrl leftCell;
    public CellViewCtrl rightCell;

    @Override
    public final CellViewCtrl getCell(int index) {
        // Unlike the other layouts, any index other than 1 returns leftCell. For example, 0, 2 and
        // -1 all give the left cell, so once onCreate has run this never returns null.
        switch (index) {
            case 1:
                return this.rightCell;
            default:
                return this.leftCell;
        }
    }

    @Override
    public final int getCellCount() {
        return 2;
    }

    @Override
    public final LayoutMode getLayoutMode() {
        return LayoutMode.LeftRight;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes.layout_left_right_view_ctrl, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AppFragmentTransaction transaction = new AppFragmentTransaction(fragmentManager);
        transaction.allowReordering();
        transaction.replace(ViewIds.cellLeft, leftCell);
        transaction.replace(ViewIds.cellRight, rightCell);
        transaction.commit(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Existing cells are reused and reconfigured; only null ones are created.
        if (this.leftCell == null) {
            this.leftCell = new CellViewCtrl();
        }
        this.leftCell.cellType = DisplayMode.Half;
        this.leftCell.cellPos = 0;
        this.leftCell.parentLayout = this;
        if (this.rightCell == null) {
            this.rightCell = new CellViewCtrl();
        }
        this.rightCell.cellType = DisplayMode.Half;
        this.rightCell.cellPos = 1;
        this.rightCell.parentLayout = this;
    }
}
