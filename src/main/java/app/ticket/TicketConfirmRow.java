/*
 * Drives one label/value row of the confirmation table. The constructor inflates the row layout,
 * keeps its two text views and captures the current language and theme. bind stores the label,
 * column type and visibility, then picks the value text by the data's class (order, buying power,
 * client or charge) and by the column type's ordinal. Text and style changes go out as tasks
 * through MarketUtils.postToActivity. Order cells go through bindOrder, which can also resize and
 * restyle the value view for some regions. The visible flag gates both showText and applyStyle, so
 * hidden rows post neither text nor style.
 */
package app.ticket;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ConfigTask;
import dispatch.ShowTextTask;
import app.priralor.detail.HeaderViews;
import app.language.Language;
import app.rightsub2.TextStyleTask;

import app.message.BuyingPowerInfo;
import app.order.TradeUpdate;

import app.trade3.MarginClient;
import app.trade3.TradeSummary;

import app.types.ColumnType;
import app.types.Market;
import app.types.Theme;

final public class TicketConfirmRow
{
    /**
     * separatorView is the inflated row, nameView the title and dateView the value text view.
     */
    public final HeaderViews					holder				= new HeaderViews(this);
    public final DisplaySettings				session				= DisplaySettings.getInstance();
    public final SessionState					store				= SessionState.getInstance();
    //-----------------------------------------------
    public Activity								activity			= null;
    public ViewGroup							container			= null;
    /**
     * Compact rows get the larger font, the value style and a header tint in applyStyle.
     */
    public boolean								compact				= false;
    //-----------------------------------------------
    public TradeUpdate							order				= null;
    public BuyingPowerInfo						trade				= null;
    public MarginClient							holding				= null;
    public TradeSummary							charge				= null;
    
    //----------- Data state ------------------------
    public String 								label = "";
    public ColumnType 							fieldType = ColumnType.None;
    public boolean 								visible = true;
    /**
     * Language captured at construction, used for client names.
     */
    public Language  account = null;
    /**
     * Theme captured at construction and later passed to applyStyle.
     */
    public Theme 								quote = null;
    
    
    
    
    //************************************************************************
    // * Constructor
    //************************************************************************

    public TicketConfirmRow(Activity context, ViewGroup root, boolean forceCompact)
    {
        activity=context;
        compact=forceCompact;
        container = root;
        
        // Not attached to root on inflation; setTag below lets the row object be found from its
        // view.
        holder.separatorView = (ViewGroup) context.getLayoutInflater().inflate(LayoutRes.ticket_confirm_row_ctrl, root, false);
        holder.nameView = (TextView) holder.separatorView.findViewById(ViewIds.lbl_Title);
        holder.dateView = (TextView) holder.separatorView.findViewById(ViewIds.lbl_Value);
        holder.separatorView.setTag(this);
        
        //---------------------
        account = session.language;
        quote = session.theme;
    }

	
    //********************************************************************
    // * Controller Operations
    //********************************************************************

