/*
 * Shows an options chain for one series: a centre column of strike prices with bid-side and
 * ask-side option quote tables on either side, plus a header with the underlying's quote. L1
 * rebuilds the exchange and underlying lists and then calls showSeries. showSeries picks a series,
 * loads the underlying quote through loadUnderlying, copies the sorted strikes and sends price
 * subscribe and unsubscribe requests in batches of at most 30 symbols. The fragment is the
 * delegate for three UITableViews that all report strikes.size() rows, so row i in every table
 * belongs to the same strike. Quote changes reach onChanged and are written to labels by
 * updateField, while loadDepth counts outstanding subscribe requests to drive the loading overlay.
 */
package options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UIHScrollView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.ui.actions.ActionClickListener;
import app.ui.actions.ClickDispatcher;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cell.ListRefreshTask;
import cell.VisibilityTask;
import app.futures2.FieldComparator;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.model7.BaseRecord;
import app.language.Language;
import app.ui5.BaseActivity;
import app.model4.FundCfg;
import app.model4.Holding;
import app.model4.OptionSeries;
import app.model4.QuadKey;
import app.model4.Ticker;
import app.model4.TradeCfg;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import panel.OptionsPanel;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.quote3.Quote2;
import app.recycler.RecyclerItem;
import app.request.Request;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiActionTask;
import res.UiUpdateTask;
import resources.ViewIds;
import scroll.ScrollTask;
import app.ui4.TextSelectCallback;
import ui.chart.SortComparator;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.ui.tasks.ClickHandler;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.ScreenType;
import app.types.Theme;
import app.types.FlowAction;
import app.ui.ViewActionListener;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import app.ui.StockPadHolder;

/**
 * The three tables call back into createRow, createSectionHeader, bindRow, bindRowRange and
 * recycleRow, and the select views call onSelectionChanged through TextSelectCallback.
 */
public class OptionsFragment extends WorkspaceFragment implements TableViewDelegate, TextSelectCallback {
	//constants
	public static final int defaultMode		= 0;

	//controls
	public final CellViews views				= new CellViews();
	/**
	 * Created once in onViewCreated while null, shown inside dialog, and set back to null by I1.
	 */
	public OptionsPanel panel					= null; 
	public AnchoredPopupDialog dialog			= null;
	                                           
	//fields                                   
	public final ArrayList<ColumnType> quoteFields			= new ArrayList<ColumnType>();
	/**
	 * Keys of fund configs whose limits match the current exchange; refreshUnderlyingList rebuilds
	 * it, and showSeries uses the first entry when no series is given.
	 */
	public final ArrayList<QuadKey> underlyingCodes			= new ArrayList<QuadKey>();
	/**
	 * Sorted copy of the current series' strikes; its size is the row count of all three tables
	 * and its index is the row position.
	 */
	public final ArrayList<Double> strikes			= new ArrayList<Double>();
	/**
	 * Tickers fetched for "HK" in onViewCreated; L1 takes the first one as exchange.
	 */
	public final ArrayList<Ticker> exchanges		= new ArrayList<Ticker>();
	/**
	 * Series being shown; refreshData, L1 and onExtraDataWithFlag feed it back into showSeries.
	 */
	public OptionSeries series					= null;
	/**
	 * Filter used by refreshUnderlyingList; while null, no underlying codes are collected.
	 */
	public Ticker exchange					= null;
	/**
	 * Quote this fragment listens to for the header labels; loadUnderlying removes the old
	 * listener before replacing it.
	 */
	public Quote2 underlyingQuote					= null;
	/**
	 * Count of subscribe requests still waiting for a reply; subscribeList raises it and
	 * onItemChosen lowers it through setOverlayVisible.
	 */
	public int loadDepth						= 0;

	/**
	 * Fills quoteFields at construction, so loadUnderlying can register columns before any
	 * refresh.
	 */
	public OptionsFragment() {
		mainType = FlowAction.Options;
		resetQuoteFields();
	}

