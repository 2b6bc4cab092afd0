/*
 * Shows an order confirmation as a table whose rows depend on the order type, region flags and
 * broker. F1 inflates the layout and finds the confirm button and table, and P1 then creates the
 * adapter and attaches the click dispatcher. Incoming events arrive through onItemChosen: an order
 * update stores the order and client, rebuilds the row groups and pushes the data to the adapter.
 * A buying-power update only refreshes the adapter's data. The rows list and the adapter's summary
 * list are each changed only while holding their own lock, and both guard blocks skip the adapter
 * until P1 has created it.
 */
package app.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ConfigTask;
import app.language.Language;
import app.ui.ViewUpdateTask;
import app.ui.actions.ClickDispatcher;
import app.ui6.InsetsDispatcher;
import app.workspace.WorkspaceFragment;
import table.TableRefreshTask;

import app.message.BuyingPowerInfo;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.order.TradeUpdate;

import app.trade3.MarginClient;
import app.trade3.TradeSummary;

import app.types.BrokerType;
import app.types.ColumnType;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Iterator;

public class TicketConfirmFragment extends WorkspaceFragment
{

	/**
	 * Owning ticket fragment; I1 sets it back to null.
	 */
	public OrderTicketRootFragment viewHolder = null;

	/**
	 * insetsRect holds the confirm button found in F1; P1 gives it its click listener.
	 */
	public final InsetsDispatcher confirmHolder = new InsetsDispatcher(this);
	//---------------------------------------------
	public final ArrayList rows = new ArrayList();
	//-----------------------------
	public TableBaseView tableView = null;
	/**
	 * Created in P1 only; until then pushToAdapter and buildRows leave it alone.
	 */
	public AxisAnnotationBase adapter = null;
	/**
	 * Latest order from onItemChosen; buildRows and pushToAdapter read it.
	 */
	public TradeUpdate  	order = null;
	/**
	 * Latest buying-power message, replaced on each matching event without rebuilding rows.
	 */
	public BuyingPowerInfo trade = null;
	/**
	 * Client record looked up from the order's clientId when an order arrives.
	 */
	public MarginClient holding = null;
	
	//-----------------------------------------------
	
	public boolean isBuy = true;
	//-----------------------------------------------
	public static final int defaultFlag=0;
	
	//********************************************************************
	// * Event Handlers
	//********************************************************************

	@Override
	public final void onTitleUpdate(Theme inSkin)
	{
		super.onTitleUpdate(inSkin);
		//---------------------------------------------------------
		if(tableView != null)
		{
			tableView.onThemeChanged(inSkin);
		}
		// Runs after the table has taken the new theme, so the posted ConfigTask with code 21 sees
		// the updated table.
		MarketUtils.postToActivity(new ConfigTask(21,this), activity);
	}
	
	@Override
	public final void onDataChanged(Language inSession)
	{
		// The title is refreshed before the table's texts, then a DeferredUiStep with code 27 is
		// posted through the activity.
		updateTitle();
		if(tableView != null)
		{
			tableView.onLanguageChanged(inSession);
		}
		MarketUtils.postToActivity(new androidx.activity.DeferredUiStep(27, TicketConfirmFragment.this), activity);
	}
	
	@Override
	public final void D1(Context context)
	{
		super.D1(context);
	}
	
	@Override
	public final void E1(Bundle previous)
	{
		super.E1(previous);
	}
	
	
	@Override
	public final View F1(LayoutInflater inflater, ViewGroup group)
	{
		// Inflated with attachToRoot false, so group only supplies layout parameters and the
		// returned view is not added to it here.
		View root = inflater.inflate(LayoutRes.ticket_confirm_view_ctrl, group, false);
    	
    	// The view with this id must be a Button, or the cast throws ClassCastException.
    	confirmHolder.insetsRect = (Button) root.findViewById(ViewIds.btn_Confirm);
    	tableView = (TableBaseView) root.findViewById(ViewIds.view_TableContent);
		return root;
	}

	@Override
	public final void P1(View view, Bundle savedState)
	{
		super.P1(view, savedState);
		
		// findViewById returns null when the layout lacks the id, so the adapter is only built
		// when the table exists.
		if(tableView != null)
		{
			//-------------------------------
			MarketUtils.postToActivity(new TableRefreshTask(tableView, true, 0), tableView.activity);
			
			//Create main adapter
			adapter = new AxisAnnotationBase(activity, (CustListView)tableView.viewHolder.listView);
			// The adapter is bound right after creation, so later calls of pushToAdapter reach a
			// visible table.
			tableView.setAdapter(adapter);
		}

		//--------------------------------------------
		if(confirmHolder.insetsRect != null)
		{
		    Button delegate = (Button)confirmHolder.insetsRect;
		    // The dispatcher is built with code 22 and this fragment as target.
		    delegate.setOnClickListener(new ClickDispatcher(22, this));
		}
	}
	
	
	@Override
	public final void H1()
	{
		super.H1();
	}
	
	// ===================================================================================
	@Override
	public final void G1()
	{
		E=true;
	}

	
	@Override
	public final void K1()
	{
		super.K1();
	}
	
	
	@Override
	public final void L1()
	{
		super.L1();
	}