    public final void bind(Object data, String keyName,ColumnType type,boolean isFiltered)
    {
        //------------------------------------
        label = keyName;
        fieldType = type;
        visible = isFiltered;
        
        //----------------------------------------------------------------------
        // We pass the event to the UI thread for execution.
        if(visible)
        {
        	// The ConfigTask with code 20 is posted only for visible rows.
        	MarketUtils.postToActivity(new ConfigTask(20,this), activity);        	
        }
        
        
        //-------------------------------
        if(data instanceof TradeUpdate)
        {
        	final TradeUpdate nextRow = (TradeUpdate)data;
        	
        	// data passed instanceof, so nextRow is non-null here and order always ends up as
        	// nextRow.
        	if(order != null)
        	{
        		order = null; 
        	}
        	if(nextRow != null)
        	{
        		order = nextRow;
        	}
        	
        	
        	// Uses the stored order, so bindOrder and styleValueCell read the same object.
        	bindOrder(fieldType,order);	
        }
        else if(data instanceof BuyingPowerInfo)
        {
        	final BuyingPowerInfo nextRow = (BuyingPowerInfo)data;
        	
        	if(trade != null)
        	{
        		trade = null; 
        	}
        	if(nextRow != null)
        	{
        		trade = nextRow;
        	}
        	
        	
        	//---------------------------
        	String display = "";
        	// With ColumnType.None or no trade the empty string is shown, clearing any earlier
        	// value.
        	if((fieldType != ColumnType.None) && (trade != null))
        	{
        		// Cases are keyed by the column type ordinal.
        		switch(fieldType.ordinal())
        		{
        		// 684 shows the raw text, 720 formats the numeric buying power and 739 shows mmr;
        		// other ordinals leave the text empty.
        		case 684:
        			display = trade.buyingPowerText;
        			break;
        			
        		case 720:
        			{
        				String raw = PriceFormatter.format(QuoteField.FormatBuyPower, trade.buyingPower);
        				display = raw;
        			}
        			break;
        		
        		case 739:
        			display = trade.mmr;
        			break;
        			
        		default: 
        			break;
        		}
        	}
        	
        	// A null buyingPowerText or mmr is dropped by showText, leaving the old text on
        	// screen.
        	showText(display);

        }
        else if(data instanceof MarginClient)
        {
        	final MarginClient nextRow = (MarginClient)data;
        	
        	if(holding != null)
        	{
        		holding = null; 
        	}
        	if(nextRow != null)
        	{
        		holding = nextRow;
        	}
        	
        	
        	//-----------------------------------------
        	String display = "";
        	if(fieldType != ColumnType.None && holding != null)
        	{
        		switch (fieldType.ordinal()) 
        		{
        		case 780: 
        			// The name is read in the language captured when the row was built, not the
        			// current one.
        			display = holding.name.getText(account);
        			break;
        			
        		default: 
        			break;
        		}
        	}
        	
        	showText(display);
        	
        }
        else if(data instanceof TradeSummary)
        {
        	final TradeSummary nextRow = (TradeSummary)data;
        	
        	if(charge != null)
        	{
        		charge = null; 
        	}
        	if(nextRow != null)
        	{
        		charge = nextRow;
        	}
        	
        	
        	//=================================================================
        	String display = "";
        	if(fieldType != ColumnType.None && charge != null)
        	{
        		switch(fieldType.ordinal())
        		{
        		case 830: 
        			{
        				// Charge values are formatted with the ticket charges field style.
        				String raw = PriceFormatter.format(QuoteField.TicketCharges, charge.summaryValue);
            			display = raw;
        			}
        			break;
        			
        		default: 
        			break;
        		}
        	}
        	
        	showText(display);
        }

        
        
        //--------------------------
        // Apply the current theme to all of the widgets.
        applyStyle(quote);
    }
    
    //********************************************************************
    //
    //********************************************************************