    @Override
    public final View onCreateView(LayoutInflater aInflater, ViewGroup aContainer) {
        // Popup navigation uses a different layout, so some ids below may be absent; findViewById
        // then returns null, which the null tests elsewhere guard against.
        final View ret = aInflater.inflate(sUsePopupNavigation ? 
            LayoutRes.mx_options_view_ctrl : LayoutRes.options_view_ctrl, aContainer, false);
        // Stored in the inherited holder so that onViewCreated can remove the drawer from it and
        // onTitleUpdate can color it.
        super.views.container = (ViewGroup)ret;
        
        views.viewSelect = (UCTextSelectView)ret.findViewById(ViewIds.viewSelect);
        views.btnUdrly = (Button)ret.findViewById(ViewIds.btn_Udrly);
        CustImageButton btnDerivs = (CustImageButton)ret.findViewById(ViewIds.btn_Search);
        views.btnMenu = (CustImageButton)ret.findViewById(ViewIds.btn_Menu);
        views.btnBack = (ImageButton)ret.findViewById(ViewIds.btnBack);
        views.lblTitle = (TextView)ret.findViewById(ViewIds.lblTitle);
        views.lblCapBuyOptions = (TextView)ret.findViewById(ViewIds.lblCap_BuyOptions);
        views.lblCapSellOptions = (TextView)ret.findViewById(ViewIds.lblCap_SellOptions);
        views.lblSelProduct = (TextView)ret.findViewById(ViewIds.lbl_SelProduct);
        views.lblSelDate = (TextView)ret.findViewById(ViewIds.lbl_SelDate);
        views.viewSepH1 = ret.findViewById(ViewIds.viewSepH1);
        views.viewSepH2 = ret.findViewById(ViewIds.viewSepH2);
        views.viewSepH3 = ret.findViewById(ViewIds.viewSepH3);
        views.viewSepH4 = ret.findViewById(ViewIds.viewSepH4);
        views.viewSepV1 = ret.findViewById(ViewIds.viewSepV1);
        views.viewSepV2 = ret.findViewById(ViewIds.viewSepV2);
        views.viewSepV3 = ret.findViewById(ViewIds.viewSepV3);
        views.viewSepV4 = ret.findViewById(ViewIds.viewSepV4);
        views.lblCapOpen = (TextView)ret.findViewById(ViewIds.lblCap_Open);
        views.lblCapHigh = (TextView)ret.findViewById(ViewIds.lblCap_High);
        views.lblCapLow = (TextView)ret.findViewById(ViewIds.lblCap_Low);
        views.lblCapPrevClose = (TextView)ret.findViewById(ViewIds.lblCap_PrevClose);
        views.lblValOpen = (TextView)ret.findViewById(ViewIds.lblVal_Open);
        views.lblValHigh = (TextView)ret.findViewById(ViewIds.lblVal_High);
        views.lblValLow = (TextView)ret.findViewById(ViewIds.lblVal_Low);
        views.lblValClose = (TextView)ret.findViewById(ViewIds.lblVal_Close);
        views.lblUdrlyLast = (TextView)ret.findViewById(ViewIds.lbl_UdrlyLast); 
        views.lblUdrlyLastQty = (TextView)ret.findViewById(ViewIds.lbl_UdrlyLastQty); 
        views.lblUdrlyPctChg = (TextView)ret.findViewById(ViewIds.lbl_UdrlyPctChg);
        views.lblUdrlyNetChg = (TextView)ret.findViewById(ViewIds.lbl_UdrlyNetChg);
        views.lblBidPrice = (TextView)ret.findViewById(ViewIds.lbl_BidPrice);
        views.lblBidQty = (TextView)ret.findViewById(ViewIds.lbl_BidQty);
        views.lblAskPrice = (TextView)ret.findViewById(ViewIds.lbl_AskPrice);
        views.lblAskQty = (TextView)ret.findViewById(ViewIds.lbl_AskQty);
        views.viewUdrly = ret.findViewById(ViewIds.viewUdrly);
        views.viewDropDown = (RelativeLayout)ret.findViewById(ViewIds.viewDropDown);
        views.viewPanel = (RelativeLayout)ret.findViewById(ViewIds.viewPanel);
        views.scrollViewLeft = (UIHScrollView)ret.findViewById(ViewIds.scrollView_Left);
        views.scrollViewRight = (UIHScrollView)ret.findViewById(ViewIds.scrollView_Right);
        views.tableBid = (UITableView)ret.findViewById(ViewIds.viewTableBid);
        views.tableAsk = (UITableView)ret.findViewById(ViewIds.viewTableAsk);
        views.tableUdrly = (UITableView)ret.findViewById(ViewIds.viewTableUdrly);
        views.viewDrawer = (RelativeLayout)ret.findViewById(ViewIds.viewDrawer);
        TextView lblDrawerTitle = (TextView)ret.findViewById(ViewIds.lbl_DrawerTitle);
        views.viewDrawerSelect = (UCTextSelectView)ret.findViewById(ViewIds.viewDrawerSelect);
        views.viewTitle = (RelativeLayout)ret.findViewById(ViewIds.viewTitle);
        return ret;
	}

	/**
	 * Wires listeners, loads the exchange tickers and builds panel and dialog once; it runs after
	 * onCreateView, so every views field is already resolved or null.
	 */
	@Override
    public final void onViewCreated(View aView, Bundle aState) {
		super.onViewCreated(aView, aState);
		//remove the drawer
		if(views.viewDrawer != null) {
			// The drawer is taken out of the layout here; the field keeps its reference.
			super.views.container.removeView(views.viewDrawer);
		}
			
		//assign click events
		if(views.btnBack != null) views.btnBack.setOnClickListener(new ActionClickListener(15, this));
		if(views.btnMenu != null) views.btnMenu.setOnClickListener(new ViewActionListener(27, this));
		if(views.btnUdrly != null) views.btnUdrly.setOnClickListener(new ClickDispatcher(21, this));
		if(views.viewDropDown != null) views.viewDropDown.setOnClickListener(new ClickHandler(22, this));
		
		//fetch exchanges
		synchronized(exchanges) {
			if(exchanges.size() > 0) exchanges.clear();
			// Stock-option mode reads option tickers and the other mode reads futures tickers; the
			// raw list is cast item by item to Ticker.
			ArrayList rivids = isStockOptions() ? connectionState.getStockOptTickers("HK") : connectionState.getFuturesTickers("HK");
			if(rivids != null && rivids.size() > 0) {
				for(Object item : rivids) {
					exchanges.add((Ticker) item);
				}
			}
		}
			
		//setup exchanges listbox
		refreshExchangeList();
			
		//setup UI fields
		if(views.viewPanel != null) {
			// The panel view only shows in futures mode; onReady anchors the separator to it in
			// that same mode.
			views.viewPanel.setVisibility(isStockOptions() ? View.GONE : View.VISIBLE);
		}
		// Built only while null, so a second call does not replace the panel's stockMode or
		// listener.
		if(panel == null) {
			(panel = new OptionsPanel(activity)).stockMode = isStockOptions();
			panel.listener = this;
		}
		if(dialog == null) {
			(dialog = new AnchoredPopupDialog(activity)).setContentView(panel);
		}
		// Only the non-popup layout styles the select views and sets this fragment as their theme.
		if(!sUsePopupNavigation) {
			if(views.viewSelect != null) {
				views.viewSelect.style = 3;
				views.viewSelect.theme = this;
			}
			if(views.viewDrawerSelect != null) {
				views.viewDrawerSelect.initialized = true;
				views.viewDrawerSelect.style = 2;
				views.viewDrawerSelect.theme = this;
			}
		}
		// From here on the tables ask this fragment for row counts and rows, and the scroll views
		// report to it.
		if(views.tableBid != null) views.tableBid.delegate = this;
		if(views.tableAsk != null) views.tableAsk.delegate = this;
		if(views.tableUdrly != null) views.tableUdrly.delegate = this;
		if(views.scrollViewLeft != null) views.scrollViewLeft.scrollListener = this;
		if(views.scrollViewRight != null) views.scrollViewRight.scrollListener = this;
    }
	
