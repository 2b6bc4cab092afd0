/*
 * Inflates a price-change layout into this RelativeLayout and binds its indicator, last caption,
 * nominal, change, change-percent and arrow views into the public holder. The remaining fields are
 * plain state that the owner sets and reads.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.delegate.LayoutRes;
import resources.ViewIds;

import app.profile.ViewHolder;

/**
 * Price, Chg, ChgPct view.
 */
public class UCPriceChgViewV2 extends RelativeLayout {
	/* Views */
	public final ViewHolder holder = new ViewHolder();
	/**
	 * Set only when the context is an Activity; otherwise it stays null.
	 */
	public Activity activity = null;

	public boolean highlighted = false;
	public boolean enabled = true;
	/** Set by the owner for an index quote; its prices then use the index formats. */
	public boolean isIndex = false;
	public short priceCode = -32768;

	//=============================================================================================
	//  Constructor / initializers
	//=============================================================================================

	/**
	 * Constructor
	 *
	 * @param context Context
	 * @param attrs   Attribute set
	 */
	public UCPriceChgViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) activity = (Activity) context;

		/* Init */
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.uc_price_chg_view_v2, this, true);

		/* UI - PriceChgView */
		holder.view2 = findViewById(ViewIds.view_Indicator);
		// valueView is bound to the lblCap_Last caption and labelView to the lblVal_Nominal value;
		// view3 and view4 take the change and the change percent.
		holder.valueView = (TextView) findViewById(ViewIds.lblCap_Last);
		holder.labelView = (TextView) findViewById(ViewIds.lblVal_Nominal);
		holder.view3 = (TextView) findViewById(ViewIds.lblVal_Chg);
		holder.view4 = (TextView) findViewById(ViewIds.lblVal_ChgPct);
		holder.view1 = (ImageView) findViewById(ViewIds.img_Arrow);
	}
}