    public final void bindOrder(ColumnType inType, TradeUpdate inOrder)
    {
		String display = "";
        // pass is false only in the regional price path that hands off to the order type cell.
        boolean pass = true;

        // With no column type or order, display stays empty and that empty text is still shown.
        if(inType != ColumnType.None && inOrder != null)
        {
        	boolean isVn = (DisplaySettings.getInstance().regionCode == Market.VN)?true:false;
        	
        	// Cases are keyed by the column type ordinal.
        	switch(inType.ordinal())
        	{
    		case 521:
    			display = inOrder.symbol;
				break;

    		case 528:
    			{
	        		String raw = PriceFormatter.format(QuoteField.FormatQty,inOrder.quantity);
	    			display = raw;
    			}
				break;

    		case 522:
    			{
	                if(isVn)
	                {
	                    // Region VN shows a code built from order type and style; other regions
	                    // show a label looked up in the session language.
	                    display = PriceFormatter.orderTypeCode(inOrder.orderType,inOrder.orderStyle);
	                }
	                else
	                {
	                	display = store.getLabel(session.language, inOrder.orderType);
	                }
	                // This styling reads the stored order field, not inOrder.
	                if(order != null)
	                {
	                	boolean isVnMarket = (DisplaySettings.getInstance().regionCode == Market.VN)?true:false;
	                	boolean isReduce = false;
	                    // isReduce is set only in region VN with an order type that isValidCode
	                    // rejects.
	                    if(!MarketUtils.isValidCode(order.orderType) && isVnMarket)
	                    {
	                    	isReduce = true;
	                    }
	                    
	                    if(holder.dateView != null) 
	        	        {
	        	        	TextView parent = holder.dateView;
	        	        	RelativeLayout.LayoutParams nextRule = (RelativeLayout.LayoutParams)parent.getLayoutParams();
	        	        	
	        	        	// Reduced cells use setting index 65 for width, centred text, no
	        	        	// padding and the order-type border; others use index 170,
	        	        	// left-centred text, padding from index 2 and background 0, which
	        	        	// clears any background.
	        	        	int config=170;
	        	            if(isReduce)
	        	            {
	        	            	config=65;
	        	            }
	        	        	
	        	        	int offset = 0;
	        	            if(!isReduce)
	        	            {
	        	            	offset=MarketUtils.getSettingIndex(2);
	        	            }
	        	            
	        	            int focus = Gravity.LEFT|Gravity.CENTER_VERTICAL;
	        	            if(isReduce)
	        	            {
	        	            	focus=Gravity.CENTER;
	        	            }
	        	            
	        	            
	        	        	int background = 0;
	        	            if(isReduce)
	        	            {
	        	            	background=MarketUtils.getThemeResourceId(ColorKey.DRAW_BORDER_ORDERTYPE);
	        	            }
	        	        	
	        	        	// Update the 'width' parameter value for the parent widget.
	        	        	nextRule.width = MarketUtils.getSettingIndex(config);
	        	        		    	
	        	        	parent.setGravity(focus);
	        	        	parent.setPadding(offset,0,0,0);
	        	        	parent.setBackgroundResource(background);
	        	        }                
	                }
    			}
    			break;

    		case 765:
    			{
	        		String raw = PriceFormatter.format(QuoteField.TicketAmount,inOrder.amount);
	    			display = raw;
    			}
    			break;

    		case 187:
    			{
	               pass = true;

				   // isShow is false when isValidCode rejects the order type.
				   boolean isShow = MarketUtils.isValidCode(inOrder.orderType);
				   if(isVn)
				   {
					   if(!isShow)
					   {
						   // The price cell instead shows the order type text and styling; pass
						   // false keeps this outer call from overwriting it with an empty string.
						   pass = false;
						   bindOrder(ColumnType.OrderType, inOrder);
					   }
					   else
					   {
						   pass = true;
						   display = PriceFormatter.format(QuoteField.Price, inOrder.price);
						   // styleValueCell checks region HK, so in region VN it always applies
						   // the normal width 170, left alignment and padding.
						   styleValueCell();
					   }
				   }
				   else
				   {
					    // Outside VN an accepted type shows the price, type "01" shows the market
					    // price label, and any other type leaves the cell empty.
					    if(isShow)
					    {
					        display = PriceFormatter.format(QuoteField.Price, inOrder.price);
					    }
					    else if(inOrder.orderType.equals("01"))
					    {
					    	display = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);				        	
					    }
					    
					    pass = true;
					    styleValueCell();		  
				   }
    			}
    			break;

    		case 823:
    			{
	        		String raw = PriceFormatter.format(QuoteField.Price,inOrder.triggerPrice);
	    			display = raw;
    			}
    			break;

    		case 824:
    			{
	        		String raw = PriceFormatter.format(QuoteField.Price,inOrder.lowerPrice);
	    			display = raw;
    			}
    			break;

    		case 826:
    			{
	        		String raw = PriceFormatter.format(QuoteField.Price,inOrder.stopLimit);
	    			display = raw;
    			}
    			break;

    		case 827:
    			{
	        		String raw = PriceFormatter.format(QuoteField.Price,inOrder.upperPrice);
	    			display = raw;
    			}
    			break;

    		case 825:
    			{
	        		String raw = PriceFormatter.format(QuoteField.Price,inOrder.price);
	    			display = raw;
    			}
    			break;

    		case 829:
    			{
	        		String raw = PriceFormatter.format(QuoteField.TicketCharges,inOrder.totalCharges);
	    			display = raw;
    			}
    			break;

    		case 822:
    			{
	        		String raw = PriceFormatter.format(QuoteField.TicketCharges,inOrder.netAmount);
	    			display = raw;
    			}
    			break;
    			
			// Shows the client id as stored on the order.
			case 489:
				display = inOrder.clientId;
				break;

			// This column always shows the fixed disable label, whatever the order holds.
			case 498:
				display = MarketUtils.getStringRes(StringRes.LBL_DISABLE);
				break;

			default:
				break;
        	}

        }
        
