/*
 * Shows fundamental data for one stock symbol: a symbol entry field, a tab selector, a company
 * summary page and five statement tables. A symbol typed in, picked on the stock pad or picked
 * from a list goes through applySymbol, which checks it, stores it in pendingSymbol and asks for a
 * quote through sendTextWith. onItemAction takes the quote reply, installs it with setStockData,
 * promotes the symbol to currentSymbol and calls loadStatementPage to request the fundamentals.
 * When that second reply succeeds, loadTabData copies cached query groups into labels and table
 * adapters. All view references live in views30, which onCreateView fills, so onViewCreated, the
 * theme and language handlers and every update method depend on that step having run first.
 */
package app.fundamental;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.dialog.DispatchRunnable;
import app.dialog.DispatchTask;
import app.dialog.IndexClickListener;

import app.workspace.WorkspaceFragment;

import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.config2.DialogUtils;
import app.config2.MobileUrls;

import app.dispatch.ClickDispatcher2;
import app.dispatch.TableLoadRunnable;

import app.delegate.AnimResources;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.language.Language;

import app.model3.TableQuery;
import app.model4.FundamentalCfg;
import app.model6.CodeRecord;
import app.model6.ModelBase;

import app.quote3.Quote2;
import app.quote3.SymbolList;

import app.ui2.AnchoredPopupDialog;
import app.ui2.ClickDispatcher;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;

import ui.compat.SystemCompat;

import app.widget.OrderListener;
import app.widget.WebPageView;

import app.util.DateUtils;
import app.event.QuoteEvent;
import listeners.ClickRelay;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.util.NumberUtils;