	/**
	 * Writes quote values into the header labels. Each case covers one column and most go through
	 * setTextLater with a PriceFormatter result. One case fans out into three recursive calls. A
	 * ColumnType.None column or a null quote changes nothing.
	 */
	public final void updateField(ColumnType aColumn, Quote2 aQuote) {
		//quit if no column or quote
		if(aColumn == ColumnType.None || aQuote == null) return;
		
		final CellViews views = this.views;
		//cases are the column ordinals
		switch(aColumn.ordinal()) {
		case 224:
			setTextLater(views.lblUdrlyLast, PriceFormatter.format(QuoteField.Nominal, aQuote.nominal));
			break;
		// This case updates three other fields recursively and then sets the previous-close label
		// directly.
		case 225:
			updateField(ColumnType.Open, aQuote);
			updateField(ColumnType.High, aQuote);
			updateField(ColumnType.Low, aQuote);
			setTextLater(views.lblValClose, PriceFormatter.format(QuoteField.PrevClose, aQuote.prevClose));
			break;
		case 227:
			setTextLater(views.lblUdrlyNetChg, PriceFormatter.format(QuoteField.NetChg, aQuote.netChg));
            // In popup navigation both change labels are colored by the sign of netChg, including
            // the percent label; otherwise a ListRefreshTask is posted instead.
            if(sUsePopupNavigation) {
            	setPriceText(views.lblUdrlyNetChg, ViewStyle.UpDownNoChg, aQuote.netChg, allowAnimation);
            	setPriceText(views.lblUdrlyPctChg, ViewStyle.UpDownNoChg, aQuote.netChg, allowAnimation);
            }
			else MarketUtils.postToUi(new ListRefreshTask(this, aQuote, 5));
			break;
		case 228:
			// Locale.US keeps the format independent of the device locale; for example, a
			// formatted value "1.25" is shown as "(1.25)".
			setTextLater(views.lblUdrlyPctChg, String.format(Locale.US,
                "(%s)", PriceFormatter.format(QuoteField.PctChg, Double.valueOf(aQuote.pctChg))));
			break;
		case 237:
			// The open, high and low cases also pass the quote's flag, so setTextStyled can style
			// the label from it.
			setTextStyled(views.lblValOpen, PriceFormatter.format(QuoteField.Open, aQuote.open), ViewStyle.FlagOpen, aQuote.flagOpen);
			break;
		case 238:
			setTextStyled(views.lblValHigh, PriceFormatter.format(QuoteField.High, aQuote.high), ViewStyle.FlagHigh, aQuote.flagHigh);
			break;
		case 242:
			setTextStyled(views.lblValLow, PriceFormatter.format(QuoteField.Low, aQuote.low), ViewStyle.FlagLow, aQuote.flagLow);
			break;
		case 255:
			setTextLater(views.lblBidPrice, PriceFormatter.format(QuoteField.FuturesNominal, aQuote.bidPrice));
			break;
		case 256:
			setTextLater(views.lblAskPrice, PriceFormatter.format(QuoteField.FuturesNominal, aQuote.askPrice));
			break;
		case 257:
			setTextLater(views.lblBidQty, PriceFormatter.format(QuoteField.FuturesQty, aQuote.bidQty));
			break;
		case 258:
			setTextLater(views.lblAskQty, PriceFormatter.format(QuoteField.FuturesQty, aQuote.askQty));
			break;
		case 358:
			setTextLater(views.lblUdrlyLastQty, PriceFormatter.format(QuoteField.FuturesQty, aQuote.lastQty0));
			break;
		}
	}

	/**
	 * Binds the section header rows built by createSectionHeader. For the bid and ask headers it
	 * makes the left and right columns each one third of the cell width. A 360 px cell gives 120
	 * px columns, while a cell that has not been laid out yet gives 0 and is left unchanged.
	 */
	@Override
	public final void bindRow(UITableView aTable, ThemedTextHolder aHolder, int aPosition) {
		final CellViews views = this.views;
		
		if(aTable == views.tableBid) {
			SummaryRowHolder holder = aHolder instanceof SummaryRowHolder ? (SummaryRowHolder) aHolder : null;
			if(holder == null) return;
			View cell = (RelativeLayout) holder.binding.container;
			if(cell != null) {
				int cellwidth = cell.getWidth() / 3;
				if(cellwidth > 0) {
					if(holder.binding.leftColumn != null) {
						RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.binding.leftColumn.getLayoutParams();
						llp.width = cellwidth;
						holder.binding.leftColumn.setLayoutParams(llp);
					}
					if(holder.binding.rightColumn != null) {
						RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.binding.rightColumn.getLayoutParams();
						rlp.width = cellwidth;
						holder.binding.rightColumn.setLayoutParams(rlp);
					}
				}
			}
		} else if(aTable == views.tableAsk) {
			// The ask header measures with getMeasuredWidth, whereas the bid header uses getWidth.
			ColoredSummaryHolder holder = aHolder instanceof ColoredSummaryHolder ? (ColoredSummaryHolder) aHolder : null;
			if(holder == null) return;
			View cell = (RelativeLayout) holder.binding.container;
			if(cell != null) {
				int cellwidth = cell.getMeasuredWidth() / 3;
				if(cellwidth > 0) {
					if(holder.binding.leftColumn != null) {
						RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.binding.leftColumn.getLayoutParams();
						llp.width = cellwidth;
						holder.binding.leftColumn.setLayoutParams(llp);
					}
					if(holder.binding.rightColumn != null) {
						RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.binding.rightColumn.getLayoutParams();
						rlp.width = cellwidth;
						holder.binding.rightColumn.setLayoutParams(rlp);
					}
				}
			}
		} else if(aHolder instanceof ContractHeaderHolder) {
			ContractHeaderHolder holder = (ContractHeaderHolder) aHolder;
		}
	}

	
	/**
	 * Binds one strike row in one table. The strike at aPosition selects a Holding from the
	 * series' bid or ask set, and that holding's symbol selects a cached quote that the row holder
	 * then listens to. The centre table only shows the strike value.
	 */
	@Override
	public final void bindRowRange(UITableView aTable, ThemedTextHolder aHolder, int aSection, int aPosition) {
		//get the strike of the row
		Double strike = aPosition < strikes.size() ? strikes.get(aPosition).doubleValue() : Double.NaN;
		
		//update the row
		final CellViews views = this.views;
		if(aTable == views.tableBid) {
			BidAskPositionHolder holder = aHolder instanceof BidAskPositionHolder ? (BidAskPositionHolder) aHolder : null;
			Holding holding = series == null ? null : series.bidSet.get(strike);
			// getOrCreateDetail is called with true, so a quote object is fetched for the symbol
			// even before any price has arrived.
			Quote2 quote = holding == null ? null : priceCache.getOrCreateDetail(holding.symbol, true);
			if(holder != null) {
				View cell = holder.binding.container;
				if(cell != null) {
					// The columns are split in thirds, as in bindRow; for example, a 300 px row
					// gives 100 px columns.
					int colwidth = cell.getWidth() / 3;
					if(colwidth > 0) {
						if(holder.binding.leftColumn != null) {
							RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.binding.leftColumn.getLayoutParams();
							rlp.width = colwidth;
							holder.binding.leftColumn.setLayoutParams(rlp);
						}
						if(holder.binding.rightColumn != null) {
							RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.binding.rightColumn.getLayoutParams();
							rlp.width = colwidth;
							holder.binding.rightColumn.setLayoutParams(rlp);
						}
					}
				}
				// The listener is only swapped when the row now shows a different quote; rebinding
				// the same quote keeps the existing registration and so avoids registering it
				// twice.
				if(holder.quote != quote) {
					if(holder.quote != null) {
						holder.quote.removeListener(holder);
						holder.quote = null;
					}
					if(quote != null) {
						holder.quote = quote;
						holder.initColumns();
						holder.quote.registerAll(holder, holder.columns);
					}
				}
				// The refresh runs on every bind, so a recycled row shows current values even when
				// its quote did not change.
				holder.refresh();
			}
		} else if(aTable == views.tableAsk) {
			BidAskHolder holder = aHolder instanceof BidAskHolder ? (BidAskHolder) aHolder : null;
			Holding holding = series == null ? null : series.askSet.get(strike);
			Quote2 quote = holding == null ? null : priceCache.getOrCreateDetail(holding.symbol, true);
			if(holder != null) {
				StockPadHolder holder2 = holder.binding;
				View cell = holder2.container;
				if(cell != null) {
					int colwidth = cell.getMeasuredWidth() / 3;
					if(colwidth > 0) {
						if(holder2.leftColumn != null) {
							RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder2.leftColumn.getLayoutParams();
							rlp.width = colwidth;
							holder2.leftColumn.setLayoutParams(rlp);
						}
						if(holder2.rightColumn != null) {
							RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder2.rightColumn.getLayoutParams();
							rlp.width = colwidth;
							holder2.rightColumn.setLayoutParams(rlp);
						}
					}
				}
				if(holder.quote != quote) {
					if(holder.quote != null) {
						holder.quote.removeListener(holder);
						holder.quote = null;
					}
					if(quote != null) {
						holder.quote = quote;
						holder.initColumns();
						holder.quote.registerAll(holder, holder.columns);
					}
				}
				holder.refresh();
			}
		} else if(aHolder instanceof PriceSeparatorHolder) {
			PriceSeparatorHolder holder = aHolder instanceof PriceSeparatorHolder ? (PriceSeparatorHolder) aHolder : null;
			if(holder != null) {
				// The strike is stored on the holder and also shown; recycleRow later resets the
				// stored value to NaN.
				double value = holder.price = strike;
				holder.bindPlainText((TextView) holder.binding.valueLabel, PriceFormatter.format(QuoteField.FuturesNominal, value));
			}
		}
	}
	