	@Override
	public final void N1() 
	{
		super.N1();
	}
	

	@Override 
	public final void O1()
	{
		super.O1();
	}

	// ===================================================================================
	@Override
	public final void I1()
	{
		// Drops the reference to the ticket fragment so it is no longer reachable from here.
		this.viewHolder=null;
		E=true;
	}
	
	//********************************************************************
	//
	//********************************************************************

	public final void pushToAdapter()
	{
		// Without an adapter (before P1) the fetched data stays only in this fragment's fields.
		if(adapter != null)
		{
			//----------------------------------------------
			final TradeUpdate locOrder = this.order;
			// Each field is read once into a local, and those locals are what the adapter
			// receives.
			final MarginClient locHolding = this.holding;
			final BuyingPowerInfo locAllot = this.trade;
			
			//-----------------------------------------------
			adapter.order = locOrder;
			adapter.client = locHolding;
			adapter.buyingPower = locAllot;
		    //------------------------------
		    if(locOrder != null)
		    {
		        // The adapter's summary list is locked while it is refilled with the order's
		        // summaries.
		        synchronized(adapter.summaries)
		        {
		            // Clear and addAll happen under one lock, so a reader holding the same lock
		            // never sees a half-filled list; when the order is null the old summaries are
		            // left as they were.
		            adapter.summaries.clear();
		            adapter.summaries.addAll(adapter.order.charges);
		        }
		    }
		    
			// Called after all three data fields and the summaries are set, so the refresh sees
			// the full set.
			adapter.refresh();
		}
	}

	//********************************************************************
	//
	//********************************************************************
	
