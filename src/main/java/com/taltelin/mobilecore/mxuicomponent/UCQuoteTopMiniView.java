/*
 * Shows a compact quote header of exchange, symbol, name, nominal price, net change and percent
 * change for one Quote2, and switches it between two arrangements. setDataContext moves the
 * observer to the new quote, records six watched fields and registers for all of them. onChanged
 * then redraws one field per event, while onRefresh redraws every watched field from the current
 * quote or from a placeholder. onSizeReady reparents and re-anchors labels according to
 * layoutMode, separately from the data path.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.QuoteField;
import app.api.PriceFormatter;
import app.api.ViewStyle;

import app.g2ff.TaskRunnable;

import app.ui.StockPadHolder;

import app.delegate.ColorKey;
import resources.ViewIds;
import app.delegate.LayoutRes;

import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import app.quote3.Quote2;

import app.ui4.BaseView;

import app.language.Language;

import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;

import java.util.ArrayList;

public class UCQuoteTopMiniView extends BaseView implements DataObserver
{
	public static final int DEFAULT_MODE = 0;
	/**
	 * Label references looked up once in the constructor; any may be null if the layout lacks that
	 * id, and onSizeReady and applyTextColors check each one before use.
	 */
	public final StockPadHolder views = new StockPadHolder();
	/**
	 * Fields redrawn by onRefresh, in insertion order; empty until a non-null quote is set, and
	 * left as they are when the context is cleared.
	 */
	public final ArrayList watchedFields = new ArrayList();
	public Quote2 dataContext = null;
	//layout options:
	public int layoutMode = DEFAULT_MODE;
	//std ctor
	public UCQuoteTopMiniView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		View contentView = inflater.inflate(LayoutRes.uc_quote_top_mini_view, this, true);
		views.exchangeLabel = contentView.findViewById(ViewIds.lblExchg);
		views.symbolLabel = contentView.findViewById(ViewIds.lblSymbol);
		views.nameLabel = contentView.findViewById(ViewIds.lblName);
		views.nominalLabel = contentView.findViewById(ViewIds.lblNominal);
		views.netChgLabel = contentView.findViewById(ViewIds.lblNetChg);
		views.pctChgLabel = contentView.findViewById(ViewIds.lblPctChg);
		views.upperView = (RelativeLayout)contentView.findViewById(ViewIds.viewUpper);
		views.lowerView = (RelativeLayout)contentView.findViewById(ViewIds.viewLower);
	}
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Every attach redraws all watched fields.
		onRefresh(); //refresh on window attach
	}
	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	/**
	 * Applies layoutMode once the size is known, by moving the symbol label, re-anchoring the name
	 * and showing or hiding the price labels.
	 */
	@Override
	public final void onSizeReady()
	{
		//update layout mode:
		int symbolAnchor = 0;
		int exchgAnchor = 0;
		int listTag = 0;
		{
			if (views.symbolLabel != null)
			{
				// Anchors stay 0 when a label is missing.
				symbolAnchor = views.symbolLabel.getId();
			}
			if (views.exchangeLabel != null)
			{
				exchgAnchor = views.exchangeLabel.getId();
			}
			// Only layoutMode 1 selects the upper arrangement; DEFAULT_MODE or any other value
			// selects the lower one.
			boolean upperMode = (layoutMode == 1);
			if (views.symbolLabel != null)
			{
				ViewGroup outer = (ViewGroup)views.symbolLabel.getParent();
				if (outer != null)
				{
					// Removing first is required because Android's addView throws for a child that
					// already has a parent; it also lets the label move between containers on
					// repeated calls.
					outer.removeView(views.symbolLabel);
				}
				{
					ViewGroup target = null;
					if (upperMode)
					{
						target = views.upperView;
					}
					else
					{
						target = views.lowerView;
					}
					if (target != null)
					{
						target.addView(views.symbolLabel);
					}
				}
				RelativeLayout.LayoutParams ioparams = (RelativeLayout.LayoutParams)views.symbolLabel.getLayoutParams();
				// Both rules are cleared before one is set, so switching modes back and forth
				// never leaves the symbol anchored two ways.
				ioparams.removeRule(RelativeLayout.RIGHT_OF);
				ioparams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				{
					if (upperMode)
					{
						ioparams.addRule(RelativeLayout.RIGHT_OF, exchgAnchor);
					}
					else
					{
						ioparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}
				}
				views.symbolLabel.setLayoutParams(ioparams);
			}
			//update name
			if (views.nameLabel != null)
			{
				RelativeLayout.LayoutParams ioparams = (RelativeLayout.LayoutParams)views.nameLabel.getLayoutParams();
				ioparams.removeRule(RelativeLayout.RIGHT_OF);
				// Upper mode chains exchange, symbol, name in a row; lower mode puts the name
				// after the exchange while the symbol sits centered in the lower container.
				ioparams.addRule(RelativeLayout.RIGHT_OF, (upperMode) ? symbolAnchor : exchgAnchor);
				views.nameLabel.setLayoutParams(ioparams);
			}
			//update visibility
			listTag = (upperMode) ? View.VISIBLE : View.INVISIBLE;
			if (views.nominalLabel != null)
			{
				views.nominalLabel.setVisibility(listTag);
			}
			if (views.netChgLabel != null)
			{
				views.netChgLabel.setVisibility(listTag);
			}
			if (views.pctChgLabel != null)
			{
				views.pctChgLabel.setVisibility(listTag);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//#region View updater
	public final void updateField(ColumnType field, Quote2 dataPacket)
	{
		Quote2 dataRef = dataPacket;
		if (field != ColumnType.None && dataRef != null)
		{
			final String target = dataRef.code;
			// Dispatches on the enum ordinal; each case redraws one label and unlisted ordinals
			// are ignored, as are a null packet and ColumnType.None.
			switch (field.ordinal())
			{
				case 185:
				{
					final String symbol = PriceFormatter.formatText(QuoteField.FormatSymbol, target);
					setText2(views.symbolLabel, symbol);
					break;
				}
				case 629:
				{
					// The name is picked by the language held in settingsStore, so a language
					// change only needs this case re-run.
					final String name = dataRef.getLongName(settingsStore.language);
					setText2(views.nameLabel, name);
					break;
				}
				case 206:
				{
					// The market type derived from the code drives both the exchange text and its
					// styled state.
					Market2 marketType = MarketUtils.getMarketType(target);
					final String exchg = PriceFormatter.marketName(marketType, true);
					setTextWithState((TextView)views.exchangeLabel, exchg, ViewStyle.Exchange, marketType);
					break;
				}
				case 224:
				{
					final QuoteField cell = QuoteField.Nominal;
					final String nominal = PriceFormatter.format(cell, dataRef.nominal);
					setText2(views.nominalLabel, nominal);
					break;
				}
				case 227:
				{
					final double delta = dataRef.netChg;
					final TextView control = views.netChgLabel;
					final String formatted = PriceFormatter.format(QuoteField.NetChg, delta);
					final ViewStyle style = ViewStyle.UpDownVal;
					setTextWithState(control, formatted, style, delta);
					// Net change also restyles the percent and nominal labels by the same delta,
					// so all three share one up/down style; only the nominal label follows
					// animateText.
					setValueText(views.pctChgLabel, style, delta, false);
					setValueText(views.nominalLabel, style, delta, animateText);
					break;
				}
				case 228:
				{
					final double perc = dataRef.pctChg;
					final TextView control = views.pctChgLabel;
					final String formatted = PriceFormatter.format(QuoteField.PctChg, perc);
					// Percent change writes plain text; its styling comes from the net change
					// case.
					setText2(control, formatted);
					break;
				}
			}
		}
	}
	//#endregion
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	//#region EventHandlers
	@Override
	public final void onChanged(ObserverRegistry observableRef, ColumnType eventType)
	{
		if (observableRef instanceof Quote2)
		{
			final Quote2 dataRef = (Quote2)observableRef;
			updateField(eventType, dataRef);
		}
	}
	@Override
	public final void onRefresh()
	{
		// Without a quote, a placeholder Quote2 is used so each watched field is still rewritten
		// instead of keeping old values.
		final Quote2 dataRef = (dataContext != null) ? dataContext : new Quote2("");
		//run updates:
		animateText = false;
		{
			// animateText was just turned off so this bulk redraw does not animate the nominal
			// label; the lock guards against setDataContext rebuilding the list mid-loop.
			synchronized (watchedFields)
			{
				for (Object element : watchedFields)
				{
					final ColumnType field = (ColumnType)element;
					updateField(field, dataRef);
				}
			}
		}
		// A follow-up task is then posted to the UI thread.
		MarketUtils.postToUi(new TaskRunnable(1, this));
	}
	public final void onNameEvent(Language language)
	{
		// Only the name is redrawn, and the name case takes its language from settingsStore.
		final Quote2 dataRef = (dataContext != null) ? dataContext : new Quote2(null);
		updateField(ColumnType.Name, dataRef);
	}
	//#endregion
	///////////////////////////////////////////////////////////////////////////////////////////////
	//#region PUBLIC interface
	public void setDataContext(Quote2 value)
	{
		final DataObserver observer = this;
		// Reference comparison: setting the same quote again skips re-registration but still
		// refreshes below.
		if (this.dataContext != value)
		{
			if (this.dataContext != null)
			{
				// The old quote stops notifying this view before the new one is taken.
				this.dataContext.removeListener(observer);
				this.dataContext = null;
			}
			if (value != null)
			{
				this.dataContext = value;
				//recache col payloads:
				synchronized (this.watchedFields)
				{
					if (this.watchedFields.size() > 0)
					{
						this.watchedFields.clear();
					}
					// Rebuilt for each new quote in this order; NetChg comes after Nominal so its
					// restyling of the nominal label follows the nominal text, and PctChg follows
					// NetChg so its text is written after that styling.
					watchedFields.add(ColumnType.Symbol);
					watchedFields.add(ColumnType.Exchange);
					watchedFields.add(ColumnType.Name);
					watchedFields.add(ColumnType.Nominal);
					watchedFields.add(ColumnType.NetChg);
					watchedFields.add(ColumnType.PctChg);
				}
				// Registration reads watchedFields after the lock is released.
				this.dataContext.registerAll(observer, watchedFields);
			}
		}
		// Refresh runs on every call, including an unchanged or null value.
		this.onRefresh();
	}
	public final void applyTextColors(Theme theme)
	{
		// Colors are looked up by key through MarketUtils.getThemeColor rather than from the theme
		// argument, and only the symbol and name labels are recolored.
		if (views.symbolLabel != null)
		{
			views.symbolLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
		}
		if (views.nameLabel != null)
		{
			views.nameLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
		}
	}
	//#endregion
}
