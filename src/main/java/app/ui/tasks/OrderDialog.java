/*
 * Builds a panel of four order actions (detail, amend, cancel, back) with title and subtitle
 * labels, inflated into this view and wired to click listeners that each receive the panel. The
 * holder's slot names don't match the buttons: topLayout and bottomLayout hold detail and amend,
 * leftIcon and rightIcon hold cancel and back, and topView through rightView hold their labels.
 * Each attach to a window sets the label texts from string resources and the colours and icons
 * from the theme. onSizeReady hides amend and cancel when amendable is false and re-anchors the
 * detail button.
 */
package app.ui.tasks;

import android.app.Activity;
import android.support.v4.media.session.ViewStyler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.api.MarketUtils;
import app.types.Theme;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.language.Language;
import app.ui.ViewActionListener;
import app.ui.actions.ActionClickListener;
import app.ui.actions.ClickDispatcher;
import app.ui4.BaseView;

public final class OrderDialog extends BaseView{

public static final int DEFAULT_INDEX;

static {

// Zero doubles as View.VISIBLE in onSizeReady and as the fallback anchor id when a button is
// missing.
DEFAULT_INDEX = 0;

}

public final RowViewHolder views;

public Runnable detailAction;

public Runnable amendAction;

public Runnable cancelAction;

public Runnable backAction;

public String subtitle;

/**
 * Read in onSizeReady, where false hides both the amend and the cancel buttons.
 */
public boolean amendable;

public OrderDialog(Activity owner){

super(owner);

this.views = (new RowViewHolder(0));

this.detailAction = null;

this.amendAction = null;

this.cancelAction = null;

this.backAction = null;

this.subtitle = null;

this.amendable = true;

// Inflating with attachToRoot true adds the layout under this view and returns this view, so the
// lookups below search the inflated children.
LayoutInflater inflater = ((LayoutInflater)owner.getSystemService("layout_inflater"));

View view = inflater.inflate(LayoutRes.uc_order_dialog,this,true);

TextView v6 = ((TextView)view.findViewById(ViewIds.lblTitle));

this.views.topLabel = (v6);

v6 = ((TextView)view.findViewById(ViewIds.lblSub));

this.views.bottomLabel = (v6);

RelativeLayout v2 = ((RelativeLayout)view.findViewById(ViewIds.btnDetail));

this.views.topLayout = (v2);

v2 = ((RelativeLayout)view.findViewById(ViewIds.btnAmend));

this.views.bottomLayout = (v2);

v2 = ((RelativeLayout)view.findViewById(ViewIds.btnCancel));

// The cancel and back buttons go into the icon slots, which are typed more generally, so later
// uses cast them back to RelativeLayout.
this.views.leftIcon = (v2);

v2 = ((RelativeLayout)view.findViewById(ViewIds.btnBack));

this.views.rightIcon = (v2);

v6 = ((TextView)view.findViewById(ViewIds.lblDetail));

this.views.topView = (v6);

v6 = ((TextView)view.findViewById(ViewIds.lblAmend));

this.views.bottomView = (v6);

v6 = ((TextView)view.findViewById(ViewIds.lblCancel));

this.views.leftView = (v6);

v6 = ((TextView)view.findViewById(ViewIds.lblBack));

this.views.rightView = (v6);

// Each listener gets a numeric code plus this dialog; a button absent from the layout is simply
// left unwired.
if(this.views.topLayout != null){

this.views.topLayout.setOnClickListener(new ActionClickListener(2,this));

}

if(this.views.bottomLayout != null){

this.views.bottomLayout.setOnClickListener(new ViewActionListener(3,this));

}

if(this.views.leftIcon != null){

((RelativeLayout)this.views.leftIcon).setOnClickListener(new ClickDispatcher(2,this));

}

if(this.views.rightIcon != null){

((RelativeLayout)this.views.rightIcon).setOnClickListener(new ClickHandler(1,this));

}

this.setBackgroundResource(DrawableIds.bg_dummy);

ViewStyler.applyPadding(this,MarketUtils.getSettingIndex(10));

}

public final void applyLabels(Language language){

TextView v0 = (TextView)this.views.topView;
if(v0 != null){

v0.setText(MarketUtils.getStringRes(StringRes.TT_ORDER_DETAILS));

}

v0 = (TextView)this.views.bottomView;
if(v0 != null){

v0.setText(MarketUtils.getStringRes(StringRes.TT_AMEND_ORDER));

}

v0 = (TextView)this.views.leftView;
if(v0 != null){

v0.setText(MarketUtils.getStringRes(StringRes.TT_CANCEL_ORDER));

}

v0 = (TextView)this.views.rightView;
if(v0 != null){

v0.setText(MarketUtils.getStringRes(StringRes.BTN_BACK));

}

// The title is refreshed after the button labels so it also follows the current language, and the
// dispatcher is queued to run after these changes.
this.updateTitle();

MarketUtils.postToUi(new RunnableDispatcher(7,this));

return;

}

public final void applyColors(Theme theme){

// Border width comes from setting index 2 and the fill from the dialog background colour.
ViewStyler.applyBorder(this,MarketUtils.getSettingIndex(2),MarketUtils.getThemeColor(ColorKey.BDCOLOR_DIALOG_DEF));

ViewStyler.applyBackground(this,MarketUtils.getThemeColor(ColorKey.BGCOLOR_DIALOG_DEF),4);

int v4 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF);

TextView v0 = this.views.topLabel;

if(v0 != null){

v0.setTextColor(v4);

}

v0 = this.views.bottomLabel;

if(v0 != null){

v0.setTextColor(v4);

}

// Detail and back use the default button colour, amend the focus colour and cancel the danger
// colour.
v0 = (TextView)this.views.topView;

if(v0 != null){

v0.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_DIALOG_BTN_DEF));

}

