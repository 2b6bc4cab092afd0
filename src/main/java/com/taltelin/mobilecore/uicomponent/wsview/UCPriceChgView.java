/*
 * Inflates a layout into this RelativeLayout and exposes its indicator, nominal, change,
 * change-percent and image views through the public holder, so owners fill in values through the
 * holder fields without looking the views up.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import ui.compat.LoginResultCode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.delegate.LayoutRes;
import resources.ViewIds;

import app.quote2.DetailViewHolder;

/**
 * Price, Chg, ChgPct view.
 */
public class UCPriceChgView extends RelativeLayout
{
    /* Context */
    public Context context;

    /* Views */
    public final DetailViewHolder holder = new DetailViewHolder((LoginResultCode) null);

    //=============================================================================================
    //  Constructor / initializers
    //=============================================================================================
    /**
     * Constructor
     * @param context Context
     * @param attrs Attribute set
     */
    public UCPriceChgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        /* Init */
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        inflater.inflate(LayoutRes.uc_price_chg_view, this, true);

        /* UI - PriceChgView */
        holder.actionView = findViewById(ViewIds.view_Indicator);
        // titleText takes the nominal value, subtitleText the change and contentView the change
        // percent.
        holder.titleText = (TextView)findViewById(ViewIds.lblVal_Nominal);
        holder.subtitleText = (TextView)findViewById(ViewIds.lblVal_Chg);
        holder.contentView = (TextView)findViewById(ViewIds.lblVal_ChgPct);
        holder.iconView = (ImageView)findViewById(ViewIds.imgVal);
    }
}