import app.types.ColumnType;
import app.types.Exchange;
import app.types.FlowAction;
import app.types.Market2;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FundamentalFragment extends WorkspaceFragment implements OrderListener, SearchListener, EditTextListener
{

    /**
     * Position in filteredTabs that setSuspended uses for selectedItem when no tab has been chosen
     * yet.
     */
    public	static final int				DEFAULT_INDEX			= 0;

    /**
     * Shared holder for every looked-up view and label list. Nearly every other method reads from
     * it, so its lists must keep the positional order set in onCreateView.
     */
    public	final ClientListener					views30 					= new ClientListener();

    /**
     * Quote fields the fragment subscribes to in setStockData and redraws in refreshFields. The
     * constructor fills it in the order Symbol, LongName, UdrlySymbolRaw, and refreshFields draws
     * the fields in that order.
     */
    public	final ArrayList<ColumnType> requiredFields			= new ArrayList<>();

    /**
     * Created once in onAttach when still null.
     */
    public	WebPageView							listHelper 				= null;

    /**
     * Subset of connectionState.fundamentalCfgs kept by filterTabs. It is cleared and rebuilt on
     * every setSuspended and onResume, so entries never pile up across calls.
     */
    public	final ArrayList<FundamentalCfg>		filteredTabs			= new ArrayList<FundamentalCfg>();
    /**
     * Tab whose type drives loadTabData, scheduleTableLoad and loadStatementPage. It stays null
     * until setSuspended picks the default, and resetFlags sets it back to null on exit.
     */
    public	FundamentalCfg							selectedItem 			= null;

    /**
     * Quote currently on screen. Replace it only through setStockData, which moves the listener
     * registration from the old quote to the new one.
     */
    public	Quote2								stockData;
    /** Symbol of the shown data, and the symbol whose data was last asked for. */
    public	String								currentSymbol;
    /**
     * Set by applySymbol and onRefresh2, then compared in onItemAction with the symbol of each
     * quote reply. It becomes null after a reply is handled, or an empty string once the statement
     * request for the new symbol has been sent.
     */
    public	String								pendingSymbol;
    /**
     * Watch list that updateWatchButton checks. setSuspended takes it from sessionState's default
     * profile, and resetFlags unregisters it and sets it back to null.
     */
    public	SymbolList								symbolListWatcher 		= null;
    /**
     * Built on the first focus of the symbol field when appSettings.useStockPad is on, then
     * reused.
     */
    public	StockPadView 							stockPadView;
    /**
     * Search popup built on the first onReset. onItemAction also forwards one kind of quote event
     * to it.
     */
    public	StockSearchFragment					optionDialog;

    /**
     * One adapter per table view, made in onViewCreated by createTableAdapter. Each stays null
     * when its view has no list view to bind; loadTabData feeds rows into them and onReady sizes
     * them.
     */
    public	FundamentalTableAdapter 				companySummaryAdapter;
    public	FundamentalTableAdapter 				profitLossAdapter;
    public	FundamentalTableAdapter 				balanceSheetAdapter;
    public	FundamentalTableAdapter 				financialRatioAdapter;
    public	FundamentalTableAdapter 				cashFlowAdapter;
    public	FundamentalTableAdapter 				entitlementAdapter;

    /**
     * Sets mainType to the fundamental flow and fills requiredFields. The clear first keeps the
     * list at exactly three entries.
     */
    public FundamentalFragment()
    {
        super ();
        mainType = FlowAction.Fundamental;
        requiredFields.clear();
        requiredFields.add ( ColumnType.Symbol );
        requiredFields.add ( ColumnType.LongName);
        requiredFields.add ( ColumnType.UdrlySymbolRaw );
    }


    /**
     * Reached from the stock pad and from onEnterPressed. With the stock pad on, the code is first
     * normalised for market m. applySymbol runs with fromSuspend false, so a symbol equal to
     * currentSymbol is dropped unless the state was restored. postUpdate runs either way.
     */
    @Override
    public final void onSubmit( String code, Market2 m )
    {
        code = appSettings.useStockPad ? MarketUtils.normalizeSymbol( code, m, 2) : code;
        applySymbol( code, false );
        postUpdate();
    }

    /**
     * Ends editing of the symbol field whenever any popover opens, so the field is not left in
     * edit mode under the popover.
     */
    @Override
    public final void onPopoverShown ( PopoverController popover )
    {
        CustEditText edCode = views30.symbolEdit;
        if ( edCode != null )
            edCode.endEdit();
    }

    /**
     * With the stock pad on, the pad's code is reset to an empty string and the pad is shown 320
     * by 300 above the symbol field. The same pad instance is reused across focus changes. Without
     * the pad, the soft keyboard is enabled and the symbol field is cleared so the new code starts
     * blank.
     */
    @Override
    public final void onFocusGained( CustEditText sender )
    {
        setActiveEditText ( sender );
        if ( appSettings.useStockPad )
        {
            if ( stockPadView == null )
            {
                stockPadView = new StockPadView( activity, null );
                stockPadView.listener = this;
            }
            stockPadView.setStockCode( "" );
            showPopoverInGroup( 320, 300, stockPadView, views30.symbolEdit, Alignment.Up);
        }
        else
        {
            CustEditText edCode = views30.symbolEdit;
            edCode.keyboardEnabled = true;
            if ( sender == edCode )
            {
                edCode.setText( "" );
            }
        }

    }

    /**
     * Runs onEditorAction with false on every focus loss. For the symbol field, when pendingSymbol
     * passes the g_2.n test, the three header fields are redrawn from stockData, or from a blank
     * Quote2 when none is loaded. The Symbol branch of updateField writes the formatted code back
     * into the field, replacing whatever was typed.
     */
    @Override
    public final void onFocusLost( CustEditText sender )
    {
        CustEditText edCode = views30.symbolEdit;
        onEditorAction ( sender, false );

        if ( ( sender == edCode ) && g_2.n( pendingSymbol ) )
        {
            Quote2 d = stockData != null ? stockData : new Quote2( null );
            updateField ( ColumnType.Symbol, d );
            updateField ( ColumnType.LongName, d );
            updateField ( ColumnType.UdrlySymbolRaw, d );
        }
    }

    @Override
    public final void onTextChanged( CustEditText sender, String s0 )
    {

    }

    @Override
    public final void onEditFinished( CustEditText sender )
    {

    }

    /**
     * Does nothing for a null sender. The code is upper-cased with Locale.US so the result does
     * not depend on the device locale, then every space is removed; for example "hk 5" becomes
     * "HK5". It is submitted with Market2.None, so onSubmit does no market-specific normalisation
     * for it.
     */
    @Override
    public final void onEnterPressed( CustEditText sender )
    {
        if ( sender == null ) return;

        String code = sender.getText().toString().toUpperCase( Locale.US );

        code = NumberUtils.removeAll( code, " " );

        onSubmit( code, Market2.None );
        onEditorAction ( sender, false );
    }

    /**
     * Applies a code picked from a list, using the same g_2.n guard as the rest of the class.
     * fromSuspend is false, so re-picking the symbol already shown sends nothing.
     */
    @Override
    public final void onEntrySelected( String code )
    {
        if( !g_2.n( code ) )
        {
            applySymbol( code, false );
            postUpdate();
        }
    }

    /**
     * Sends a search request only when market is at least 1 and marketData returns a URL. The
     * CodeRecord carries the code in label2, the market in number and level 12 as its tag for
     * sendRequest.
     */
    @Override
    public final void onSearchResult( String code, int market )
    {
        if ( !g_2.n( code ) && ( market != Integer.MIN_VALUE ) && ( market >= 1 )  )
        {
            String url = marketData.buildSymbolSearchUrl( code, market );
            if ( !g_2.n( url ) )
            {
                CodeRecord record = new CodeRecord();
                record.level = 12;
                record.label2 	= code;
                record.number  	= market;
                Language lang 			= appSettings.language;
                sendRequest ( url, record );
            }
        }
    }

    @Override
    public final void onSearchCleared()
    {
        postUpdate();
    }

    /**
     * Opens the search popup, creating it on first use with this fragment as its listener. With
     * deviceType 3 the width is -1, the height is the screen height less 95 dp and the alignment
     * is Any. Otherwise the popup is centred at 40 percent of the width and 70 percent of the
     * height; a 800 by 600 dp screen gives 320 by 420.
     */
    @Override
    public final void onReset()
    {
        int layout =  appSettings.deviceType;
        boolean isTablet =  layout == 3;
        int w;
        int h;
        Alignment align;

        if ( optionDialog == null )
        {
            optionDialog = new StockSearchFragment();
            optionDialog.listener2 = this;
        }

        w = isTablet ? -1: (int) ( 0.4 * appSettings.screenWidthDp );
        h = isTablet ? (  appSettings.screenHeightDp - 95 ) : (int) ( 0.7 * appSettings.screenHeightDp );
        align    = isTablet ?  Alignment.Any : Alignment.Center;

        showPopoverAt( w, h, null, optionDialog, align );
    }

    /**
     * Inflates the layout and stores every view into views30. The label lists are filled in a
     * fixed order because fillTextViews and applyCaptionColors address them by position.
     * Reordering an add call would move data or colours to a different label.
     */
    @Override
    public final View onCreateView ( LayoutInflater inflater, ViewGroup container )
    {
        View view = inflater.inflate( LayoutRes.fundamental_v2_view_ctrl, container, false );
        CustEditText edCode;

        ImageButton btnSearch 	= (ImageButton) view.findViewById( ViewIds.btn_StockSearch);
        // The fragment becomes the field's listener, so focus, enter and change callbacks arrive
        // at the EditTextListener methods below.
        views30.symbolEdit = edCode 					= (CustEditText) view.findViewById( ViewIds.lbl_Symbol );

        if (edCode != null)
        {
            edCode.listener	= this;
        }

        views30.symbolNameLabel					= (TextView) view.findViewById( ViewIds.lblVal_SymbolName );
        views30.addToMyQuoteButton            		= (ImageButton) view.findViewById( ViewIds.btn_AddToMyQuote);
        if ( views30.addToMyQuoteButton != null )
        {
            // Taps on the add-to-watch-list button are relayed back to this fragment with code 11.
            views30.addToMyQuoteButton.setOnClickListener( new ClickRelay( 11, this ) );
        }
        views30.myQuoteImage        		= (ImageView) view.findViewById( ViewIds.img_myquote );
        views30.underlyingStockButton					= (Button)	view.findViewById( ViewIds.btn_UdrlyStock );

        views30.marketLabel				= (TextView) view.findViewById( ViewIds.lblVal_Market );
        views30.containerSeparator  					= view.findViewById ( ViewIds.view_Container_Sep );

        views30.selectOptionContainer					= (RelativeLayout) view.findViewById ( ViewIds.view_selectOptionContainer );
        views30.selectOptionLabel					= (TextView) view.findViewById( ViewIds.lbl_selectOption );
        views30.companySummaryView	= view.findViewById( ViewIds.view_Company_Summary );
        views30.profitLossView	= view.findViewById( ViewIds.view_Profit_Loss_Acc );
        views30.balanceSheetView	= view.findViewById( ViewIds.view_Balance_Sheet );
        views30.financialRatiosView	= view.findViewById( ViewIds.view_Financial_Ratios );
        views30.cashFlowStatementView	= view.findViewById( ViewIds.view_Cash_Flow_Statement );
        views30.entitlementsHistoryView   = view.findViewById( ViewIds.view_Entitlements_History );
        views30.listingStatView	= view.findViewById( ViewIds.view_Listing_Stat );

        views30.pageRemarkView = (RelativeLayout) view.findViewById( ViewIds.view_PageRemark );
        // Inflated without a parent. The same footer instance is then added to all five statement
        // tables below.
        views30.listFooterView 								= (LinearLayout) inflater.inflate ( LayoutRes.fundamental_list_footer_view, null, false );

        views30.disclaimerLabel			            = (TextView) view.findViewById ( ViewIds.lbl_Disclaimer );

        views30.lastUpdateLabel				= (TextView) view.findViewById( ViewIds.lbl_LastUpdateDate );
        views30.copyrightLabel				= (TextView) view.findViewById( ViewIds.lbl_CopyRight );


        views30.velnoTorLabel							= (TextView)view.findViewById ( ViewIds.lblVal_IdxConstit );

        // The nine basic caption labels. Position i receives cell i of row 0 of the GrpBasic group
        // in loadTabData.
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Price ));
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_52HighLow ));
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_IssuedCap ));
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_AuthCap ));
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_MarketCap ));
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ParValue ));
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_LastDividend ));
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ExDividend ));
        views30.basicCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_DividendPayable ));

        // Value labels matching the captions above one to one. Position i receives cell i of row 1
        // of GrpBasic.
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_Price ));
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_52HighLow ));
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_IssuedCap ));
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_AuthCap ));
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_MarketCap ));
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_ParValue ));
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_LastDividend ));
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_ExDividend ));
        views30.basicValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_DividendPayable ));


        // Each of the four change lists receives one row of the GrpChanges group, rows 0 to 3 in
        // this order. Each list's caption positions are chosen by its index object in
        // onTitleUpdate.
        views30.changeLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Change ));
        views30.changeLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangePrice ));
        views30.changeLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeSector ));
        views30.changeLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeMarket ));
        views30.changeLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeAvgDlyVol ));

        views30.change1MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Change1M ));
        views30.change1MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangePrice1M ));
        views30.change1MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeSector1M ));
        views30.change1MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeMarket1M ));
        views30.change1MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeAvgDlyVol1M ));


        views30.change3MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Change3M ));
        views30.change3MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangePrice3M ));
        views30.change3MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeSector3M ));
        views30.change3MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeMarket3M ));
        views30.change3MLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeAvgDlyVol3M ));

        views30.change1YLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Change1Y ));
        views30.change1YLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangePrice1Y ));
        views30.change1YLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeSector1Y ));
        views30.change1YLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeMarket1Y ));
        views30.change1YLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ChangeAvgDlyVol1Y ));
        views30.finRatioTitleLabel							= (TextView)view.findViewById ( ViewIds.lblVal_FinRatioTitle );

        // Captions take row 0 and values take row 1 of the GrpFinRatio group, so both lists must
        // keep the same eight-item order.
        views30.finRatioCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_CapitalAdeq ));
        views30.finRatioCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_CostPerIncome ));
        views30.finRatioCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ReturnEquity ));
        views30.finRatioCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_PricePerBook ));
        views30.finRatioCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_LiqRatio ));
        views30.finRatioCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_LoanPerDeposit ));
        views30.finRatioCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ReturnAssets ));
        views30.finRatioCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_LoansPerTotalAssets ));

        views30.finRatioValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_CapitalAdeq ));
        views30.finRatioValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_CostPerIncome ));
        views30.finRatioValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_ReturnEquity ));
        views30.finRatioValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_PricePerBook ));
        views30.finRatioValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_LiqRatio ));
        views30.finRatioValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_LoanPerDeposit ));
        views30.finRatioValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_ReturnAssets ));
        views30.finRatioValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_LoansPerTotalAssets ));

        views30.yearEndTableContainer         = (RelativeLayout)view.findViewById( ViewIds.view_YearEndTableContainer );
        views30.yearEndTable = (CustTableBaseView)view.findViewById( ViewIds.view_YearEnd_Table );

        views30.corpInfoCaptionBackground		= view.findViewById( ViewIds.view_CorpInfo_CapBG );

        // Corporate info containers, collected in the same order as the caption and value lists
        // below.
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_SectorContainer ));
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_ActivitiesContainer ));
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_ShareHolderContainer ));
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_LinkWarrantContainer ));
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_RelatedCodeContainer ));
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_WebSiteContainer ));
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_EmailContainer ));
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_TelContainer ));
        views30.corpInfoContainers.add((RelativeLayout) view.findViewById ( ViewIds.view_FaxContainer ));
        // Captions and values take rows 0 and 1 of the GrpCorpInfo group. Positions must match
        // across the two lists.
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Sector ));
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Activities ));
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_ShareHolders ));
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_LinkWarrant ));
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_RelatedCode ));
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_WebSite ));
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Email ));
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Tel ));
        views30.corpInfoCaptionLabels.add((TextView)view.findViewById ( ViewIds.lblCap_Fax ));


        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_Sector ));
        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_Activities ));
        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_ShareHolders ));
        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_LinkWarrant ));
        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_RelatedCode ));
        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_WebSite ));
        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_Email ));
        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_Tel ));
        views30.corpInfoValueLabels.add((TextView)view.findViewById ( ViewIds.lblVal_Fax ));

        // Receives row 0 of the GrpRemarks group on the company summary page.
        views30.annualisedLabels.add((TextView)view.findViewById ( ViewIds.lblVal_Annualised ));


        // Separators that onTitleUpdate paints with the default separator colour.
        views30.separatorViews.add(view.findViewById ( ViewIds.view_IdxConstit_sep ));
        views30.separatorViews.add(view.findViewById ( ViewIds.view_Change_sep ));
        views30.separatorViews.add(view.findViewById ( ViewIds.view_Chg1Y_sep ));
        views30.separatorViews.add(view.findViewById ( ViewIds.view_FinRatioTitle_sep ));
        views30.separatorViews.add(view.findViewById ( ViewIds.view_Basic_sep ));
        views30.separatorViews.add(view.findViewById ( ViewIds.view_FinRatio_sep ));
        views30.separatorViews.add(view.findViewById ( ViewIds.view_YearEndTable_sep ));
        views30.separatorViews.add(view.findViewById ( ViewIds.view_CorpInfo_sep ));

        // Each statement table gets the shared footer right after lookup.
        views30.profitLossTable				= (CustTableBaseView) view.findViewById( ViewIds.view_ProfitLossAcc_Table );
        views30.profitLossTable.addFooter( views30.listFooterView);

        views30.balanceSheetTable				= (CustTableBaseView) view.findViewById( ViewIds.view_BalanceSheet_Table );
        views30.balanceSheetTable.addFooter( views30.listFooterView);

        views30.financialRatiosTable				= (CustTableBaseView) view.findViewById( ViewIds.view_FinancialRatios_Table );
        views30.financialRatiosTable.addFooter( views30.listFooterView);

        views30.cashFlowStatementTable				= (CustTableBaseView) view.findViewById( ViewIds.view_CashFlowStatement_Table );
        views30.cashFlowStatementTable.addFooter( views30.listFooterView);

        views30.entitleHistoryTable = (CustTableBaseView) view.findViewById( ViewIds.view_EntitleHistory_Table );
        views30.entitleHistoryTable.addFooter( views30.listFooterView);

        // Label recoloured in onTitleUpdate and retexted in onDataChanged.
        views30.unavailableLabel				= (TextView) view.findViewById ( ViewIds.lbl_Unavailable );

        return view;
    }

    /**
     * Returns null when the table type is Exchange.None, or when the view, its holder or its list
     * view is missing. Otherwise a new adapter tagged with the table type is built on the list
     * view and installed in the view. Callers must allow for a null result.
     */
    public final FundamentalTableAdapter createTableAdapter(Exchange table, CustTableBaseView tView)
    {
        FundamentalTableAdapter adapter = null;

        if (table != Exchange.None )
        {
            if ( ( tView != null ) && ( tView.viewHolder != null ) && ( (CustListView) tView.viewHolder.listView != null ) )
            {
                CustListView listView = (CustListView) tView.viewHolder.listView;

                adapter = new FundamentalTableAdapter( activity, listView );
                adapter.tableType = table;
                tView.setAdapter( adapter );
            }


        }
        return adapter;
    }

    /**
     * Runs after onCreateView, so views30 already holds the views. It wires the click listeners,
     * builds the option list and its popup, and creates one adapter per table.
     */
    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        if (views30.underlyingStockButton != null)
        {
            // The underlying-stock button and the option container both report with code 18,
            // through different listener classes.
            views30.underlyingStockButton.setOnClickListener( new ClickDispatcher( 18, this ) );
        }

        if ( views30.selectOptionContainer != null)
        {
            views30.selectOptionContainer.setOnClickListener( new IndexClickListener( 18, this ));
        }

        if ( views30.disclaimerLabel != null )
        {
            // The disclaimer is drawn underlined and reports taps with code 14.
            views30.disclaimerLabel.setPaintFlags( Paint.UNDERLINE_TEXT_FLAG );
            views30.disclaimerLabel.setOnClickListener( new ClickDispatcher2( 14, this ));
        }
        // The option list is created here and dereferenced without a check in onTitleUpdate, so
        // this method must run before any theme update.
        views30.optionList  	= new AxisAnnotationBase( activity);
        views30.optionList.listener = this;

        // The company summary year-end table and the five statement tables each get their own
        // adapter, tagged with their table type.
        companySummaryAdapter	=	createTableAdapter( Exchange.CompanySummary, views30.yearEndTable );
        profitLossAdapter	= 	createTableAdapter( Exchange.ProfitLossAccount, views30.profitLossTable );
        balanceSheetAdapter	=	createTableAdapter( Exchange.BalanceSheet, views30.balanceSheetTable );
        financialRatioAdapter	= 	createTableAdapter( Exchange.FinancialRatio, views30.financialRatiosTable );
        cashFlowAdapter	= 	createTableAdapter( Exchange.CashFlowStatement, views30.cashFlowStatementTable );
        entitlementAdapter   =   createTableAdapter( Exchange.EntilementHistory,  views30.entitleHistoryTable );

        // Popup anchored to the option container, 350 by 270, with placement 2, holding the option
        // list.
        views30.optionPopup = new AnchoredPopupDialog( activity );
        views30.optionPopup.anchorView = views30.selectOptionContainer;
        views30.optionPopup.placement    = 2;
        views30.optionPopup.setSize( 350, 270 );
        views30.optionPopup.setContentView( views30.optionList );
    }

    /**
     * Colours each non-null view by position. When capIdxes contains the running index, the
     * caption colours are used; otherwise the value colours are used. Null entries are skipped and
     * do not advance the index. For example, with capIdxes {0, 2} and four views, views 0 and 2
     * get caption colours and views 1 and 3 get value colours.
     */
    public final void applyCaptionColors(ArrayList<TextView> list , ArrayList<Integer> capIdxes )
    {
        int color;
        int bgColor;

        if ( ( list != null ) && ( list.size() > 0 ) )
        {
            int i = 0;
            boolean isCaption;

            for (TextView item: list )
            {
                if ( item != null )
                {
                    // contains boxes the int index, so it matches the Integer entries of capIdxes.
                    isCaption = capIdxes.contains( i );

                    color 	= MarketUtils.getThemeColor( isCaption ? ColorKey.FGCOLOR_TEXT_CAP : ColorKey.FGCOLOR_TEXT_VAL );
                    bgColor = MarketUtils.getThemeColor( isCaption ? ColorKey.BGCOLOR_FUNDAT_CAP : ColorKey.BGCOLOR_FUNDAT_VAL );

                    item.setTextColor( color );
                    setBackgroundColorOf( item, bgColor );
                    i++;
                }
            }
        }
    }

    /**
     * Applies one colour pair to the whole list: the caption pair when isCap is true, the value
     * pair otherwise. Both colours are resolved once before the loop, and null entries are
     * skipped.
     */
    public final void applyValueStyle( ArrayList<TextView> list , boolean isCap )
    {
        int color;
        int bgColor;

        int cap = ColorKey.BGCOLOR_FUNDAT_CAP;
        int val = ColorKey.FGCOLOR_TEXT_CAP;

        if ( !isCap )
        {
            cap = ColorKey.BGCOLOR_FUNDAT_VAL;
            val = ColorKey.FGCOLOR_TEXT_VAL;
        }

        if ( ( list != null ) && ( list.size() > 0 ) )
        {
            color 	= MarketUtils.getThemeColor( val );
            bgColor = MarketUtils.getThemeColor( cap );

            for (TextView item: list )
            {
                if ( item != null )
                {
                    item.setTextColor( color );
                    setBackgroundColorOf( item, bgColor );
                }
            }
        }
    }


    /**
     * Redraws the screen part that depends on one quote field. A null quote or ColumnType.None
     * does nothing, and columns other than the three handled fall to default and change nothing.
     */
    public final void updateField( ColumnType col, Quote2 d )
    {
        if ( ( d == null ) || ( col == ColumnType.None ) ) return;

        // The underlying button defaults to INVISIBLE, which keeps its layout space, unless the
        // derivative check below passes.
        int 		vis 	= View.INVISIBLE;
        String 		val;
        String 		udrCode;
        boolean 	cond;
        boolean 	isValid;
        boolean 	isMarketAvail;
        ViewStyle style 	= ViewStyle.StyleDefWhite;
        String 		mkt;



        switch (col)
        {
            case Symbol:
                String code = d.code;
                // The market name comes from the market type derived from the code. The market
                // label is marked unavailable for warrants, CBBCs, or when the name meets the
                // g_2.n test.
                mkt      	= PriceFormatter.marketName( MarketUtils.getMarketType( code ), false );
                cond 		=  g_2.n( mkt ) || d.isWarrant() || d.isCbbc();
                isMarketAvail  = !cond;
                // The market label change is posted through postToActivity rather than set
                // directly; the symbol text and watch button follow.
                MarketUtils.postToActivity( new MarketLabelTask( this, mkt, isMarketAvail, 0 ), activity );
                code 		= PriceFormatter.formatText( QuoteField.FormatSymbol, code );
                showMessageWithStyle( views30.symbolEdit, code , style );
                updateWatchButton();
                break;

            case LongName:
                // The long name is taken in the current app language, so onDataChanged must call
                // refreshFields to switch it.
                String n = d.getLongName( appSettings.language ) ;
                showMessageWithStyle( views30.symbolNameLabel, n, style );
                break;

            case UdrlySymbolRaw:
                // Derivative check: only warrants and CBBCs qualify, and the underlying code must
                // pass MarketUtils.isValidNumber.
                cond    = d.isWarrant() || d.isCbbc();
                udrCode = d.udrlySymbol;
                isValid = MarketUtils.isValidNumber( udrCode );

                // the underlying button is only shown for derivatives with a valid underlying code
                if ( cond && isValid )
                {
                    vis = View.VISIBLE;
                    val = udrCode;
                }
                else
                {
                    val = "";
                }

                // The button text and its visibility are handed to a posted task together, so the
                // button never shows a stale code.
                MarketUtils.postToActivity( new LoginClickListener( this, val, vis ), activity );
                break;

            default:
                break;
        }
    }

    /**
     * Reads query groups for currentSymbol from priceCache with findOrAddQuery and copies them
     * into views for tab type t. Case 1 fills the summary labels and the year-end table; cases 2
     * to 6 each fill one statement adapter. After the switch, the shared update time is set, the
     * target view is refreshed, and for table tabs the remark labels are rebuilt.
     */
    public final void loadTabData( Exchange t )
    {
        TableQuery table;
        CustTableBaseView tView = null;
        Date updateTime;
        View target;
        ArrayList<String> cells;

        // ordinals 1..6 are the company summary and the five statement tables
        switch ( t.ordinal() )
        {
            case 1:
                // The GrpIC group gives the page title and its lastQueryTime. That is the time
                // shown for the whole summary page, even though later groups are read too.
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpIC" );
                showMessage( views30.velnoTorLabel, table.title );
                updateTime = table.lastQueryTime;
                target = views30.companySummaryView;

                // basic
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpBasic" );
                // Row 0 holds captions and row 1 holds values. fillTextViews blanks labels beyond
                // the row length; a 7-cell row on 9 labels leaves the last two empty.
                cells = table.getRowCells( 0 );

                fillTextViews( views30.basicCaptionLabels, cells);

                cells = table.getRowCells( 1 );
                fillTextViews( views30.basicValueLabels, cells);

                // changes
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpChanges" );
                // Rows 0 to 3 of GrpChanges go to the change, 1 month, 3 month and 1 year lists in
                // that order.
                fillTextViews( views30.changeLabels, table.getRowCells( 0 ));
                fillTextViews( views30.change1MLabels, table.getRowCells( 1 ));
                fillTextViews( views30.change3MLabels, table.getRowCells( 2 ));
                fillTextViews( views30.change1YLabels, table.getRowCells( 3 ));

                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpFinRatio" );
                showMessage( views30.finRatioTitleLabel, table.title );
                fillTextViews( views30.finRatioCaptionLabels, table.getRowCells( 0 ));
                fillTextViews( views30.finRatioValueLabels, table.getRowCells( 1 ));


                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpYearEnd" );

                // Year-end rows go to the table adapter rather than to labels.
                companySummaryAdapter.setRows( table.rows );


                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpCorpInfo" );
                fillTextViews( views30.corpInfoCaptionLabels, table.getRowCells( 0 ));
                fillTextViews( views30.corpInfoValueLabels, table.getRowCells( 1 ));

                // Remarks row 0 fills the annualised label on the summary page. The same group
                // feeds the remark labels only for the table tabs.
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpRemarks" );
                fillTextViews( views30.annualisedLabels, table.getRowCells( 0 ) );
                break;
            case 2:
                // Each table case hands its group's rows to its adapter and selects the table view
                // both as the refresh target and as tView, which enables the remark block.
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpProfitAndLoss" );

                profitLossAdapter.setRows( table.rows );
                updateTime = table.lastQueryTime;
                tView = views30.profitLossTable;
                target = tView;
                break;
            case 3:
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpBalanceSheet" );

                balanceSheetAdapter.setRows( table.rows );
                updateTime = table.lastQueryTime;
                tView = views30.balanceSheetTable;
                target = tView;
                break;
            case 4:
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpFinancialRatio" );

                financialRatioAdapter.setRows( table.rows );
                updateTime = table.lastQueryTime;
                tView = views30.financialRatiosTable;
                target = tView;
                break;
            case 5:
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpCashFlow" );

                cashFlowAdapter.setRows( table.rows );
                updateTime = table.lastQueryTime;
                tView = views30.cashFlowStatementTable;
                target = tView;
                break;
            case 6:
                table = priceCache.findOrAddQuery( currentSymbol, t, "GrpEntilementHistory" );
                entitlementAdapter.setRows( table.rows );
                updateTime = table.lastQueryTime;
                tView = views30.entitleHistoryTable;
                target = tView;
                break;
            // Exchange.None and any other ordinal load nothing. The update time becomes empty and
            // no view is refreshed; setStockData relies on this to reset the page time.
            default:
                updateTime = null;
                target = tView;
                break;
        }

        // set update time
        if ( this.updateTime != null )
        {
            // The local updateTime hides the field of the same name. The field takes the query
            // time, or epoch 0 when the tab gives none, and the label is redrawn from it.
            this.updateTime.setTime( updateTime != null ? updateTime.getTime() : 0L );
            updateLastUpdateLabel();
        }

        // update target view
        if ( ( target != null ) && ( activity != null ) )
        {
            // The target view is refreshed on the UI thread through DeferredViewTask with mode 4.
            activity.runOnUiThread( new androidx.fragment.app.DeferredViewTask( this, target, 4 ) );
        }

        // Only the table cases set tView, so the company summary tab never builds remark labels
        // here.
        if ( tView != null )
        {
            ArrayList<String> remarks;
            TextView lbl;

            // Remarks come from row 0 of the GrpRemarks group for the same symbol and tab type.
            remarks	= priceCache.findOrAddQuery( currentSymbol, t, "GrpRemarks" ).getRowCells( 0 );

            // DispatchTask 18 is queued on the UI thread before the label list is cleared and
            // rebuilt.
            activity.runOnUiThread( new DispatchTask(18,this) );
            // The old remark labels are dropped, so each call leaves one label per non-empty
            // remark and no duplicates.
            views30.remarkLabels.clear();
            if ( remarks != null )
            {
                for (String descr : remarks )
                {
                    // Null and empty remarks produce no label.
                    if ( ( descr != null ) && descr.length() > 0 )
                    {
                        lbl = new TextView( activity );
                        lbl.setTextAppearance( AnimResources.FundatRemarkVal );

                        // A freshly built TextView normally has no layout params, so new
                        // MATCH_PARENT by WRAP_CONTENT params are made. Any existing params are
                        // cast to RelativeLayout params and keep their width.
                        RelativeLayout.LayoutParams lParam = (RelativeLayout.LayoutParams) lbl.getLayoutParams();

                        if (lParam == null)
                        {
                            lParam = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                        }
                        else
                        {
                            lParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        lbl.setLayoutParams( lParam );
                        // Each remark shows at most two lines and is cut with a trailing ellipsis.
                        lbl.setMaxLines( 2 );
                        lbl.setEllipsize( TextUtils.TruncateAt.END );
                        lbl.setTextColor( MarketUtils.getThemeColor( ColorKey.FGCOLOR_TEXT_CAP ) );
                        // The remark text is parsed as HTML, so tags in the data become styling.
                        lbl.setText( Html.fromHtml( descr ) );
                        views30.remarkLabels.add( lbl );
                        // Each new label is handed to the UI thread with DeferredUiStep mode 9,
                        // one post per label.
                        activity.runOnUiThread( new androidx.biometric.DeferredUiStep( this, lbl, 9 ));
                    }
                }
            }
        }
    }


    @Override
    public final void onDestroyView( )
    {
        super.onDestroyView();
    }

    /**
     * The stored quote code is normalised and looked up in the watch list. The flag is false when
     * there is no quote or no watch list, and PostDelayedAction with mode 0 carries it to the
     * button.
     */
    public final void updateWatchButton()
    {
        String sym = stockData != null ? MarketUtils.normalizeSymbol( stockData.code, Market2.None, 4 ) : null;
        boolean bFave = symbolListWatcher != null && symbolListWatcher.containsSymbol( sym );

        MarketUtils.postToActivity( new PostDelayedAction( this, bFave, 0 ), activity );
    }

    /**
     * Rebuilds filteredTabs from the connection's config list, keeping the original order. For
     * example, entries whose type ordinals are 0, 2, 7 and 1 leave the two entries with ordinals 2
     * and 1.
     */
    public final void filterTabs()
    {
        filteredTabs.clear();

        ArrayList<FundamentalCfg> c =  connectionState.fundamentalCfgs;
        int run;

        for (FundamentalCfg cfg: c )
        {
            // keep only the company summary and the statement tabs
            switch ( cfg.type.ordinal() )
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    run 	= 1;
                    break;
                default:
                    run 	= 0;
                    break;
            }

            if ( run == 1 )
            {
                filteredTabs.add( cfg );
            }
        }
    }

    @Override
    public final void setSuspended()
    {
        String code;
        isSuspended = true;
        if ( !DateUtils.isEmpty( updateTime ) && stockData != null )
        {
            setDate( updateTime );
        }

        showMessage( views30.copyrightLabel, connectionState.copyrightText.getText( appSettings.language ) );

        filterTabs();
        if ( ( filteredTabs.size() > 0 ) && ( selectedItem == null ) )
        {
            // The default tab is used only when nothing is selected, so a tab picked earlier
            // survives a suspend.
            selectedItem = filteredTabs.get( DEFAULT_INDEX );
        }

        updateSelectOptionLabel();

        // The pending symbol is normalised before the choice below.
        code = MarketUtils.normalizeSymbol( pendingSymbol, Market2.None, 1 );

        // With no current symbol, the pending code becomes current. Otherwise, when the pending
        // code meets the g_2.n test and the state was not restored, the current symbol is used
        // instead.
        if ( g_2.n( currentSymbol ) )
        {
            currentSymbol = code;

        }
        else if ( g_2.n( code ) && !isRestored )
        {
            code = currentSymbol;
        }

        applySymbol( code, true );
        // The old watch list is unregistered before the new one is taken, so the fragment is never
        // registered on two lists at once.
        if ( symbolListWatcher != null )
        {
            symbolListWatcher.removeListener( this );
            symbolListWatcher = null;
        }

        symbolListWatcher = sessionState.getDefaultProfile();
        symbolListWatcher.register( this, ColumnType.SymbolList );

        updateWatchButton();
    }

    /**
     * Checks and requests a symbol. An invalid symbol shows a dialog and redraws the header from
     * the current quote, putting the shown code back in the field. A symbol equal to currentSymbol
     * is ignored unless fromSuspend is true or the state was restored. Otherwise the overlay is
     * shown, pendingSymbol is set, the restore flag is consumed and the quote request goes out.
     */
    public final void applySymbol( String symbol, boolean fromSuspend )
    {
        if ( g_2.n( symbol )) return;

        symbol = MarketUtils.normalizeSymbol( symbol, Market2.None, 1);

        if ( !MarketUtils.isValidSymbol( symbol ) )
        {
            DialogUtils.showInvalidSymbol( symbol  );
            Quote2 d = stockData != null ? stockData : new Quote2( null );
            updateField ( ColumnType.Symbol, d );
            updateField ( ColumnType.LongName, d );
            updateField ( ColumnType.UdrlySymbolRaw, d );
            return;
        }
        if ( ( !fromSuspend && ( !isRestored && MarketUtils.isSameSymbol( currentSymbol, symbol ) )))
        {
            return;
        }

        setOverlayVisible( true );
        pendingSymbol = symbol;

        // The restore flag is used once, so later equal symbols are filtered again.
        if ( isRestored )
        {
            isRestored = false;
        }

        sendTextWith( pendingSymbol, 2 );
    }

    /**
     * Re-requests the current symbol only when a quote is loaded. Otherwise it hides the overlay
     * it just showed, so the overlay is not left up with no request pending.
     */
    @Override
    public final void onRefresh2()
    {
        setOverlayVisible( true );

        if ( !g_2.n( currentSymbol ) && ( stockData != null ) )
        {
            pendingSymbol = MarketUtils.normalizeSymbol( currentSymbol, Market2.None,1  );
            sendTextWith( pendingSymbol, 2 );
        }
        else
        {
            setOverlayVisible( false );
        }
    }

    /**
     * After the base reset it posts DispatchRunnable 8 and releases the watch list. Unless the
     * state was restored, or when exiting, it clears the tables and the quote. On exit it also
     * clears the tab selection and the update time. The overlay is always hidden at the end.
     */
    @Override
    public final void resetFlags( boolean forExit )
    {
        super.resetFlags( forExit );
        MarketUtils.postToActivity( new DispatchRunnable( 8, this ), activity);

        if ( symbolListWatcher != null )
        {
            symbolListWatcher.removeListener( this );
            symbolListWatcher = null;
        }

        if ( !isRestored || forExit )
        {
            scheduleTableLoad( Exchange.None );
            setStockData( null );
            if ( forExit )
            {
                selectedItem = null;
                // setStockData(null) has just cleared stockData, so this leaves currentSymbol
                // null.
                currentSymbol = stockData != null ? stockData.code : null;
                DateUtils.clear( updateTime );
            }
        }

        setOverlayVisible( false );
    }

    public final void onSearchCleared2Stub()
    {
    }

    /**
     * Unregisters the old quote, sends its code with mode 2, drops it, and resets the page time
     * through loadTabData with Exchange.None. A non-null new quote is registered for the fields in
     * requiredFields. Either way the header is redrawn, from a blank quote when null was passed.
     */
    public final void setStockData( Quote2 stockData )
    {
        if ( this.stockData != null )
        {
            this.stockData.removeListener( this );
            sendTextWith ( this.stockData.code, 2 );
            this.stockData = null;
            loadTabData( Exchange.None );
        }

        if ( stockData != null )
        {
            this.stockData = stockData;
            stockData.registerAll( this, requiredFields );
        }

        refreshFields ();
    }

    /**
     * Draws every required field from the stored quote, or from an empty-coded Quote2 when none is
     * loaded, so the header is reset rather than left stale.
     */
    public final void refreshFields ()
    {
        Quote2 d;

        d = stockData != null ? stockData : new Quote2( "" );
        for (ColumnType col: requiredFields )
        {
            updateField ( col, d );
        }
    }

    /**
     * Posts a TableLoadRunnable with code 11 for tab type t. resetFlags and onItemAction use
     * Exchange.None to clear the tables.
     */
    public final void scheduleTableLoad( Exchange t )
    {
        TableLoadRunnable rn = new TableLoadRunnable( this, t, 11 );
        MarketUtils.postToActivity( rn, activity );
    }

    /**
     * Forwards every change to the base class, then reacts only to the current quote and the
     * current watch list. Changes from other observers are ignored here.
     */
    @Override
    public final void onChanged( ObserverRegistry obs, ColumnType col )
    {
        super.onChanged( obs, col );
        if ( obs instanceof Quote2)
        {
            Quote2 d = (Quote2) obs;
            if ( d.equals( stockData ))
            {
                updateField ( col, d );
            }
        }
        else if ( obs instanceof SymbolList)
        {
            SymbolList list = (SymbolList) obs;
            if ( list.equals( symbolListWatcher ) )
            {
                updateWatchButton();
            }
        }
    }

    /**
     * The option label changes only when the selected tab has an index other than
     * Integer.MIN_VALUE and a type other than None. Otherwise the previous text stays.
     */
    public final void updateSelectOptionLabel()
    {
        String s = null;
        boolean cond = false;
        if ( selectedItem != null )
        {
            cond = ( selectedItem.index != Integer.MIN_VALUE ) && ( selectedItem.type != Exchange.None );
            s = cond ? selectedItem.longName.getText( appSettings.language ) : null;
        }

        if ( cond )
        {
            showMessage( views30.selectOptionLabel, s );
        }
    }

    /**
     * Reapplies theme colours to every part of the page. optionList must already exist. The tables
     * are reloaded or refreshed at the end so their rows redraw with the new colours.
     */
    @Override
    public final void onTitleUpdate( Theme t )
    {
        super.onTitleUpdate(t);

        setBackgroundColorRes(views30.containerSeparator, ColorKey.BDCOLOR_SEP_DEF);

        setBackgroundResourceOf( views30.underlyingStockButton,ColorKey.DRAW_BTN_UDRLY );

        setTextColorRes(views30.marketLabel, ColorKey.FGCOLOR_TEXT_DEF_WHITE);

        setTextColorRes(views30.symbolEdit, ColorKey.FGCOLOR_TEXT_DEF_WHITE);

        if (views30.marketLabel != null)
        {
            views30.marketLabel.setBackgroundResource(DrawableIds.border_val_b);
        }

        setBackgroundResourceOf(views30.selectOptionContainer,ColorKey.DRAW_BTN_DEFAULT_BG);
        views30.optionList.applyTheme( t );

        int bg 			= MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_REMARK);
        int col 		= MarketUtils.getThemeColor(ColorKey.FGCOLOR_TABLE_REMARK);
        int colCap 		= MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
        int colVal 		= MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);


        // Only remark labels already built are recoloured. New ones get their colour in
        // loadTabData.
        for ( TextView lbl: views30.remarkLabels )
        {
            setTextColorOf( lbl, col );
        }

        setBackgroundColorOf( views30.pageRemarkView, bg );


        setTextColorOf( views30.disclaimerLabel, col );

        setTextColorOf( views30.copyrightLabel, col );

        setTextColorOf(  views30.lastUpdateLabel, col );



        setTextColorOf(  views30.unavailableLabel, colCap );

        setTextColorOf(  views30.velnoTorLabel, colVal );
        setTextColorOf(  views30.finRatioTitleLabel, colVal );

        setBackgroundColorRes( views30.velnoTorLabel, ColorKey.BGCOLOR_FUNDAT_TITLE );
        // Basic captions and values get the fixed caption and value pairs, while the change lists
        // use per-position index sets to mix the two.
        applyValueStyle( views30.basicCaptionLabels, true );
        applyValueStyle( views30.basicValueLabels, false );

        applyCaptionColors( views30.changeLabels, new ChangeCaptionIndexes() );
        applyCaptionColors( views30.change1MLabels, new Change1MCaptionIndexes() );
        applyCaptionColors( views30.change3MLabels, new Change3MCaptionIndexes() );
        applyCaptionColors( views30.change1YLabels, new Change1YCaptionIndexes() );

        setBackgroundColorRes(views30.finRatioTitleLabel, ColorKey.BGCOLOR_FUNDAT_TITLE);
        applyValueStyle( views30.finRatioCaptionLabels, true );
        applyValueStyle( views30.finRatioValueLabels, false );

        setBackgroundColorRes( views30.corpInfoCaptionBackground, ColorKey.BGCOLOR_FUNDAT_CAP );

        // Corporate info captions get only a text colour. Their background comes from
        // corpInfoCaptionBackground.
        for (TextView item: views30.corpInfoCaptionLabels )
        {
            item.setTextColor( colCap );
        }

        applyValueStyle( views30.corpInfoValueLabels, false );

        for ( TextView item: views30.annualisedLabels )
        {
            item.setTextColor( colVal );
        }


        int c = MarketUtils.getThemeColor( ColorKey.BDCOLOR_SEP_DEF );

        for (View item: views30.separatorViews )
        {
            setBackgroundColorOf( item, c );
        }

        setBackgroundColorRes( views30.yearEndTableContainer, ColorKey.BGCOLOR_VIEW_WS );

        // The summary table refreshes through its adapter; the statement tables reload through
        // their views.
        if ( companySummaryAdapter != null )
        {
            companySummaryAdapter.refreshRows();
        }

        if ( views30.profitLossTable != null )
        {
            views30.profitLossTable.reloadItems();
        }



        if ( views30.balanceSheetTable != null )
        {
            views30.balanceSheetTable.reloadItems();
        }

        if ( views30.financialRatiosTable != null )
        {
            views30.financialRatiosTable.reloadItems();
        }

        if ( views30.cashFlowStatementTable != null )
        {
            views30.cashFlowStatementTable.reloadItems();
        }

        if ( views30.entitleHistoryTable != null )
        {
            views30.entitleHistoryTable.reloadItems();
        }
    }

    /**
     * Handles a language change. It relabels static texts, refreshes the tables, the option list
     * and the header fields in the new language, then re-requests the statement page. The overlay
     * stays up only when loadStatementPage actually sent a request.
     */
    @Override
    public final void onDataChanged( Language l )
    {
        onSearchCleared2Stub();

        setTextRes(  views30.underlyingStockButton, StringRes.BTN_UDRLY_STOCK );
        setTextRes(  views30.disclaimerLabel, StringRes.LBL_DISCLAIMER );
        setTextRes(  views30.unavailableLabel, StringRes.LBL_SERVICE_UNAVAILABLE );

        if ( stockPadView != null )
        {
            stockPadView.refreshButtons();
        }

        if ( views30.profitLossTable != null )
        {
            views30.profitLossTable.refreshData( l );
        }

        if ( views30.balanceSheetTable != null )
        {
            views30.balanceSheetTable.refreshData( l );
        }

        if ( views30.financialRatiosTable != null )
        {
            views30.financialRatiosTable.refreshData( l );
        }

        if ( views30.cashFlowStatementTable != null )
        {
            views30.cashFlowStatementTable.refreshData( l );
        }

        if ( views30.entitleHistoryTable != null )
        {
            views30.entitleHistoryTable.refreshData( l );
        }

        if ( views30.optionList  != null )
        {
            views30.optionList.refresh();
        }

        updateSelectOptionLabel();

        refreshFields ();

        showMessage( views30.copyrightLabel, connectionState.copyrightText.getText( appSettings.language ) );

        updateLastUpdateLabel();
        setOverlayVisible( true );
        if ( !loadStatementPage() )
            setOverlayVisible( false );
    }


    /**
     * Writes strings to labels by position, and does nothing for a null or empty label list.
     * Labels with no matching string get an empty text. Each string is parsed as HTML and reduced
     * to plain text, through SystemCompat on API 24 and above or Html.fromHtml below. For example,
     * three labels with ["a", "<b>b</b>"] show "a", "b" and "".
     */
    public final void fillTextViews( ArrayList<TextView> tv, ArrayList<String> s )
    {
        if ( ( tv == null ) || ( tv.size() == 0 ) ) return;
        int i;
        TextView curr;
        String t;
        for (i = 0 ; i < tv.size() ; i++)
        {
            if ( ( s != null ) && ( i < s.size() ) )
            {
                t = s.get( i );
                t = ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        SystemCompat.toSpanned( t ) : Html.fromHtml( t ) ).toString();
            }
            else
            {
                t = "";
            }

            curr = tv.get( i );
            showMessage( curr, t);
        }
    }

    /**
     * Sends the fundamentals request for currentSymbol and the selected tab. It returns false
     * without building anything when either is missing. The query carries the session key, the
     * URL-encoded symbol, the tab's typeCode, the language and, for some tab types, a statement
     * type. It returns true only after sendRequest was called.
     */
    public final boolean loadStatementPage()
    {
        boolean res = false;

        if ( g_2.n( currentSymbol ) || selectedItem == null ) return res;

        String ric = currentSymbol;
        StringBuilder url = new StringBuilder();
        String host = marketData.mobileHost;
        String secKey = MobileUrls.session.sessionKey;
        Exchange t = selectedItem.type;
        int ordinal = t.ordinal();
        String type;

        // statement tables request the "F" statement type
        if ( ordinal == 2 || ordinal == 3 || ordinal == 4 || ordinal == 5 || ordinal == 7 )
        {
            type = "F";
        }
        else
        {
            type = "";
        }

        // The query is appended only when the symbol, host and session key all pass the g_2.n
        // checks and the tab type is not None.
        if ( !g_2.n( ric ) && !g_2.n( host ) && !g_2.n( secKey ) && t != Exchange.None )
        {
            Locale locale = Locale.US;
            url.append( String.format( locale, "%s://%s/%s?", "http", host, "fundamental/fundamentalhandler" ) );
            url.append( String.format( locale, "seckey=%s", secKey ) );
            // Only the symbol is URL-encoded; the session key and the host are inserted as they
            // are.
            url.append( String.format( locale, "&ric=%s", NumberUtils.urlEncode( ric ) ) );
            url.append( String.format( locale, "&type=%d", Integer.valueOf( t.typeCode ) ) );

            String lang;
            // Display language ordinal 1 maps to zh-HK and 2 to zh-CN; every other ordinal falls
            // back to en.
            switch ( MobileUrls.displaySettings.language.ordinal() )
            {
                case 1:
                    lang = "zh-HK";
                    break;
                case 2:
                    lang = "zh-CN";
                    break;
                default:
                    lang = null;
                    break;
            }
            url.append( String.format( locale, "&lang=%s", lang == null ? "en" : lang ) );

            if ( !g_2.n( type ) )
            {
                url.append( String.format( locale, "&statementType=%s", type ) );
            }
        }

        ModelBase record;

        String call = url.toString();

        if ( !g_2.n( call ) )
        {

            // The request record carries tag 21, the full URL as its name and currentSymbol as its
            // single value.
            record 			= new ModelBase();
            record.level 	= 21;
            record.name = call;
            record.setSingleValue( currentSymbol );
            sendRequest( call, record );
            res = true;
        }


        return res;
    }

    /**
     * Shows the last-update caption followed by the formatted date, or "-" when the time is empty.
     */
    public final void updateLastUpdateLabel()
    {
        if ( views30 == null ) return;

        String r = MarketUtils.getStringRes( StringRes.LBL_LAST_UPDATE_DATE );
        Date d = updateTime;
        String s = DateUtils.isEmpty( d ) ? "-" : PriceFormatter.formatDate(QuoteField.Date, d);
        r = String.format(Locale.US,
                "%s%s", r, s );

        showMessage( views30.lastUpdateLabel, r );
    }

    /**
     * After the base class stores the date, an empty date is replaced with the exchange start
     * time. A refresh is then requested, flagged by whether the current symbol is an index path.
     */
    @Override
    public final void setDate( Date date )
    {
        super.setDate( date );
        if ( DateUtils.isEmpty( date ) )
        {
            updateTime.setTime( connectionState.getExchangeStartTime().getTime() );
        }
        requestRefresh( MarketUtils.isIndexPath( currentSymbol ));
    }

    /**
     * Gives every existing adapter the same slider offset and width, so all tables share one
     * column layout.
     */
    @Override
    public final void onReady()
    {
        if (companySummaryAdapter != null)
        {
            companySummaryAdapter.setTableSize(sliderOffset, sliderWidth);
        }

        if (entitlementAdapter != null)
        {
            entitlementAdapter.setTableSize(sliderOffset, sliderWidth);
        }

        if (profitLossAdapter != null)
        {
            profitLossAdapter.setTableSize(sliderOffset, sliderWidth);
        }

        if (balanceSheetAdapter != null)
        {
            balanceSheetAdapter.setTableSize(sliderOffset, sliderWidth);
        }

        if (financialRatioAdapter != null)
        {
            financialRatioAdapter.setTableSize(sliderOffset, sliderWidth);
        }

        if (cashFlowAdapter != null)
        {
            cashFlowAdapter.setTableSize(sliderOffset, sliderWidth);
        }
    }

    /**
     * Dispatches replies by the ordinal of event.level. Type 1 is handled as the quote reply for
     * pendingSymbol. Type 11 goes to the search popup. Type 20 is handled as the statement reply
     * for currentSymbol. Types 1 and 20 end by hiding the overlay unless a follow-up request is
     * still pending.
     */
    @Override
    public final void onItemAction( QuoteEvent event, Quote2 d )
    {
        int type = IntEnums.ordinal( event.level );
        boolean clearPending = true;

        if ( type != 1 )
        {
            if ( type == 11 )
            {
                StockSearchFragment search = optionDialog;

                if ( search != null )
                    search.handleQuoteEvent( event );

                return;
            }

            // Other types, replies that arrive with no quote loaded, and replies for a symbol
            // other than currentSymbol are dropped without touching the overlay.
            if ( type != 20 || stockData == null || !MarketUtils.isSameSymbol( event.symbol, currentSymbol ) ) return;

            if ( event.success )
            {
                // On success the tables for the selected tab are scheduled and filled from the
                // cache.
                scheduleTableLoad( selectedItem.type );
                loadTabData( selectedItem.type );
            }
            else
            {
                // On failure the update time is cleared, so the label shows "-".
                DateUtils.clear( updateTime );
                updateLastUpdateLabel();
            }
        }
        else
        {
            // Quote replies for a symbol other than pendingSymbol are stale and dropped.
            if ( !MarketUtils.isSameSymbol( event.symbol, pendingSymbol ) ) 	return;

            // On failure with an earlier, different symbol and no quote loaded, the earlier symbol
            // is requested again and the overlay stays up. With a quote loaded, or with no earlier
            // symbol, the invalid-symbol dialog is shown. A failed reply for the symbol already
            // current shows nothing.
            if ( !event.success || ( d == null ) )
            {
                if (!g_2.n( currentSymbol ))
                {
                    if ( !MarketUtils.isSameSymbol( currentSymbol, pendingSymbol ) )
                    {
                        if ( stockData == null )
                        {
                            pendingSymbol = currentSymbol;
                            sendTextWith( pendingSymbol, 2 );
                            clearPending = false;
                        }
                        else
                        {
                            DialogUtils.showInvalidSymbol( pendingSymbol );
                        }
                    }
                }
                else
                {
                    DialogUtils.showInvalidSymbol( pendingSymbol );
                }
            }
            else
            {
                // On success the quote is installed, currentSymbol takes the quote's code, the
                // date is set, and the tables are cleared and then filled for the selected tab.
                setStockData ( d );
                currentSymbol = stockData != null ? stockData.code : null ;
                setDate(null);
                updateLastUpdateLabel();
                scheduleTableLoad( Exchange.None );

                if ( selectedItem != null )
                    loadTabData ( selectedItem.type );

                // When the statement request goes out, pendingSymbol becomes an empty string and
                // the overlay stays up until its type 20 reply arrives.
                if (loadStatementPage())
                {
                    pendingSymbol = "";
                    clearPending = false;
                }
            }

            // Any follow-up request still pending returns here, so the overlay is not hidden
            // early.
            if ( !clearPending ) return;
            pendingSymbol = null;
        }

        setOverlayVisible( false );
    }

    /**
     * Besides the base behaviour, the overlay state is posted through PostDelayedAction with mode
     * 1.
     */
    @Override
    public final void setOverlayVisible(boolean b)
    {
        super.setOverlayVisible(b);
        MarketUtils.postToActivity( new PostDelayedAction( this, b, 1 ), activity );
    }

    /**
     * Rebuilds the tab list and the option label each time the fragment resumes.
     */
    @Override public final void onResume() {super.onResume();
        filterTabs();
        updateSelectOptionLabel();
    }
    @Override public final void onCreate(Bundle savedInstanceState){super.onCreate(savedInstanceState);}
    @Override public final void onStart() {super.onStart();}
    @Override public final void onStop() {super.onStop();}
    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void G1()
    {
        E = true;
    }

    @Override
    public final void I1()
    {
        E = true;
    }

    /**
     * listHelper is created only on the first attach and is built from the inherited activity
     * field.
     */
    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        if (listHelper == null)
            listHelper =  new WebPageView( activity );
    }

    @Override
    public final void onClose2(){}

}
