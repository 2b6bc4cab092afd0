/*
 * Shows a table of orders identified by order key, beside a PIN field that opens a number pad in a
 * pop-over. Order keys arrive through onExtraData into orderCodes. setSuspended, run on each
 * resume, and a header sort change both resolve the keys to orders, sort them and pass the keys to
 * the table adapter. A PIN typed on the pad flows through onInput into pinText and the session's
 * refreshToken, and setSuspended restores it from there. setSuspended registers for session
 * changes and onPause unregisters through resetFlags, so the two stay paired.
 */
package app.torlazo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.SortOrder;
import app.types.Theme;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiTaskRunnable;
import resources.ViewIds;
import app.delegate.ViewStateTask;
import app.dispatch.AuthSession;
import app.language.Language;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.trade3.Order;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui5.ClickHandler;
import app.widget.InputMode;
import app.widget.NumPadListener;
import app.workspace.WorkspaceFragment;
import app.brokerlist.OrderComparator;

import table.scroll.CellLayout;
import app.table.TableAdapter;
import table.scroll.TableEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class TorlaZoOrderFragment extends WorkspaceFragment implements TableEventListener, EditTextListener, NumPadListener {

	public static final int DEFAULT_MODE 	= 0;

	public OrderBookFragment		pinState 		= null;

	/**
	 * Holds the PIN edit field, confirm button and separator found in onCreateView; other handlers
	 * cast these and check them for null before use.
	 */
	public final AuthSession pinViews = new AuthSession(4);

	/**
	 * Order keys shown in the table. onExtraData replaces them, sortOrders reorders them in place
	 * and resetFlags clears them, each under this list's lock.
	 */
	public final ArrayList orderCodes = new ArrayList();
	/**
	 * Two column layouts: onViewCreated uses filteredTable when deviceType is 3 and orderTable
	 * otherwise.
	 */
	public final CellLayout orderTable = new CellLayout();
	public final CellLayout filteredTable = new CellLayout();

	public TableBaseView tableView = null;
	public OrderListAdapter tableAdapter = null;
	public NumPadView numPad = null;

	/**
	 * Last PIN typed on the number pad, mirrored into the session's refreshToken.
	 */
	public String pinText = "";
	public CustEditText pinField = null;

	public TorlaZoOrderFragment() {
		mainType = FlowAction.TorlaZoOrder;

		{
			// Spans, bolds, aligns, widths, titles and gravities are parallel arrays indexed by
			// column. Each must have columnCount entries, so adding a column means extending every
			// array.
			CellLayout layout = orderTable;
			layout.reset();

			final int count = 10;
			layout.columnCount = count;
			layout.spacing = 5;
			layout.padding = 10;
			layout.setSpans(new int[]{70,150,120,15,85,130,130,130,4,162});
			// Only column 4, the stock code, is bold.
			layout.setBolds(new boolean[]{false,false,false,false,true,false,false,false,false,false});

			final ColumnType[] aligns = new ColumnType[count];
			aligns[0] = ColumnType.SMF;
			aligns[1] = ColumnType.ORN;
			aligns[2] = ColumnType.ClientID;
			aligns[3] = ColumnType.IndexType;
			aligns[4] = ColumnType.StockCode;
			aligns[5] = ColumnType.Price;
			aligns[6] = ColumnType.Qty;
			aligns[7] = ColumnType.Outstanding;
			aligns[8] = ColumnType.None;
			aligns[9] = ColumnType.StatusDetail;
			layout.setAligns(aligns);

			layout.setWidths(new int[]{4,3,3,10,3,3,3,3,4,4});

			// display column title
			Object[] titles = new Object[count];

			titles[0] = StringRes.LBL_BUY_SELL;
			titles[1] = StringRes.LBL_ORN;
			titles[2] = StringRes.LBL_ACCOUNT;
			titles[3] = "";
			titles[4] = StringRes.LBL_SYMBOL;
			titles[5] = StringRes.LBL_PRICE;
			titles[6] = StringRes.LBL_QTY;
			titles[7] = StringRes.LBL_OUTSTANDING;
			titles[8] = "";
			titles[9] = StringRes.LBL_STATUS;
			layout.setValues(titles);

			layout.setGravities(new int[]{1,3,3,1,3,5,5,5,1,1});
		}

		{
			// Seven-column variant: it drops the buy/sell, account and outstanding columns and
			// uses tighter spacing and padding.
			CellLayout layout = filteredTable;
			layout.reset();

			final int count = 7;
			layout.columnCount = count;
			layout.spacing = 3;
			layout.padding = 7;
			layout.setSpans(new int[]{100,15,85,85,85,2,120});
			layout.setBolds(new boolean[]{false,false,true,false,false,false,false});

			final ColumnType[] aligns = new ColumnType[count];
			aligns[0] = ColumnType.ORN;
			aligns[1] = ColumnType.IndexType;
			aligns[2] = ColumnType.StockCode;
			aligns[3] = ColumnType.Price;
			aligns[4] = ColumnType.Qty;
			aligns[5] = ColumnType.None;
			aligns[6] = ColumnType.StatusDetail;
			layout.setAligns(aligns);

			layout.setWidths(new int[]{3,10,3,3,3,4,4});

			// display column title
			Object[] titles = new Object[count];

			titles[0] = StringRes.LBL_ORN;
			titles[1] = "";
			titles[2] = StringRes.LBL_SYMBOL;
			titles[3] = StringRes.LBL_PRICE;
			titles[4] = StringRes.LBL_QTY;
			titles[5] = "";
			titles[6] = StringRes.LBL_STATUS;
			layout.setValues(titles);

			layout.setGravities(new int[]{3,1,3,5,5,1,1});
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// setSuspended does the work of resuming: it reloads the table, restores the PIN,
		// registers for session changes and re-sorts the orders.
		setSuspended();
	}

	@Override
	public final void onPause() {
		super.onPause();

		// resetFlags undoes the registration made in setSuspended and clears the order keys, so a
		// later resume starts with no keys until onExtraData supplies them again.
		resetFlags(true);
	}

	@Override
	public final void resetFlags(boolean userOnly) {
		super.resetFlags(userOnly);

		connectionState.unregister(this, ColumnType.IsNeedTradePIN);

		synchronized (orderCodes) {
			orderCodes.clear();
		}
	}

	@Override
	public final void setSuspended() {
		isSuspended = true;

		refreshPinField(false);

		if (tableView != null) {
			tableView.reload(true);
		}

		SessionState state = connectionState;
		// pinText is restored from the session token, or set to an empty string when g_2.n reports
		// the token.
		pinText = !android.support.v4.media.session.g_2.n(state.refreshToken)? state.refreshToken : "";

		// This registration is removed in resetFlags; onChanged then receives IsNeedTradePIN
		// changes from the session.
		state.register(this, ColumnType.IsNeedTradePIN);

		boolean isLogin = state.loggedIn;
		MarketUtils.postToActivity(new ViewStateTask(this, isLogin, 5), activity);

		{
			// The current table sort is reused, or None for both column and order when there is no
			// table yet.
			ColumnType sortColumn = tableView != null? tableView.sortColumn : ColumnType.None;
			SortOrder sortOrder = tableView != null? tableView.sortOrder : SortOrder.None;
			sortOrders(sortColumn, sortOrder);

			OrderListAdapter adapter = tableAdapter;
			if (adapter != null) {
				adapter.sortOrder = sortOrder;
				adapter.sortColumn = sortColumn;
				// The adapter gets the same sort settings used to order the keys, plus the keys
				// themselves.
				adapter.setItems(orderCodes);
			}
		}
	}

	/**
	 * Resolves each key to its Order, sorts the orders with OrderComparator and writes the keys
	 * back in sorted order. A key whose lookup returns null is dropped: keys [A, B, C] with B
	 * unresolved become two keys. The whole pass holds the orderCodes lock, so onExtraData cannot
	 * swap the list midway.
	 */
	public final void sortOrders(ColumnType column, SortOrder order) {
		ArrayList list = new ArrayList();

		synchronized (orderCodes) {
			for (String code : (ArrayList<String>)orderCodes) {
				Order item = accountState.getOrCreateOrder(code, false, false, false);
				if (item != null) {
					list.add(item);
				}
			}

			Collections.sort(list, new OrderComparator(this, column, order, 1));

			// keep only the order keys, now in sorted order
			orderCodes.clear();
			for (Order item : (ArrayList<Order>)list) {
				if (item != null) {
					orderCodes.add(item.orderKey);
				}
			}
		}
	}

	@Override
	public final void onReady() {
		View view = tableView;
		if (view != null) {
			// The measured size is passed to the adapter before relayout, so the layout uses the
			// current table size.
			final int width = view.getMeasuredWidth();
			final int height = tableView.getMeasuredHeight();

			final TableAdapter adapter = tableAdapter;
			if (adapter != null) {
				adapter.setTableSize(width, height);
			}

			tableView.relayout();
		}
	}

	@Override
	public final void onLoadMore() {
		;
	}
	@Override
	public final void onRefresh() {
		;
	}
	@Override
	public final void onCellChanged(ColumnType column, SortOrder order) {
		if (tableView == null) return;

		// Clearing the sort order also clears the column, so no column stays marked as sorted.
		if (order == SortOrder.None) {
			column = ColumnType.None;
		}

		tableView.sortColumn = column;
		tableView.sortOrder = order;

		{
			// Same path as setSuspended: re-sort the keys, then give the adapter the sort settings
			// and the keys.
			sortOrders(column, order);

			OrderListAdapter adapter = tableAdapter;
			if (adapter != null) {
				adapter.sortOrder = tableView.sortOrder;
				adapter.sortColumn = tableView.sortColumn;
				adapter.setItems(orderCodes);
			}
		}
	}

	@Override
	public final void onCellClick(View view, int index, ColumnType column) {
		;
		;
	}
    @Override
    public final void onCellLongClick(View paramView, int paramInt1, int paramInt2) {

    }

    @Override
    public final void onExtraData(Object data) {
		// Anything other than an ArrayList is ignored.
		if (!(data instanceof ArrayList)) return;

		ArrayList list = (ArrayList)data;
		// The orderCodes lock is taken before the incoming list's lock. The keys are stored
		// unsorted and not passed to the adapter; setSuspended or a header sort change does that
		// later.
		synchronized (orderCodes) {
			orderCodes.clear();

			synchronized (list) {
				orderCodes.addAll(list);
			}
		}
	}

	public final void setPinText(String value) {
		// A null value is shown as an empty string.
		if (value == null) {
			value = "";
		}

		showMessage((CustEditText)pinViews.pinEdit, value);
	}

	public final void refreshPinField(final boolean popup) {
		// Restyling is posted to the activity with the PIN label, so it runs there rather than
		// directly in the caller.
		MarketUtils.postToActivity(new EditTextStyler((CustEditText)pinViews.pinEdit, popup, StringRes.LBL_PIN), activity);
	}

	@Override
	public final void onChanged(ObserverRegistry observable, ColumnType code) {
		super.onChanged(observable, code);

        Object object = observable;

		if (object instanceof SessionState) {
            SessionState state = (SessionState)object;

            if (code != ColumnType.None && state != null) {
                // Only ordinal 70 is handled; it posts the current login state to the view, as
                // setSuspended does.
                switch (code.ordinal()) {

                    case 70:
                    	boolean isLogin = connectionState.loggedIn;

                        MarketUtils.postToActivity(new ViewStateTask(this, isLogin, 5), activity);
						break;

                    default:
                }
            }

        }
	}

	@Override
	public final void onFocusGained(CustEditText editText) {
		CustEditText field = editText;
		WorkspaceFragment.setActiveEditText(field);

		refreshPinField(false);
		MarketUtils.postToActivity(new UiTaskRunnable(this, field, 8), activity);

		CustEditText pinEdit = (CustEditText)pinViews.pinEdit;
		// Focus on the PIN field clears its text and seeds the pad with pinText. It then opens the
		// pad in a pop-over beside the field, 350 by 350 when deviceType is 3 and 410 by 410
		// otherwise.
		if (field == pinEdit) {
			setPinText("");

			NumPadView view = numPad;
			view.setBuffers("", pinText);

			boolean flag = appSettings.deviceType == 3;

			int width = (flag)? 350 : 410;
			int height = (flag)? 350 : 410;

			showPopoverInGroup(width, height, view, (CustEditText)pinViews.pinEdit, Alignment.Left);
		}
	}

	@Override
	public final void onFocusLost(CustEditText widget) {
		;
	}

	@Override
	public final void onTextChanged(CustEditText editText, String text) {
		;
	}

	@Override
	public final void onEditFinished(CustEditText editText) {
		refreshPinField(false);

		CustEditText pinEdit = (CustEditText)pinViews.pinEdit;
		CustEditText object = editText;
		// Finishing the PIN field clears pinText; the session token keeps its last value.
		if (object == pinEdit) {
			pinText = "";
		}

		if (object != null) {
			object.endEdit();
		}
	}

	@Override
	public final void onEnterPressed(CustEditText editText) {
		;
	}

	@Override
	public final void onSubmit(String value) {
		setPinText(value);
	}

	@Override
	public final void onNumPadValue(NumPadView view, String value) {
		// The field is redrawn from pinText rather than from value.
		setPinText(pinText);
		postUpdate();
	}

	@Override
	public final void onInput(String input) {
		// The PIN and session token change only when the input differs; an update is posted either
		// way.
		if (!pinText.equals(input)) {
			pinText = input;
			connectionState.refreshToken = input;
			setPinText(input);
		}
		postUpdate();
	}

	@Override
	public final void onPopoverShown(PopoverController controller) {
		AuthSession pinObj = pinViews;
		CustEditText pinEdit = (CustEditText)pinObj.pinEdit;
		// When the pad opens, the field loses its highlight and ends editing, so input comes only
		// from the pad; the stored PIN is then shown.
		if (pinEdit != null) {
			pinEdit.setHighlight(false);
			((CustEditText)pinObj.pinEdit).endEdit();
		}
		setPinText(pinText);
	}

	@Override
	public final void onItemChosen(QuoteEvent item) {
		if (!(item instanceof OutboundPushRequest)) return;

		OutboundPushRequest object = (OutboundPushRequest) item;
		// Only message type ordinal 6 is handled, and it hides the overlay.
		switch (object.messageType.ordinal()) {

			case 6:
				setOverlayVisible(false);
				break;
		}
	}

	@Override
	public final void onDataChanged(Language lang) {
		// After a language change the title, button label, field placeholder and visible rows are
		// redrawn.
		updateTitle();

        {
    		AuthSession pinViews = this.pinViews;
    		setTextRes((CustButton)pinViews.confirmButton, StringRes.BTN_CONFIRM);

    		CustEditText pinEdit = (CustEditText)pinViews.pinEdit;
    		if (pinEdit != null) {
    			pinEdit.setPlaceHolder(StringRes.LBL_PIN);
    		}

    		TableBaseView view = tableView;
    		if (view != null) {
    			view.refreshVisibleRows();
    		}
        }
	}

	@Override
	public final void onTitleUpdate(Theme theme) {
		super.onTitleUpdate(theme);

		// Button, separator and pad colours are read from the current theme each time it changes.
		final int backgroundColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF);
		final int highlightColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
		final int disableColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_DISABLE);
		final int disTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
		final int lineColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);

		AuthSession pinObj = pinViews;

		CustButton buttonObj = (CustButton)pinObj.confirmButton;
		if (buttonObj != null) {
			buttonObj.setColors(backgroundColor, highlightColor);
			((CustButton)pinObj.confirmButton).setDisabledColors(disableColor, disTextColor);
		}

		TableBaseView view = tableView;
		if (view != null) {
			view.refreshVisibleRows();
		}

		NumPadView padView = numPad;
		if (padView != null) {
			padView.refresh();
		}

		{
			View separator = (View)pinViews.pinSeparator;
			if (separator != null) {
				setBackgroundColorOf(separator, lineColor);
			}
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		NumPadView view = numPad;
		// The number pad is built once per fragment, in quantity mode with at most 12 characters.
		// The fragment is its listener, so pad input returns through onInput and onNumPadValue.
		if (view == null) {
			view = new NumPadView(activity);
			numPad = view;

			view.listener = this;

			view.setMode(InputMode.Qty);
			numPad.setMaxChar(12);
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void N1() {
		E = true;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

    @Override
    public final void onStop() {
        super.onStop();

		refreshPinField(false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void H1() {
        TableBaseView listView = tableView;

        if (listView != null) {
            // The adapter is detached from the table before E is set.
            listView.setAdapter(null);
        }

        E = true;
    }

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (appSettings.deviceType != 3) {
            DisplayMode mode = displayMode;
            DisplayMode half = DisplayMode.Half;
        }

        // Inflate the layout for this fragment

        View view = inflater.inflate(LayoutRes.multi_cancelorder_view_ctrl, container, false);

        // Retrieve references to subviews

        AuthSession pinViews = this.pinViews;
        // These references are kept in pinViews for the focus, theme and language handlers.
        pinViews.pinEdit = (CustEditText)view.findViewById(ViewIds.edit_PIN);
        pinViews.confirmButton = (CustButton)view.findViewById(ViewIds.btn_Confirm);
        pinViews.pinSeparator = view.findViewById(ViewIds.view_PIN_sep);

        tableView = (TableBaseView)view.findViewById(ViewIds.view_TableContent);

        return view;
    }

    @Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);

    	// setup field
    	AuthSession pinViews = this.pinViews;

    	CustEditText pinEdit = (CustEditText)pinViews.pinEdit;
    	if (pinEdit != null) {
    		// With the fragment as listener, focus and edit events from the PIN field arrive in
    		// onFocusGained and onEditFinished.
    		pinEdit.listener = this;
    	}

    	// setup button
    	CustButton confirmButton = (CustButton)pinViews.confirmButton;
    	if (confirmButton != null) {
    		confirmButton.setOnClickListener(new ClickHandler(29, this));
    	}

    	// setup table
    	TableBaseView tableView = this.tableView;
    	if (tableView != null) {
    		tableView.nestedFragment = this;

    		// The adapter is built over the table's inner list view.
    		tableAdapter = new OrderListAdapter(activity, (CustListView)this.tableView.viewHolder.listView);
    		final boolean compact = appSettings.deviceType == 3;

    		OrderListAdapter adapter = tableAdapter;

    		// Every display mode takes the default branch, so only deviceType decides between the
    		// two layouts.
    		switch (displayMode) {
			default:
				adapter.setCellLayout(compact? filteredTable : orderTable);
				break;
    		}

			this.tableView.setAdapter(tableAdapter);
    	}
    }
}
