/*
 * A RelativeLayout that swaps in one of several inflated layouts, chosen by displayType, and
 * caches the child views found by id in the shared InfoBarViews holder. setDisplayType fills those
 * references. resetLabels, updateToggleLabel and applyTextColors then work on them, skipping each
 * one the current layout didn't provide. Caption visibility and text for the value/turnover toggle
 * follow showValue and are posted through MarketUtils to the stored activity rather than set
 * directly.
 */
package app.bratalia;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.stockview.UiUpdater;

public final class InfoBarView extends RelativeLayout {

    /**
     * Holder reused across layout switches; each setDisplayType call overwrites every field,
     * setting it to null when the new layout has no view with that id.
     */
    public final InfoBarViews views = new InfoBarViews();

    /**
     * Stays null when a null activity is passed, since instanceof is false for null;
     * setDisplayType and updateToggleLabel both use it.
     */
    public Activity activity = null;
    public boolean dirty = false;
    /**
     * Chooses between the two caption texts and the visibility sent by updateToggleLabel.
     */
    public boolean showValue = true;

    /**
     * Starts at Integer.MIN_VALUE, outside the accepted 0..12 range, so the first valid
     * setDisplayType call always inflates.
     */
    public int displayType = Integer.MIN_VALUE;

    public InfoBarView(final Activity activity) {
        super(activity);

        if (activity instanceof Activity) {
            this.activity = activity;
        }
    }

    /**
     * Accepts only 0 to 12. An out-of-range value, or the value already set, returns before
     * anything changes, so calling again with the current type does not re-inflate or drop the
     * cached views.
     */
    public void setDisplayType(int displayType) {
        if (
            displayType < 0
            || displayType > 12
            || this.displayType == displayType
        ) {
            return;
        }
        this.displayType = displayType;
        // Old children are removed before inflating, because inflating with attachToRoot true
        // appends the new layout to this view.
        removeAllViews();

        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout;
        // Types 6 and 12 share one layout. After the range check the default arm can't be reached,
        // but it gives layout a value on every path.
        switch (this.displayType) {
            case 0:
            default:
                layout = LayoutRes.uc_index_price_chg_view;
                break;
            case 1:
                layout = LayoutRes.uc_index_price_chg_pd_view;
                break;
            case 2:
                layout = LayoutRes.uc_index_turnover_view;
                break;
            case 3:
                layout = LayoutRes.uc_infobar_share_a_view;
                break;
            case 4:
                layout = LayoutRes.uc_ic_price_chg_view;
                break;
            case 5:
                layout = LayoutRes.uc_index_price_chg_mini_view;
                break;
            case 6:
            case 12:
                layout = LayoutRes.uc_index_price_chg_pd_mini_view;
                break;
            case 7:
                layout = LayoutRes.uc_index_turnover_mini_view;
                break;
            case 8:
                layout = LayoutRes.uc_infobar_share_a_mini_view;
                break;
            case 9:
                layout = LayoutRes.uc_infobar_vn_view;
                break;
            case 10:
                layout = LayoutRes.uc_infobar_compact_vn_view;
                break;
            case 11:
                layout = LayoutRes.uc_infobar_pd_vn_view;
                break;
        }
        inflate.inflate(layout, this, true);

        // findViewById returns null for any id the chosen layout lacks, and those nulls are stored
        // as they are; this is why every later method checks each field before use.
        views.containerPtValVol = (RelativeLayout) findViewById(ViewIds.container_PT_Val_Vol);
        views.containerAfeEst = (RelativeLayout) findViewById(ViewIds.container_AFEEst);
        views.lblValName = (TextView) findViewById(ViewIds.lblVal_Name);
        views.lblCapVal = (TextView) findViewById(ViewIds.lblCap_Val);
        views.lblCapVol = (TextView) findViewById(ViewIds.lblCap_Vol);
        views.lblCapPtOpenBracket = (TextView) findViewById(ViewIds.lblCap_PT_OpenBracket);
        views.lblCapPtCloseBracket = (TextView) findViewById(ViewIds.lblCap_PT_CloseBracket);
        views.lblCapVolume = (TextView) findViewById(ViewIds.lblCap_Volume);
        views.lblCapAfeEst = (TextView) findViewById(ViewIds.lblCap_AFEEst);
        views.lblValNominal = (TextView) findViewById(ViewIds.lblVal_Nominal);
        views.lblValNetChg = (TextView) findViewById(ViewIds.lblVal_NetChg);
        views.lblValPctChg = (TextView) findViewById(ViewIds.lblVal_PctChg);
        views.lblCapPctChgOpenBracket = (TextView) findViewById(ViewIds.lblCap_PctChg_OpenBracket);
        views.lblCapPctChgCloseBracket = (TextView) findViewById(ViewIds.lblCap_PctChg_CloseBracket);
        views.lblValTurnover = (TextView) findViewById(ViewIds.lblVal_Turnover);
        views.lblValWTover = (TextView) findViewById(ViewIds.lblVal_WTover);
        views.lblValVolume = (TextView) findViewById(ViewIds.lblVal_Volume);
        views.lblValFVolume = (TextView) findViewById(ViewIds.lblVal_FVolume);
        views.lblValPtValue = (TextView) findViewById(ViewIds.lblVal_PT_Value);
        views.lblValPtVolume = (TextView) findViewById(ViewIds.lblVal_PT_Volume);
        views.lblValAfeEstNominal = (TextView) findViewById(ViewIds.lblVal_AFEEst_Nominal);
        views.lblValAfeEstNetChg = (TextView) findViewById(ViewIds.lblVal_AFEEst_NetChg);
        views.lblValAfeEstPctChg = (TextView) findViewById(ViewIds.lblVal_AFEEst_PctChg);
        views.lblCapAfeEstPctChgOpenBracket = (TextView) findViewById(ViewIds.lblCap_AFEEst_PctChg_OpenBracket);
        views.lblCapAfeEstPctChgCloseBracket = (TextView) findViewById(ViewIds.lblCap_AFEEst_PctChg_CloseBracket);
        views.lblCapPdOpenBracket = (TextView) findViewById(ViewIds.lblCap_PD_OpenBracket);
        views.lblCapPdCloseBracket = (TextView) findViewById(ViewIds.lblCap_PD_CloseBracket);
        views.imgArrow = (ImageView) findViewById(ViewIds.img_Arrow);
        views.imgAfeEstArrow = (ImageView) findViewById(ViewIds.img_AFEEst_Arrow);
        views.lblValPd = (TextView) findViewById(ViewIds.lblVal_PD);
        views.lblCapRemain = (TextView) findViewById(ViewIds.lblCap_Remain);
        views.lblCapUsed = (TextView) findViewById(ViewIds.lblCap_Used);
        views.lblCapOpenBracket = (TextView) findViewById(ViewIds.lblCap_Open_Bracket);
        views.lblCapCloseBracket = (TextView) findViewById(ViewIds.lblCap_Close_Bracket);
        views.lblValRemain = (TextView) findViewById(ViewIds.lblVal_Remain);
        views.lblValUsed = (TextView) findViewById(ViewIds.lblVal_Used);
        views.lblValPctRemain = (TextView) findViewById(ViewIds.lblVal_PctRemain);
    }