	/**
	 * Clears a strike row that leaves the screen, so a reused holder never shows a stale price.
	 */
	@Override
    public final void recycleRow(ThemedTextHolder aHolder) {
		PriceSeparatorHolder holder = aHolder instanceof PriceSeparatorHolder ? (PriceSeparatorHolder) aHolder : null;
		if(holder != null) {
			holder.price = Double.NaN;
			holder.bindPlainText((TextView) holder.binding.valueLabel, PriceFormatter.format(QuoteField.FuturesNominal, Double.NaN));
		}
	}
	
	@Override
    public final void removeRow(ThemedTextHolder aHolder) {
		
	}
	
	/**
	 * Opens an order ticket for the option at the row aLast in the given table, using the bid or
	 * ask set. The ticket gets a MarketRecord whose caption is the symbol, whose open is NaN and
	 * which is marked prefilled, wrapped in a ModelBase. The ticket screen depends on the mode.
	 * Nothing happens when no holding matches that strike.
	 */
	@Override
	public final void onRangeChanged(UITableView aTable, int aFirst, int aLast) {
		Double strike = aLast < strikes.size() ? strikes.get(aLast).doubleValue() : Double.NaN;
		
		Holding holding = null;
		final CellViews views = this.views;
		if(aTable == views.tableBid) holding = series == null ? null : series.bidSet.get(strike);
		else if(aTable == views.tableAsk) holding = series == null ? null : series.askSet.get(strike);
		if(holding != null) {
			String name = holding.symbol;
			if(!android.support.v4.media.session.g_2.n(name)) {
				MarketRecord record = new MarketRecord();
				record.caption = name;
				record.open = Double.NaN;
				record.prefilled = true;
				ModelBase flow = new ModelBase();
	 			flow.tag = record;
				navigateTo(isStockOptions() ? ScreenType.StockOptionsTicket : ScreenType.DerivativesTicket, flow);
			}
		}
	}
	
	/**
	 * Keeps the three tables scrolled together by moving every table except the one that reported
	 * the change by the same vertical amount.
	 */
	@Override
	public final void onSectionChanged(UITableView aTable, int aDiff) {
		RecyclerItem bidview = views.tableBid;
		if(aTable != bidview) bidview.scrollBy(0, aDiff);
		RecyclerItem askview = views.tableAsk;
		if(aTable != askview) askview.scrollBy(0, aDiff);
		RecyclerItem udrlyview = views.tableUdrly;
		if(aTable != udrlyview) udrlyview.scrollBy(0, aDiff);
	}
	
	/**
	 * Re-anchors separator viewSepH3 after layout and scrolls the bid side to its right edge.
	 */
	@Override
	public final void onReady() {
		final CellViews views = this.views;
		
		if(views.viewSepH3 != null) {
			RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) views.viewSepH3.getLayoutParams();
			// A BELOW rule with anchor 0 clears any earlier anchor before the new one is added.
			llp.addRule(RelativeLayout.BELOW, 0);
			
			int viewId = views.viewDropDown != null ? views.viewDropDown.getId() : 0;
			int panelId = views.viewPanel != null ? views.viewPanel.getId() : 0;
			// In futures mode the separator goes under the panel view, and in stock mode under the
			// dropdown; an id of 0 leaves it unanchored.
			if(!isStockOptions()) viewId = panelId;
			if(viewId != 0) llp.addRule(RelativeLayout.BELOW, viewId);
			
			views.viewSepH3.setLayoutParams(llp);
		}

