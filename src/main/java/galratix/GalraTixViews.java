/*
 * Gathers the view references of one screen into a single object with no behaviour of its own: the
 * code that fills these public fields and the code that reads them share one instance, so every
 * check and update sits in that code, not here.
 */
package galratix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Plain holder of view references for GalraTixFragment. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class GalraTixViews {
    /**
     * The only field typed with the custom control library's button class; every other field uses
     * a platform widget or View type.
     */
    public CustImageButton btnBack;
    public Button btnConfirm;
    public ImageView imgTitleTop;
    public TextView lblCalc;
    public TextView lblCapAccum;
    public TextView lblCapChargeLeft;
    public TextView lblCapChargeMax;
    public TextView lblCapFreeLeft;
    public TextView lblCapFreeMax;
    public TextView lblQuestion;
    public TextView lblTitle;
    public TextView lblValAccum;
    public TextView lblValChargeLeft;
    public TextView lblValChargeMax;
    public TextView lblValFreeLeft;
    public TextView lblValFreeMax;
    public TextView txtRemark;
    public RelativeLayout viewAccum;
    public RelativeLayout viewCharge;
    public RelativeLayout viewDialog;
    public RelativeLayout viewFree;
    public RelativeLayout viewRemark;
    public View viewSepH1;
    public View viewSepH2;
    public View viewSepH3;
    public View viewSepH4;
    public View viewSepH5;
    public RelativeLayout viewTitle;

    public GalraTixViews() {
    }
}
