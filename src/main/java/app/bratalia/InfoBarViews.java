/*
 * Keeps the info bar's views as public, non-final fields, so the fragment, the view and the update
 * tasks read and reassign the same references. Fields typed View support only what View offers,
 * such as visibility and background, without a cast. Fields typed TextView or ImageView also take
 * text or images directly.
 */
package app.bratalia;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder of view references for InfoBarFragment, InfoBarView, UiUpdater, ViewUpdateTask.
 * Every field stays null until the owner assigns it, so readers null-check.
 */
public final class InfoBarViews {
    public View busyView;
    public RelativeLayout containerAfeEst;
    public RelativeLayout containerPtValVol;
    public TextView dqBalView;
    public TextView dqBalVolumeView;
    public View extraView;
    public ImageView imgAfeEstArrow;
    public ImageView imgArrow;
    public View indexNChgView2;
    public TextView indexNominalView;
    public TextView indexPctView2;
    public TextView lblCapAfeEst;
    /**
     * Bracket captions come in open and close pairs, one pair around each value they enclose.
     */
    public TextView lblCapAfeEstPctChgCloseBracket;
    public TextView lblCapAfeEstPctChgOpenBracket;
    public TextView lblCapCloseBracket;
    public TextView lblCapOpenBracket;
    public TextView lblCapPctChgCloseBracket;
    public TextView lblCapPctChgOpenBracket;
    public TextView lblCapPdCloseBracket;
    public TextView lblCapPdOpenBracket;
    public TextView lblCapPtCloseBracket;
    public TextView lblCapPtOpenBracket;
    public TextView lblCapRemain;
    public TextView lblCapUsed;
    public TextView lblCapVal;
    public TextView lblCapVol;
    public TextView lblCapVolume;
    public TextView lblValAfeEstNetChg;
    public TextView lblValAfeEstNominal;
    public TextView lblValAfeEstPctChg;
    public TextView lblValFVolume;
    public TextView lblValName;
    public TextView lblValNetChg;
    public TextView lblValNominal;
    public TextView lblValPctChg;
    public TextView lblValPctRemain;
    public TextView lblValPd;
    public TextView lblValPtValue;
    public TextView lblValPtVolume;
    public TextView lblValRemain;
    public TextView lblValTurnover;
    public TextView lblValUsed;
    public TextView lblValVolume;
    public TextView lblValWTover;
    public View leftView;
    public View netChgView;
    public View nominalView;
    public View normalView;
    public TextView pctChgView;
    public TextView pctRemainView;
    public View premiumView;
    public TextView ricView;
    public View rightView;
    public View statusView;
    public TextView titleView;
    public TextView turnoverView;
    /**
     * The numbered and alternative turnover and volume views are separate references. Updating one
     * does not update the others.
     */
    public TextView turnoverView2;
    public View turnoverView3;
    public View upArrow;
    public View upArrow2;
    public TextView volumeView;
    public TextView volumeView2;
    public TextView volumeViewAlt;

    /**
     * Declared empty, so nothing is assigned here. Every reference starts null until a user of the
     * holder sets it.
     */
    public InfoBarViews() {
    }
}
