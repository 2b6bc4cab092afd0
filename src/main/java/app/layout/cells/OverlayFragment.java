/*
 * Shows one popover cell that is scaled from its top-left corner and set up from this fragment's
 * public fields. Callers set alignment, fillMode, scale and title. onCreate copies them into the
 * cell, and onCreateView applies the scale to the inflated view. onViewCreated then places the
 * cell into the overlay container. The cell's page indicator gets a theme-specific drawable when
 * the theme supplies one.
 */
package app.layout.cells;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.api.MarketUtils;
import app.cell.CellLayoutFragment;
import app.cell.CellViewCtrl;
import app.cell.LayoutMode;

import app.delegate.AppBaseDelegate;
import app.delegate.ColorId;
import app.delegate.LayoutRes;
import resources.ViewIds;

import app.types.AccountType;
import app.types.DisplayMode;
import app.types.FlowAction;

public class OverlayFragment extends CellLayoutFragment {
    /**
     * alignment and fillMode only reach the cell through onCreate, where they become dataType and
     * dataSubType. Changing them later does not affect an already created cell.
     */
    public FlowAction alignment = FlowAction.None;
    public AccountType fillMode = AccountType.None;
    public CellViewCtrl overlayCell;
    /**
     * scale is read once in onCreateView; 1.0 leaves the view at its natural size.
     */
    public float scale = 1.0f;
    /**
     * title decides in onCreate whether the cell gets an index or a symbol.
     */
    public String title = "";

    @Override
    public final CellViewCtrl getCell(int index) {
        switch (index) {
            case 0:
                return this.overlayCell;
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
        return LayoutMode.Overlay;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Log.d("NOVA:LayoutOverlayVC", "onCreateView()");
        View v = inflater.inflate(LayoutRes.layout_overlay_view_ctrl, container, false);
        // With the pivot at 0,0, scaling keeps the top-left corner fixed. For example, a
        // 400-pixel-wide view with scale 0.5 draws 200 pixels wide from the same left edge.
        v.setPivotX(0.0f);
        v.setPivotY(0.0f);
        v.setScaleX(this.scale);
        v.setScaleY(this.scale);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AppFragmentTransaction transaction = new AppFragmentTransaction(fragmentManager);
        transaction.allowReordering();
        transaction.replace(ViewIds.cell_overlay, this.overlayCell);
        transaction.commit(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBaseDelegate delegate = (AppBaseDelegate) AppBaseDelegate.appContext;
        if (this.overlayCell == null) {
            this.overlayCell = new CellViewCtrl();
        }
        // If the indicator flag is set, it is cleared and an existing page indicator is un-hidden.
        if (this.overlayCell.indicatorVisible) {
            this.overlayCell.indicatorVisible = false;
            if (this.overlayCell.pageIndicator != null) {
                this.overlayCell.pageIndicator.setHidden(false);
            }
        }
        CellViewCtrl cellViewCtrl = this.overlayCell;
        int resid = MarketUtils.getThemeResourceId(ColorId.DRAW_INDICATOR_LAYOUT_OVERLAY);
        // A result of 0 means the theme has no such resource, so the cell keeps its previous
        // itemDrawableRes.
        if (resid != 0) {
            cellViewCtrl.itemDrawableRes = resid;
            if (cellViewCtrl.pageIndicator != null) {
                cellViewCtrl.pageIndicator.setItemDrawable(resid);
            }
        }
        this.overlayCell.cellType = DisplayMode.Popover;
        this.overlayCell.cellPos = 0;
        this.overlayCell.parentLayout = this;
        this.overlayCell.dataType = this.alignment;
        this.overlayCell.dataSubType = this.fillMode;
        // The same indicator reset runs again after the cell has been fully configured.
        if (this.overlayCell.indicatorVisible) {
            this.overlayCell.indicatorVisible = false;
            if (this.overlayCell.pageIndicator != null) {
                this.overlayCell.pageIndicator.setHidden(false);
            }
        }
        // Only one of cellIndex or cellSymbol is written; the other keeps whatever value it had.
        if (MarketUtils.isIndexSymbol(this.title)) {
            this.overlayCell.cellIndex = this.title;
        } else {
            this.overlayCell.cellSymbol = this.title;
        }
    }
}