    /**
     * When showValue is true the caption is visible and uses LBL_VALUE_PT; otherwise it is
     * invisible and uses LBL_TOVER. The change is built into a UiUpdater and posted via
     * MarketUtils.postToActivity with the stored activity instead of being applied here.
     */
    public final void updateToggleLabel() {
        final int vis = (showValue) ? View.VISIBLE : View.INVISIBLE;
        final String text = MarketUtils.getStringRes(
            (showValue) ? StringRes.LBL_VALUE_PT : StringRes.LBL_TOVER
        );
        MarketUtils.postToActivity(
            new UiUpdater(vis, 2, this, text),
            activity
        );
    }

    /**
     * Restores the three fixed captions wherever the current layout has them, then re-derives the
     * toggle caption from showValue.
     */
    public final void resetLabels() {
        if (views.lblCapVolume != null) {
            views.lblCapVolume.setText(StringRes.LBL_VOLUME);
        }
        if (views.lblCapRemain != null) {
            views.lblCapRemain.setText(StringRes.LBL_INFOBAR_REMAIN);
        }
        if (views.lblCapVol != null) {
            views.lblCapVol.setText(StringRes.LBL_VOLUME_PT);
        }
        updateToggleLabel();
    }

    /**
     * The theme caption color is fetched once and applied to every caption and bracket label the
     * layout provides; the AFEEst container instead gets its background from a theme resource id.
     */
    public final void applyTextColors() {
        final int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
        if (views.lblValName != null) {
            views.lblValName.setTextColor(color);
        }
        if (views.lblCapAfeEst != null) {
            views.lblCapAfeEst.setTextColor(color);
        }
        if (views.lblCapVal != null) {
            views.lblCapVal.setTextColor(color);
        }
        if (views.lblCapVol != null) {
            views.lblCapVol.setTextColor(color);
        }
        if (views.lblCapVolume != null) {
            views.lblCapVolume.setTextColor(color);
        }
        if (views.lblCapOpenBracket != null) {
            views.lblCapOpenBracket.setTextColor(color);
        }
        if (views.lblCapCloseBracket != null) {
            views.lblCapCloseBracket.setTextColor(color);
        }
        if (views.lblCapPtOpenBracket != null) {
            views.lblCapPtOpenBracket.setTextColor(color);
        }
        if (views.lblCapPtCloseBracket != null) {
            views.lblCapPtCloseBracket.setTextColor(color);
        }
        if (views.lblCapPdOpenBracket != null) {
            views.lblCapPdOpenBracket.setTextColor(color);
        }
        if (views.lblCapPdCloseBracket != null) {
            views.lblCapPdCloseBracket.setTextColor(color);
        }
        if (views.lblCapPctChgOpenBracket != null) {
            views.lblCapPctChgOpenBracket.setTextColor(color);
        }
        if (views.lblCapPctChgCloseBracket != null) {
            views.lblCapPctChgCloseBracket.setTextColor(color);
        }
        if (views.lblCapAfeEstPctChgOpenBracket != null) {
            views.lblCapAfeEstPctChgOpenBracket.setTextColor(color);
        }
        if (views.lblCapAfeEstPctChgCloseBracket != null) {
            views.lblCapAfeEstPctChgCloseBracket.setTextColor(color);
        }
        if (views.lblCapRemain != null) {
            views.lblCapRemain.setTextColor(color);
        }
        if (views.lblCapUsed != null) {
            views.lblCapUsed.setTextColor(color);
        }
        if (views.containerAfeEst != null) {
            views.containerAfeEst.setBackgroundResource(
                MarketUtils.getThemeResourceId(ColorKey.DRAW_BG_INFOBAR_AFEEST)
            );
        }
    }
}
