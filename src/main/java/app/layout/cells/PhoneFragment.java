/*
 * Shows a single cell in Phone mode inside one inflated layout. onCreate creates the cell if it is
 * missing, and onViewCreated places it into the phone container with one child transaction.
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

public class PhoneFragment extends CellLayoutFragment {
    public CellViewCtrl phoneCell;

    @Override
    public final CellViewCtrl getCell(int index) {
        switch (index) {
            case 0:
                return this.phoneCell;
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
        return LayoutMode.Phone;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes.layout_phone_view_ctrl, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // When phoneCell is null, no transaction is made and the container stays empty.
        if (this.phoneCell != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            AppFragmentTransaction transaction = new AppFragmentTransaction(fragmentManager);
            transaction.allowReordering();
            transaction.replace(ViewIds.cell_phone, this.phoneCell);
            transaction.commit(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a newly created cell is configured here. A cell assigned before onCreate keeps its
        // own cellType, cellPos and parentLayout, unlike in the other layouts.
        if (this.phoneCell == null) {
            this.phoneCell = new CellViewCtrl();
            this.phoneCell.cellType = DisplayMode.Phone;
            this.phoneCell.cellPos = 0;
            this.phoneCell.parentLayout = this;
        }
    }
}