	@Override
	public final void onItemChosen(QuoteEvent inEvent)
	{
		OutboundPushRequest quote = null;
		// Events that are not OutboundPushRequest are ignored.
		if(!(inEvent instanceof OutboundPushRequest)) return;
		quote=(OutboundPushRequest)inEvent;
		
		//---------------------------------------------
		// Cases are keyed by the message type ordinal.
		switch(quote.messageType.ordinal())
		{
		// Only the buying-power data changes; rows are not rebuilt because buildRows does not read
		// trade.
		case 38:
			if(quote instanceof BuyingPowerInfo)
			{
				trade = (BuyingPowerInfo)quote;
				pushToAdapter();
			}
			break;
			
		case 8:
			// The order sets isBuy and holding first, rows are rebuilt before data is pushed so
			// the adapter gets the new layout, and the button is restyled last from the new isBuy.
			if(quote instanceof TradeUpdate)
			{
				order = (TradeUpdate)quote;
				isBuy = order.buy;
				holding = accountState.getOrCreateClient(order.clientId,false);
				buildRows();
				pushToAdapter();
				applyActionButton();
			}
			break;
			
		default: 
			break;
		}
		
	}
	
	
	/**
	 * Builds up to three groups of ConfirmRowItem cells: loc1, loc2 and loc3. The static flag
	 * sAnimationsEnabled chooses the first layout; otherwise sHasPendingAction chooses the second;
	 * if neither is set all groups stay empty and rows ends up empty. Example with
	 * sAnimationsEnabled and orderType "211": loc1 becomes Consideration, StopGain, StopLoss,
	 * LowerLimit, Qty, OrderType, Validity, and loc2 becomes EstCharges followed by one Total cell
	 * per charge.
	 */
	public final void buildRows()
	{
        ArrayList loc1 = new ArrayList();
        ArrayList loc2 = new ArrayList();
        ArrayList loc3 = new ArrayList();
        
        //------------------------------------------------------------------------------------
        boolean locKind = false;
        if(this.order != null)
        {
        	// locKind stays false when there is no order.
        	locKind = MarketUtils.isInPortfolio(this.order.symbol);
        }
        
        //------------------------------------------------------------------------------------
        if(WorkspaceFragment.sAnimationsEnabled)
        {
        	loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_CONSIDERATION),ColumnType.Consideration,1));

        	//----
        	boolean isSpecial = false;
        	// Special order types are only checked when g_2.n is false for orderType.
        	if(order != null && !android.support.v4.media.session.g_2.n(this.order.orderType))
        	{
        		// "212" adds trigger price and initial lower limit, "211" adds stop gain, stop
        		// loss and lower limit; either one sets isSpecial, which drops the plain Price
        		// cell.
        		if(this.order.orderType.equals("212"))
        		{
        			isSpecial = true;
        			loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_TRIGGER_PRICE),ColumnType.TriggerPrice,1));
        			loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT),ColumnType.InitialLowerLimit,1));
        		}
        		else
        		{
					if(this.order.orderType.equals("211"))
					{
						isSpecial = true;
						loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_STOP_GAIN),ColumnType.StopGain,1));
						loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_STOP_LOSS),ColumnType.StopLoss,1));
						loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_LOWER_LIMIT),ColumnType.LowerLimit,1));
					}
        		}
        		
        	}
        	
        	//------------------------------------------------------------
        	if(!isSpecial)
        	{
        		loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_PRICE),ColumnType.Price,1));
        	}
        	
        	//------------------------------------------------------------------------
        	loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_QTY),ColumnType.Qty,1));
            loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_ORDER_TYPE),ColumnType.OrderType,1));
            loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_VALIDITY),ColumnType.Validity,1));
            loc2.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_EST_CHARGES),ColumnType.EstCharges,1));
            
            if(this.order != null)
            {
            	//--------------------------------------------------------------------------------
                ArrayList listTmp = this.order.charges;
                // Iterates over a copy, so the order's own charges list is not walked directly.
                ArrayList listSummary = new ArrayList(listTmp);
                
                int total = listSummary.size() > 0?listSummary.size():0;
                if(total > 0)
                {
                	Iterator iterator = listSummary.iterator();
                    while(iterator.hasNext())
                    {
                        TradeSummary item = (TradeSummary) iterator.next();
                        
                        // The note in the current language is used; when g_2.n is true for it the
                        // label comes from the string resource numbered by summaryCount.
                        String name = item.note.getText(appSettings.language);
                        if(android.support.v4.media.session.g_2.n(name))
                        {
                            name = MarketUtils.getStringRes(item.summaryCount);
                        }
                        // Each charge cell uses ColumnType.Total with span 4.
                        loc2.add(new ConfirmRowItem(name,ColumnType.Total,4));
                    }
                }
            }
        }
        else if(WorkspaceFragment.sHasPendingAction)
        {
        	//--------------------------------------
            loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_ID),ColumnType.ClientID,1));
            
            // The client name cell is added only when the symbol is not in the portfolio.
            if(!locKind)
            {
            	loc1.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_CLIENT_NAME),ColumnType.ClientName,3));
            }
            
            //----------------------------
            int mode = StringRes.LBL_PRODUCT_ID;
            // Inside this branch sHasPendingAction was true when tested, so the label is
            // LBL_SYMBOL unless locKind is true, in which case it stays LBL_PRODUCT_ID.
            if(!WorkspaceFragment.sHasPendingAction || !locKind)
            {
            	mode=StringRes.LBL_SYMBOL;
            }
            
            loc2.add(new ConfirmRowItem(MarketUtils.getStringRes(mode),ColumnType.StockCode,1));
            loc2.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_QTY),ColumnType.Qty,1));
            
            
            //---------------------------------------------------
            String tmp="";
            // Builds the price suffix: currency "USD" gives "(KUSD)" when the symbol is not in the
            // portfolio and "(USD)" when it is; with no order or currency tmp stays empty.
            if(order != null && order.currency != null)
            {
            	tmp = "(";
            	boolean isT1Market = true;
            	if(WorkspaceFragment.sHasPendingAction)
            	{
            		isT1Market = MarketUtils.isInPortfolio(order.symbol);;
            	}
            	if(isT1Market == false)
            	{
            		tmp+="K";
            	}
            	tmp += order.currency+")";
            }
            
            loc2.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_PRICE)+" "+tmp,ColumnType.Price,1));
            
            // Amount, charges and the whole third group appear only for symbols not in the
            // portfolio, so for portfolio symbols loc3 is empty and omitted.
            if(!locKind)
            { 
            	loc2.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_AMOUNT),ColumnType.Amount,1));
            	loc2.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_EST_CHARGES),ColumnType.EstCharges,1));
            	loc3.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_CONSIDERATION),ColumnType.Consideration,1));
            	loc3.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_BUYING_POWER),ColumnType.BuyingPower,2));
            	
            	
            	// HSC brokers get a margin ratio cell, every other broker a debt ratio cell.
            	if(connectionState.brokerType == BrokerType.HSC)
                {
                	loc3.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_MARGIN_RATIO),ColumnType.MarginRatio,2));
                }
                else
                {
                	loc3.add(new ConfirmRowItem(MarketUtils.getStringRes(StringRes.LBL_DEBT_RATIO),ColumnType.DebtRatio,2));
                }
            }
        }
        

        
        // Clearing and refilling happen under the rows lock; empty groups are skipped, so rows
        // holds zero to three groups.
        synchronized(this.rows)
        {
        	rows.clear();
        	if(loc1.size() > 0)
        	{
        		this.rows.add(loc1);
        	}
        	if(loc2.size() > 0)
        	{
        		this.rows.add(loc2);
        	}
        	if(loc3.size() > 0)
        	{
        		this.rows.add(loc3);
        	}
        }
		if(this.adapter != null)
		{
			// The adapter receives this same rows list object.
			this.adapter.setRows(this.rows);
		}
        
	}
	
	
	
	//********************************************************************
	//
	//********************************************************************
		
	public final void applyActionButton()
	{
		// Buy and sell choose matching background and label; a ViewUpdateTask with code 2 carries
		// them.
		final int bg = isBuy?DrawableIds.btn_buy:DrawableIds.btn_sell;
		final int title = isBuy?StringRes.BTN_BUY_CONFIRM:StringRes.BTN_SELL_CONFIRM;
        
		//----------------------------------------
		MarketUtils.postToActivity(new ViewUpdateTask(this,bg,title,2), activity);
	}
}