v0 = (TextView)this.views.bottomView;

if(v0 != null){

v0.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_DIALOG_BTN_FOCUS));

}

v0 = (TextView)this.views.leftView;

if(v0 != null){

v0.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_DIALOG_BTN_DANGER));

}

v0 = (TextView)this.views.rightView;

if(v0 != null){

v0.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_DIALOG_BTN_DEF));

}

// Both size arguments use setting index 30; only amend, detail and cancel get a compound icon,
// while back keeps none.
int v7 = MarketUtils.getSettingIndex(30);

int v6 = MarketUtils.getSettingIndex(30);

TextView v5 = (TextView)this.views.bottomView;

int v3 = MarketUtils.getThemeResourceId(ColorKey.IMG_DIALOG_EDIT_N);

ViewStyler.applyCompoundDrawable(v5,v7,v6,v3,0);

v5 = (TextView)this.views.topView;

v3 = MarketUtils.getThemeResourceId(ColorKey.IMG_DIALOG_DETAIL_N);

ViewStyler.applyCompoundDrawable(v5,v7,v6,v3,0);

v5 = (TextView)this.views.leftView;

v3 = MarketUtils.getThemeResourceId(ColorKey.IMG_DIALOG_CANCEL_N);

ViewStyler.applyCompoundDrawable(v5,v7,v6,v3,0);

MarketUtils.postToUi(new RunnableDispatcher(7,this));

return;

}

@Override
public final void onAttachedToWindow(){

super.onAttachedToWindow();

// Labels are applied before colours, and both read the settings again on every attach, so a
// reattached dialog picks up the current language and theme.
Language v0 = settingsStore.language;

this.applyLabels(v0);

Theme v1 = settingsStore.theme;

this.applyColors(v1);

}

@Override
public final void onDetachedFromWindow(){

super.onDetachedFromWindow();

}

@Override
public final void onSizeReady(){

View v3 = this.views.bottomLayout;

if(v3 != null){

// With amendable true this passes 0, which is View.VISIBLE; false removes the button from layout
// entirely.
v3.setVisibility(this.amendable ? OrderDialog.DEFAULT_INDEX : View.GONE);

}

View v0 = this.views.leftIcon;

// The cancel button follows the same amendable switch as amend.
if((RelativeLayout)v0 != null){

((RelativeLayout)v0).setVisibility(this.amendable ? OrderDialog.DEFAULT_INDEX : View.GONE);

}

if(this.views.topLayout != null){

RelativeLayout v1 = (RelativeLayout)this.views.rightIcon;

// A missing button yields id 0, which RelativeLayout treats as no anchor rather than a real view.
int v4 = v1 != null ? v1.getId() : OrderDialog.DEFAULT_INDEX;

View v7 = this.views.bottomLayout;

int v2_1 = v7 != null ? v7.getId() : OrderDialog.DEFAULT_INDEX;

// Detail button sits above the amend button, or above the back button when amending is hidden.
RelativeLayout.LayoutParams v1_1 = (RelativeLayout.LayoutParams)this.views.topLayout.getLayoutParams();

int v7_1 = this.amendable ? v2_1 : v4;

v1_1.addRule(RelativeLayout.ABOVE,v7_1);

// Setting the params again requests a new layout so the changed ABOVE rule takes effect.
this.views.topLayout.setLayoutParams(v1_1);

}

}

public final void updateTitle(){

Object[] v0 = new Object[2];

v0[0] = MarketUtils.getStringRes(StringRes.LBL_ORN);

String v1 = this.subtitle;

if(v1 == null){

v1 = "";

}

v0[1] = v1;

// With LBL_ORN resolving to a label L and subtitle "123", the title reads "L 123"; a null subtitle
// leaves "L " with a trailing space, and Locale.US keeps the format independent of the device
// locale.
v1 = String.format(Locale.US,"%s %s",v0);

this.setText2(this.views.topLabel,v1);

}
}