		if(views.scrollViewLeft != null && views.tableBid != null) {
			// Scrolls so the right edge of the bid table lines up with the scroll view; for
			// example, a 900 px table in a 600 px view scrolls to x = 300.
			int scrollX = views.tableBid.getWidth() - views.scrollViewLeft.getWidth();
			views.scrollViewLeft.scrollTo(scrollX, 0);
		}
	}
	
	/**
	 * Counts nested show and hide calls instead of toggling. Three subscribe batches raise
	 * loadDepth to 3, and the overlay stays up until three replies bring it back to 0. At that
	 * point, with 3 or more strikes, a ScrollTask centres row (itemCount - 1) / 2; for example, 7
	 * strikes give row 3 and 8 strikes also give row 3.
	 */
	@Override
    public final void setOverlayVisible(boolean aVisible) {
		loadDepth = aVisible ? loadDepth + 1 : loadDepth - 1;
		if(loadDepth == 0) {
			int itemCount = strikes.size();
			if(itemCount >= 3) {
				//scroll to the middle strike
				MarketUtils.postToUi(new ScrollTask(this, (itemCount - 1) / 2, 2));
			}
		}
		super.setOverlayVisible(loadDepth != 0);
	}

	/**
	 * All three tables use one section, and each has one row per strike.
	 */
	@Override
    public final int getSectionCount() {
		return 1;
	}

	@Override
	public final int getRowCountInSection(int aSection) {
		return strikes.size();
	}

	/**
	 * Builds a bid row, an ask row or, for any other table, a strike row; strike rows turn
	 * animation off.
	 */
	@Override
	public final ThemedTextHolder createRow(UITableView aTable, RecyclerItem aParent) {
		ThemedTextHolder holder = null;
		LayoutInflater aInflater = LayoutInflater.from(aParent.getContext());
		final CellViews views = this.views;
		if(aTable == views.tableBid) {
			View aCell = aInflater.inflate(LayoutRes.option_bid_row_ctrl , aParent, false);
			holder = new BidAskPositionHolder(aCell);
		} else if(aTable == views.tableAsk) {
			View aCell = aInflater.inflate(LayoutRes.option_ask_row_ctrl, aParent, false);
			holder = new BidAskHolder(aCell);
		} else {
			View aCell = aInflater.inflate(sUsePopupNavigation ? 
                LayoutRes.mx_options_udrly_row_ctrl : LayoutRes.options_udrly_row_ctrl, aParent, false);
			holder = new PriceSeparatorHolder(aCell);
			holder.animated = false;
		}
		
		return holder;
	}
	
	/**
	 * Reapplies theme colors and images to the title bar, bid and ask labels, captions, panel,
	 * tables and separators, then reposts the series header. Popup navigation uses a plain color
	 * for the title background and the other mode uses an image resource.
	 */
	@Override
    public final void onTitleUpdate(Theme aTheme) {
		super.onTitleUpdate(aTheme);
		
		//update controls
		final CellViews views = this.views;
		
		final View layout = super.views.container;
		if(layout != null) {
			layout.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		}
		if(views.lblTitle != null) views.lblTitle.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
		if(views.viewTitle != null) {
			if(sUsePopupNavigation) views.viewTitle.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
			else views.viewTitle.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
		}
		android.support.v4.media.session.g_2.setStateImages(views.btnBack, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_N),
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_H), 0);
		
		if(views.lblBidPrice != null) views.lblBidPrice.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_BID));
		if(views.lblBidQty != null) views.lblBidQty.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_BID));
		if(views.lblAskPrice != null) views.lblAskPrice.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_ASK));
		if(views.lblAskQty != null) views.lblAskQty.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_ASK));
		
		final int fontcolor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		if(views.lblCapOpen != null) views.lblCapOpen.setTextColor(fontcolor);
		if(views.lblCapHigh != null) views.lblCapHigh.setTextColor(fontcolor);
		if(views.lblCapLow != null) views.lblCapLow.setTextColor(fontcolor);
		if(views.lblCapPrevClose != null) views.lblCapPrevClose.setTextColor(fontcolor);

		if(sUsePopupNavigation) {
			final int color = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H);
			android.support.v4.media.session.g_2.setStateColor(views.viewDropDown, color, 2);
			
			final int titleColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TABLE_TITLE);
			if(views.lblCapBuyOptions != null) views.lblCapBuyOptions.setTextColor(titleColor);
			if(views.lblCapSellOptions != null) views.lblCapSellOptions.setTextColor(titleColor);
		}
		
		if(panel != null) panel.applyTheme(aTheme);
		if(views.tableUdrly != null) views.tableUdrly.applyTheme();
		if(views.tableBid != null) views.tableBid.applyTheme();
		if(views.tableAsk != null) views.tableAsk.applyTheme();
		
		//set separator colors
		final int linecolor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
		if(views.viewSepV1 != null) views.viewSepV1.setBackgroundColor(linecolor);
		if(views.viewSepV2 != null) views.viewSepV2.setBackgroundColor(linecolor);
		if(views.viewSepV3 != null) views.viewSepV3.setBackgroundColor(linecolor);
		if(views.viewSepV4 != null) views.viewSepV4.setBackgroundColor(linecolor);
		if(views.viewSepH1 != null) views.viewSepH1.setBackgroundColor(linecolor);
		if(views.viewSepH2 != null) views.viewSepH2.setBackgroundColor(linecolor);
		if(views.viewSepH3 != null) views.viewSepH3.setBackgroundColor(linecolor);
		if(views.viewSepH4 != null) views.viewSepH4.setBackgroundColor(linecolor);
		
		refreshSeriesHeader();
	}
	
	/**
	 * Replaces the underlying quote this fragment listens to and redraws the header labels. The
	 * quote comes from the first holding of the code's TradeCfg after sorting with NameComparator;
	 * a null code or an empty holding list leaves no quote.
	 */
	public final void loadUnderlying(QuadKey aCode) {
		Quote2 ticker1 = null;
		if(aCode != null) {
			TradeCfg tickercfg = connectionState.findTradeCfg(aCode, false);
			if(tickercfg != null && tickercfg.holdings.size() > 0) {
				// The holdings list of the shared config is sorted in place, so every later reader
				// sees the new order.
				Collections.sort(tickercfg.holdings, new NameComparator());
				Holding asset = tickercfg.holdings.get(0);
				ticker1 = priceCache.getOrCreateDetail(asset != null ? asset.symbol : null, true);
			}
		}
		
		//clear pending items
		if(underlyingQuote != null) {
			// The old quote loses this listener before anything new is registered, so updates from
			// a previous underlying stop reaching the labels.
			underlyingQuote.removeListener(this);
			underlyingQuote = null;
			// A symbol recorded by onItemChosen after a successful subscribe is sent through
			// subscribeQuotes as it is left, and is then forgotten.
			if(!android.support.v4.media.session.g_2.n(pendingSubtitle)) {
				String subtitle = pendingSubtitle;
				if(!android.support.v4.media.session.g_2.n(subtitle)) {
					ArrayList<String> dummy = new ArrayList<String>();
					dummy.add(subtitle);
					subscribeQuotes(dummy);
				}
				pendingSubtitle = null;
			}
			
		}
		
		//subscribe new items
		if(ticker1 != null) {
			underlyingQuote = ticker1;
			// Resetting first ensures registerAll receives the full 14-column list even if
			// quoteFields was changed elsewhere.
			resetQuoteFields();
			underlyingQuote.registerAll(this, quoteFields);
		}
		Quote2 quote = underlyingQuote;
		// With no underlying, an empty Quote2 is replayed instead, so every header label is
		// rewritten from a blank quote rather than left showing the old one.
		if(quote == null) quote = new Quote2("");
	
		//show the current values
		synchronized(quoteFields) {
			for(ColumnType column : quoteFields) updateField(column, quote);
		}
		// A subscribe is only sent while a connection exists; defaultText records the code, so
		// onItemChosen can match the reply to it.
		if(isConnected() || isSecondaryConnected()) {
			Quote2 ticker2 = underlyingQuote;
			if(ticker2 != null) {
				defaultText = ticker2.code;
				if(!android.support.v4.media.session.g_2.n(defaultText)) {
					ArrayList<String> dummy = new ArrayList<String>();
					dummy.add(defaultText);
					subscribeList(dummy);
				}
			}
		}
	}

	/**
	 * Makes aSeries the shown series, or falls back to a default one, and rebuilds everything that
	 * depends on it. The steps run in order: the dropdown visibility, the header text, the
	 * underlying quote and the strikes. After that, the option symbols from both sides are
	 * deduplicated into itemFields and passed to filterNewItems, filterMatchingItems, addItems and
	 * the two request methods. The last three posted tasks use action codes 25, 25 and 27.
	 */
	public final void showSeries(OptionSeries aSeries) {
		//init var
		series = aSeries;
 		// The fallback takes the first series of the first underlying that is not marked hidden;
 		// if all are hidden, series stays null.
 		if(aSeries == null && underlyingCodes.size() > 0) {
			//assign the first series that is not hidden
			QuadKey assetKey = underlyingCodes.get(0);
			FundCfg cfg = isStockOptions() ? connectionState.findExtraFundCfg(assetKey, false) :
                connectionState.findFundCfg(assetKey, false);

			if(cfg != null && cfg.series.size() > 0) {
				for(Object item : cfg.series) {
					OptionSeries series2 = (OptionSeries) item;
					if(series2.hidden) continue;
					series = series2;
					break;
				}
			}
		} 
		//toggle dropdown menu
		FundCfg cfg = null;
		if(series != null) cfg = connectionState.findExtraFundCfg(series.underlying, false);
		// The dropdown is only shown in stock-option mode, when the underlying's extra config
		// exists and its extraInfo passes the g_2.n test.
		Boolean visible = isStockOptions() && cfg != null && !android.support.v4.media.session.g_2.n(cfg.extraInfo);
		MarketUtils.postToUi(new VisibilityTask(this, visible, 8));
			
		//update UI
		refreshSeriesHeader();
		
		//load underlying quote
		QuadKey assetKey = null;
		if(series != null) assetKey = series.underlying;
			
		loadUnderlying(assetKey); 
		
		//construct strikes
		synchronized(strikes) {
			if(strikes.size() > 0) strikes.clear();
			if(series != null && series.strikes.size() > 0) {
				// The series' own strike list is sorted in place with FieldComparator before it is
				// copied into strikes.
				Collections.sort(series.strikes, new FieldComparator(1));
				strikes.addAll(series.strikes);
			}
		}
		//construct series
		ArrayList<String> itemFields = new ArrayList<String>();
		
		//fetch askset
		if(series != null) {
			Collection assets = series.askSet.values();
			// Each value collection is iterated under its own lock; a symbol already taken from
			// the ask side is not added again from the bid side.
			synchronized(assets) {
				for(Object item : assets) {
					Holding asset = (Holding) item;
					if(android.support.v4.media.session.g_2.n(asset.symbol)) continue;
					if(!itemFields.contains(asset.symbol))
						itemFields.add(asset.symbol);
				}
			}

			//fetch bidset
			assets = series.bidSet.values();
			synchronized(assets) {
				for(Object item : assets) {
					Holding asset = (Holding) item;
					if(android.support.v4.media.session.g_2.n(asset.symbol)) continue;
					if(!itemFields.contains(asset.symbol))
						itemFields.add(asset.symbol);
				}
			}
		}
		//add/remove items
		ArrayList<String> newItems = filterNewItems(itemFields);
		subscribeQuotes(filterMatchingItems(itemFields));
		addItems(itemFields, true);
		subscribeList(newItems);
		
		MarketUtils.postToUi(new app.delegate.UiUpdateTask(25, this));
		MarketUtils.postToUi(new UiActionTask(25, this));
		MarketUtils.postToUi(new UiActionRunnable(27, this));
	}
	
	@Override
	public final void onSelectionChanged(UCTextSelectView aCustSpinner, int aIndex) {
		// Any selection change asks the hosting activity to reapply its layout; the chosen index
		// itself is not read here.
		BaseActivity controller = host.baseActivity;
		if(controller != null) controller.applyLayout(null, false);
	}

	/**
	 * The underlying list depends on exchange. The first refresh uses the old value, and the
	 * second, after exchange is reset to the first ticker, builds the list that showSeries reads.
	 */
	@Override
    public final void L1() {
		super.L1();
		refreshUnderlyingList();
		refreshExchangeList();
		refreshSeriesHeader();
		exchange = null;
		exchange = exchanges.size() > 0 ? exchanges.get(0) : null;
		refreshUnderlyingList();
		showSeries(series);
	}
	
	/**
	 * Chooses between the stock-option and futures variants everywhere in this fragment, based on
	 * the inherited subType.
	 */
	public final boolean isStockOptions() { return subType.equals(AccountType.StockOpts); }
	
	@Override
	public final void onDataUpdated() {
	}
	
	/**
	 * Does nothing until a series has been chosen.
	 */
	@Override
	public final void refreshData() {
		if(series != null) showSeries(series);
	}

	@Override
	public final void onOrderUpdated() {
		// pendingSubtitle is dropped without a request, so onDestroyView and loadUnderlying no
		// longer send one for it.
		clearItems();
		pendingSubtitle = null;
	}
	
	@Override
    public final void onExtraData(Object aExtra) {
		onExtraDataWithFlag(aExtra, false);
	}
	
	/**
	 * Takes the first series of an incoming FundCfg. With aRefreshOld it is shown at once;
	 * otherwise it is only stored, and the next showSeries call, for example from refreshData,
	 * displays it.
	 */
	@Override
    public final void onExtraDataWithFlag(Object aExtra, boolean aRefreshOld) {
		if(aExtra instanceof FundCfg) {
			FundCfg fund = (FundCfg) aExtra;
			if(fund.series.size() > 0) {
				OptionSeries series2 = (OptionSeries) fund.series.get(0); 
				if(aRefreshOld) showSeries(series2);
				else series = series2;
			}
		}
	}
	
	/**
	 * Reloads the title and caption strings for the current language and lets the panel refresh
	 * its own text.
	 */
	@Override
	public final void onDataChanged(Language aLang) {
		//update the title fields
		updateTitle();
			
		final CellViews views = this.views;
		if(views.lblTitle != null) views.lblTitle.setText(MarketUtils.getStringRes(StringRes.TT_OPTIONS));
		if(views.lblCapOpen != null) views.lblCapOpen.setText(MarketUtils.getStringRes(StringRes.LBL_OPEN));
		if(views.lblCapHigh != null) views.lblCapHigh.setText(MarketUtils.getStringRes(StringRes.LBL_HIGH));
		if(views.lblCapLow != null) views.lblCapLow.setText(MarketUtils.getStringRes(StringRes.LBL_LOW));
		if(views.lblCapPrevClose != null) views.lblCapPrevClose.setText(MarketUtils.getStringRes(StringRes.LBL_PREV_CLOSE));
		if(views.lblCapBuyOptions != null) views.lblCapBuyOptions.setText(MarketUtils.getStringRes(StringRes.LBL_OPTIONS_BUY));
		if(views.lblCapSellOptions != null) views.lblCapSellOptions.setText(MarketUtils.getStringRes(StringRes.LBL_OPTIONS_SELL));
		
		if(panel != null) panel.refreshText();
	}
	
	/**
	 * Handles the reply to a subscribe request. When the message type ordinal is 30 and the symbol
	 * matches defaultText, a successful reply records the symbol in pendingSubtitle, so it can be
	 * sent through subscribeQuotes later. Any reply of that type also lowers loadDepth by one.
	 */
	@Override
    public final void onItemChosen(QuoteEvent aEvent) {
		OutboundPushRequest packet = (OutboundPushRequest) aEvent;
		if(packet.messageType.ordinal() == 30) {
			if(MarketUtils.isSameSymbol(packet.symbol, defaultText)) {
				pendingSubtitle = packet.success ? packet.symbol : null;
				defaultText = null;
			}
			setOverlayVisible(false);
		}
	}
	
	
	@Override
	public final void onItemMoved(int aFrom, int aTo) {
	}
	
	/**
	 * Quote notifications go to updateField with the changed column; other notifiers only reach
	 * the superclass.
	 */
	@Override
	public final void onChanged(ObserverRegistry aNotifier, ColumnType aColumn) {
		super.onChanged(aNotifier, aColumn);
		
		if(aNotifier instanceof Quote2) {
			updateField(aColumn, (Quote2) aNotifier);
		}
	}
	
	@Override
    public final void O1() {
		E = true;
	}

	@Override
    public final void onCreate(Bundle aState) {
	    super.onCreate(aState);
	}
	
	@Override
    public final void onResume() {
	    super.onResume();
	}
	
	@Override
    public final void onStart() {
	    super.onStart();
	}

	@Override
    public final void onPause() {
	    super.onPause();
	}
	
	/**
	 * Runs the same item sequence as showSeries, but with an empty symbol list, then handles any
	 * recorded pendingSubtitle and dismisses a visible dialog before the view is torn down by the
	 * superclass.
	 */
	@Override
	public final void onDestroyView() {
        final ArrayList<String> itemFields = new ArrayList<String>();
        ArrayList<String> oldFields = filterNewItems(itemFields);
        subscribeQuotes(filterMatchingItems(itemFields));
        addItems(itemFields, true);
        subscribeList(oldFields);

        if(!android.support.v4.media.session.g_2.n(pendingSubtitle)) {
            String subtitle = pendingSubtitle;
            if(!android.support.v4.media.session.g_2.n(subtitle)) {
                ArrayList<String> itemFields2 = new ArrayList<String>();
                itemFields2.add(subtitle);
                subscribeQuotes(itemFields2);
            }
            pendingSubtitle = null;
        }
        
        if(dialog != null && dialog.isShowing()) dialog.dismiss();
            
        super.onDestroyView();
	}
	
	/**
	 * Detaches the select views and tables from this fragment and drops panel and dialog, so a
	 * later onViewCreated builds them again.
	 */
	@Override
    public final void I1() {
		final CellViews views = this.views;
		if(views.viewSelect != null) {
			views.viewSelect.theme = null;
			views.viewSelect.setSelections(null);
			views.viewSelect.setSelected(Integer.MAX_VALUE);
		}
		if(views.viewDrawerSelect != null) {
			views.viewDrawerSelect.theme = null;
			views.viewDrawerSelect.setSelections(null);
			views.viewDrawerSelect.setSelected(Integer.MAX_VALUE);
		}
		if(panel != null) panel = null;
		if(dialog != null) dialog = null;
		if(views.tableBid != null) {
			views.tableBid.delegate = null;
		}
		if(views.tableAsk != null) {
			views.tableAsk.delegate = null;
		}
		if(views.tableUdrly != null) {
			views.tableUdrly.delegate = null;
		}
        E = true;
	}
	
	// local methods
	public final void resetQuoteFields() {
		// Rebuilds the fixed list of 14 columns that the header needs, under the list's own lock
		// so a concurrent loadUnderlying loop cannot see a half-filled list.
		synchronized(quoteFields) {
			if(quoteFields.size() > 0) quoteFields.clear();
			quoteFields.add(ColumnType.Symbol);
			quoteFields.add(ColumnType.LongName);
			quoteFields.add(ColumnType.Nominal);
			quoteFields.add(ColumnType.Open);
			quoteFields.add(ColumnType.High);
			quoteFields.add(ColumnType.Low);
			quoteFields.add(ColumnType.PrevClose);
			quoteFields.add(ColumnType.LastQty0);
			quoteFields.add(ColumnType.BidQty);
			quoteFields.add(ColumnType.BidPrice);
			quoteFields.add(ColumnType.AskQty);
			quoteFields.add(ColumnType.AskPrice);
			quoteFields.add(ColumnType.PctChg);
			quoteFields.add(ColumnType.NetChg);
		}
	}

	/**
	 * Collects the underlying codes for the current exchange and hands them to the panel. A config
	 * is taken only if it has at least one series and both its lowLimit and highLimit equal the
	 * exchange's. Duplicate keys are skipped, and the result is sorted with SortComparator.
	 */
	public final void refreshUnderlyingList() {
		//load underlying codes
		synchronized(underlyingCodes) {
			if(underlyingCodes.size() > 0) underlyingCodes.clear();
            for (final Object item : (isStockOptions() ? connectionState.extraFundCfgs : connectionState.fundCfgs)) {
                final FundCfg fundCfg = (FundCfg) item;
                if (fundCfg == null || fundCfg.series.size() <= 0) {
                    continue;
                }
                final Ticker current = exchange;
                if (current != null && fundCfg.lowLimit == current.lowLimit && fundCfg.highLimit == current.highLimit && !underlyingCodes.contains(fundCfg.key)) {
                    underlyingCodes.add(fundCfg.key);
                }
            }
			Collections.sort(underlyingCodes, new SortComparator(1, this));
		}
		//refresh the panel
		if(panel != null) panel.setUnderlyings(underlyingCodes);
	}
	
	/**
	 * Builds a one-entry label list for the select views from the "HK"/"HKEX" ticker, or a fixed
	 * string when that ticker is not found. The selected index is that ticker's position in
	 * exchanges, or 0 when it is missing.
	 */
	public final void refreshExchangeList() {
		//update exchange button
		ArrayList labels = new ArrayList();
		Ticker ticktcknew = connectionState.findTicker("HK", "HKEX", isStockOptions());
		labels.add(ticktcknew != null ? ticktcknew.attributes.getText(appSettings.language) : MarketUtils.getStringRes(StringRes.TT_DERIVATIVES_HKEX));
			
		//apply to UIs
		int index = exchanges.indexOf(ticktcknew);
		if(index == -1) index = 0;
		final CellViews views = this.views;
		if(views.viewSelect != null) {
			views.viewSelect.setSelections(labels);
			views.viewSelect.setSelected(index);
		}
		if(views.viewDrawerSelect != null) {
			views.viewDrawerSelect.setSelections(labels);
			views.viewDrawerSelect.setSelected(index);
		}
	}
	
	/**
	 * Posts the underlying name in the current language and the expiry formatted as year and
	 * month; either text stays "--" when the series or its config is missing.
	 */
	public final void refreshSeriesHeader() {
		String text1 = "--";
		String text2 = "--";
		if(series != null) {
			FundCfg fundcfg = isStockOptions() ? connectionState.findExtraFundCfg(series.underlying, false) : connectionState.findFundCfg(series.underlying, false); 
            if(fundcfg != null) text1 = fundcfg.name.getText(appSettings.language);
			text2 = PriceFormatter.formatDate(QuoteField.YearMth, series.expiry);
		}
		MarketUtils.postToUi(new androidx.emoji2.text.DeferredTwoValueStep(this, text1, text2, 1));
	}
	
	/**
	 * Sends price-subscribe requests in batches of at most 30 symbols. For example, 65 symbols
	 * produce batches of 30, 30 and 5, each one raising loadDepth. The result is false for an
	 * empty list or if any request could not be built; a failed batch is skipped and the following
	 * batches are still sent.
	 */
	public final boolean subscribeList(ArrayList<String> itemList) {
		if(itemList.size() == 0) return false;
		int startIndex = 0;
			
		boolean ok = true;
		while(startIndex < itemList.size()) {
			//send at most 30 items per request
			ArrayList<String> batch = new ArrayList<String>();
			for(int i = startIndex; i < itemList.size() && batch.size() < 30; i++) {
				batch.add(itemList.get(i));
			}
			startIndex += batch.size();
			if(batch.size() > 0) {
				Request appHost = android.support.v4.media.LogAndJsonUtils.subscribePriceRequest(batch);
				ok &= appHost != null;
				if(appHost != null) {
					BaseRecord orderBase = new BaseRecord(pendingTitle);
					orderBase.setValues(batch);
					// The overlay is raised once per dispatched batch, which matches the single
					// decrement onItemChosen makes per reply.
					setOverlayVisible(true);
					dispatchEvent(appHost, orderBase);
				}
			}
		}
		return ok;
	}
	
	/**
	 * Same batching as subscribeList, but it builds requests with unsubscribePriceRequest and
	 * leaves loadDepth and the overlay unchanged, since no reply is counted for these.
	 */
	public final boolean subscribeQuotes(ArrayList<String> itemList) {
		if(itemList.size() == 0) return false;
		int startIndex = 0;
		
		boolean ok = true;
		while(startIndex < itemList.size()) {
			//send at most 30 items per request
			ArrayList<String> batch = new ArrayList<String>();
			for(int i = startIndex; i < itemList.size() && batch.size() < 30; i++) {
				batch.add(itemList.get(i));
			}
			startIndex += batch.size();
			if(batch.size() > 0) {
				Request appHost = android.support.v4.media.LogAndJsonUtils.unsubscribePriceRequest(batch);
				ok &= appHost != null;
				if(appHost != null) {
					BaseRecord orderBase = new BaseRecord(pendingTitle);
					orderBase.setValues(batch);
					dispatchEvent(appHost, orderBase);
				}
			}
		}
		return ok;
	}

	/**
	 * Builds the header for each table; bindRow later sizes the bid and ask headers and matches on
	 * these same holder types.
	 */
	@Override
	public final ThemedTextHolder createSectionHeader(UITableView aTable, ViewGroup aParent) {
		ThemedTextHolder holder = null;
		LayoutInflater aInflater = LayoutInflater.from(aParent.getContext());
		final CellViews views = this.views;
		if(aTable == views.tableBid) {
			final View view = aInflater.inflate(LayoutRes.option_bid_header_ctrl, aParent, false);
			holder = new SummaryRowHolder(view);
		} else if(aTable == views.tableAsk) {
			final View view = aInflater.inflate(LayoutRes.option_ask_header_ctrl, aParent, false);
			holder = new ColoredSummaryHolder(view);
		} else {
			final View view = aInflater.inflate(LayoutRes.options_udrly_header_ctrl, aParent, false);
			holder = new ContractHeaderHolder(view);
		} 
		return holder;
	}
	
}
