/*
 * Holds references to the views of one screen so its owning classes can share them through a
 * single object. The class does no lookup, layout or drawing of its own, and no field refers to
 * another. Owners must assign each reference before using it.
 */
package app.velnotor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.select.SelectBaseView;
import app.ui2.AnchoredPopupDialog;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import ui.viewpager.ViewPagerHolder;

/**
 * Plain holder of view references for AnimationEndListener, DispatchTask, ResizeAnimListener,
 * VelnoTorFragment. Every field stays null until the owner assigns it, so readers null-check.
 */
public final class IndexViewHolder {
    public View catBox;
    public View catSep;
    public RelativeLayout countContainer;
    public View countSep;
    public RelativeLayout currentExpandTag;
    public LinearLayout detailLayout;
    public TextView downCountText;
    public CustImageButton drawerButton;
    public RelativeLayout floatPanel;
    public View floatSep;
    public View footerView;
    /**
     * highCap and highVal are separate fields, as are the other Cap and Val pairs below. Assigning
     * one leaves its partner unchanged, so a caller updates each one itself.
     */
    public TextView highCap;
    public TextView highVal;
    public TextView highYearCap;
    public TextView highYearVal;
    public TextView lifeHighCap;
    public TextView lifeHighDateVal;
    public TextView lifeHighVal;
    public TextView lifeLowCap;
    public TextView lifeLowDateVal;
    public TextView lifeLowVal;
    public View loadingView;
    public TextView lowCap;
    public TextView lowVal;
    public TextView lowYearCap;
    public TextView lowYearVal;
    public TextView noChgCountText;
    /**
     * The four NotationView fields are independent references. Setting one does not set the
     * others.
     */
    public NotationView notationDown;
    public NotationView notationLeft;
    public NotationView notationRight;
    public NotationView notationUp;
    public TextView openCap;
    public TextView openVal;
    /**
     * This class does not link the indicator to the pager. Whoever assigns them must keep the two
     * in step.
     */
    public CustPageIndicator pageIndicator;
    public ViewPagerHolder pager;
    public UCBGColorAlter pairsBg;
    public View pairsLayout;
    public View pairsSep;
    public View panelSep;
    public View panelView;
    /**
     * This field holds a dialog object rather than a view. The holder neither shows nor dismisses
     * it.
     */
    public AnchoredPopupDialog popupDialog;
    public TextView prevCloseCap;
    public TextView prevCloseDateVal;
    public TextView prevCloseVal;
    public View priceChgSep;
    public UCIndexPriceChgView priceChgView;
    public UCWntLinkView quoteLink;
    public TextView rankCatText;
    public TextView rankTypeText;
    /**
     * The field's type is DualListPanel from this package, not a general view type. Whatever is
     * assigned here must be that class.
     */
    public DualListPanel selectView;
    public RelativeLayout spacerView;
    public View titleSep;
    public TextView titleView;
    public TextView upCountText;

    /**
     * The constructor takes no arguments and sets nothing. A new holder therefore starts with
     * every field null, and its owner fills them in afterwards.
     */
    public IndexViewHolder() {
    }
}