        //-------------------------------------
        // Passes control to the UI thread for handling.
        if(pass)
        {
        	// Even an empty display is posted, so a row rebound to a column with no value is
        	// cleared.
        	showText(display);
        }
    }
    
    //********************************************************************
    //
    //********************************************************************

    public final void styleValueCell()
    {
        // Without a stored order the value view keeps its current layout.
        if(order == null) return;
        
    	boolean isHk = (DisplaySettings.getInstance().regionCode == Market.HK)?true:false;
        // Only region HK with an order type rejected by isValidCode uses the reduced layout, here
        // with width index 100 instead of 170.
        boolean isReduce = (!MarketUtils.isValidCode(order.orderType) && isHk)?true:false;
        
        if(holder.dateView != null) 
        {
        	TextView parent = holder.dateView;
        	RelativeLayout.LayoutParams nextRule = (RelativeLayout.LayoutParams)parent.getLayoutParams();
        	
        	int config=170;
            if(isReduce)
            {
            	config=100;
            }
        	
        	int offset = 0;
            if(!isReduce)
            {
            	offset=MarketUtils.getSettingIndex(2);
            }
            
            int focus = Gravity.LEFT|Gravity.CENTER_VERTICAL;
            if(isReduce)
            {
            	focus=Gravity.CENTER;
            }
            
            
        	int background = 0;
            if(isReduce)
            {
            	background=MarketUtils.getThemeResourceId(ColorKey.DRAW_BORDER_ORDERTYPE);
            }
        	
        	// Update the 'width' parameter value for the parent widget.
        	nextRule.width = MarketUtils.getSettingIndex(config);
        		    	
        	parent.setGravity(focus);
        	parent.setPadding(offset,0,0,0);
        	parent.setBackgroundResource(background);
        }
    }
    
    //********************************************************************
    // * Update the view theme.
    //********************************************************************

    public final void applyStyle(Theme inTheme)
    {
    	// Hidden rows post no style task.
    	if(!visible) return;
    	
    	//----------------------
    	if(quote != null)
    	{
    		quote = inTheme;
    	}
    	
    	// Compact rows use the x_large font and StyleVal; others use the medium font and
    	// StyleDefCap.
    	float defaultSize = compact?activity.getResources().getDimension(DimenRes.fontsize_x_large):activity.getResources().getDimension(DimenRes.fontsize_medium);
        ViewStyle textStyle = compact?ViewStyle.StyleVal:ViewStyle.StyleDefCap;
        
        //----------------------
        int tint = 0;
        // Only compact rows get a tint, taken from the header colour; others pass 0.
        if(compact)
        {
            tint = MarketUtils.getThemeColor(ColorKey.BGCOLOR_HEADER_TOP);
        }
        
        // Size, style and tint are applied by the posted TextStyleTask with code 1.
        MarketUtils.postToActivity(new TextStyleTask(this,defaultSize,textStyle,tint,1), activity);

    }

    
    //********************************************************************
    //
    //********************************************************************

    public final void showText(String inText)
    {
    	// Null text is ignored, but an empty string still goes out and clears the value.
    	if(!visible) return;
    	
    	if(inText == null) return;

        // The text is applied by a ShowTextTask with code 13.
        MarketUtils.postToActivity(new ShowTextTask(this,inText,13),activity);
    }
}
