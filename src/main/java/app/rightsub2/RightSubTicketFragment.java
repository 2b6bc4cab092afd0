/*
 * Runs a ticket panel under a RightSubTicketRootFragment that shows the chosen Order as a
 * sectioned table and takes a SecKey in an edit field. Choosing an Order rebuilds the field
 * sections, hands them to the adapter and re-checks submit state. MarketConfig's pending flag for
 * this fragment's mainType and subType decides the confirm button's state, the parent's
 * skipRefresh flag and whether a blank SecKey blocks submission. Edit callbacks keep secKeyValue
 * and the focused field in step. Confirm or Enter then passes the key to the parent's
 * onQueryCommand.
 */
package app.rightsub2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.DispatchTask;
import app.dispatch.ConfigTask;
import app.dispatch.ViewUpdateTask;
import app.language.Language;
import app.torlazo.ActionClickListener;
import app.quote4.VisibilityUpdater;
import app.stockview.ViewHolder;
import app.trade2.MarketConfig;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui4.ClickDispatcher;
import app.workspace.WorkspaceFragment;
import app.message.Order;
import app.event.QuoteEvent;
import table.scroll.ScrollPositionTask;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Theme;

import java.util.ArrayList;

/**
 * Ticket panel owned by a RightSubTicketRootFragment. It holds a SecKey field, refresh and confirm
 * buttons, and a sectioned table built from the chosen Order.
 */
public class RightSubTicketFragment extends WorkspaceFragment
	implements EditTextListener
{

	/**
	 * Cleared in onDetach; refreshSubmitState and submitExercise skip their parent work while it
	 * is null.
	 */
	public RightSubTicketRootFragment parentFragment = null;
	public final ViewHolder viewHolder = new ViewHolder(this);
	/**
	 * Sections of table rows, rebuilt in place by loadFieldRows; the adapter gets this same list
	 * object.
	 */
	public final ArrayList<ArrayList<TicketEntry>> fieldRows = new ArrayList<>();
	public TableBaseView ticketTable = null;
	public TicketListAdapter tableAdapter = null;
	public Order selectedTicket = null;
	/**
	 * Mirrors the SecKey edit text through onTextChanged and is reset to empty by onEditFinished
	 * and resetFlags.
	 */
	public String secKeyValue = "";
	/**
	 * Field currently highlighted; onFocusLost commits only the edit that matches it.
	 */
	public CustEditText focusedEdit = null;

	public final static int DEFAULT_MODE = 0;

	public RightSubTicketFragment()
	{
		// mainType is part of the MarketConfig.isPending lookup.
		this.mainType = FlowAction.RightSubTicket;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onTitleUpdate(final Theme theme)
	{
		super.onTitleUpdate(theme);
		if(this.ticketTable != null)
			this.ticketTable.onThemeChanged(theme);
		MarketUtils.postToActivity(new ViewUpdateTask(17, this),
			this.activity);
		// Separator
		this.setBackgroundColorRes(this.viewHolder.iconView, ColorKey.BDCOLOR_SEP_DEF);
	}

	@Override
	public void onDataChanged(final Language language)
	{
		this.updateTitle();
		if(this.ticketTable != null)
			this.ticketTable.onLanguageChanged(language);
		MarketUtils.postToActivity(new ConfigTask(18, this),
			this.activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		// The shared ViewHolder slots take other roles here: addButton is Confirm, addedLabel the
		// SecKey caption, exchangeLabel Refresh, nameLabel the SecKey edit and iconView the
		// separator.
		final View layout = inflater.inflate(LayoutRes.rightsubticket_confirm_view_ctrl, container, false);
		this.viewHolder.addButton = (CustButton)layout.findViewById(ViewIds.btn_Confirm);
		this.viewHolder.addedLabel = (TextView)layout.findViewById(ViewIds.lblCap_SecKey);
		this.viewHolder.exchangeLabel = (CustButton)layout.findViewById(ViewIds.btn_Refresh);
		this.viewHolder.nameLabel = (CustEditText)layout.findViewById(ViewIds.edit_SecKey);
		this.ticketTable = (TableBaseView)layout.findViewById(ViewIds.view_TableContent);
		this.viewHolder.iconView = layout.findViewById(ViewIds.view_sep1);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if(this.ticketTable != null)
		{
			// 重設位置至頂層
			MarketUtils.postToActivity(new ScrollPositionTask(this.ticketTable, true, 0),
				this.ticketTable.activity);

			// 設定Adapter
			this.tableAdapter = new TicketListAdapter(this.activity,
				(CustListView)this.ticketTable.viewHolder.listView);
			this.ticketTable.setAdapter(this.tableAdapter);
		}

		// Data field changed handling
		if(this.viewHolder.nameLabel != null)
			((CustEditText)this.viewHolder.nameLabel).listener = this;
		View v = (CustButton)this.viewHolder.exchangeLabel;
		if(v != null)
			v.setOnClickListener(new ClickDispatcher(28, this));
		v = (CustButton)this.viewHolder.addButton;
		if(v != null)
			v.setOnClickListener(new ActionClickListener(this, 2));
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-reads the pending state on resume, because the config may have changed while the
		// panel was paused.
		this.refreshSubmitState();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		// The parent link is dropped before super.onDetach, so later callbacks see null and skip
		// their parent work.
		this.parentFragment = null;
		super.onDetach();
	}

	@Override
	public void setSuspended()
	{
		// Only sets the flag and does not call super.
		this.isSuspended = true;
	}

	@Override
	public void resetFlags(boolean clearAll)
	{
		super.resetFlags(clearAll);
		this.selectedTicket = null;
		this.secKeyValue = "";

		// The task goes to the UI thread; the indicator then shows the SecKey field as required.
		MarketUtils.postToUi(new DispatchTask(25, this));
		this.setRequiredIndicator(true);
	}

	@Override
	public void onChanged(ObserverRegistry registry, ColumnType column)
	{
		super.onChanged(registry, column);

		// 修正交易按鈕狀態
		if(registry instanceof MarketConfig && column.ordinal() == 72)
			this.refreshSubmitState();
	}

	@Override
	public void onItemChosen(QuoteEvent event)
	{
		// instanceof also rejects null, so oi is non-null past this point.
		if(!(event instanceof Order))
			return;

		Order oi = (Order)event;
		if(oi != null)
		{
			// The sections are rebuilt before the adapter refresh, so the refresh draws the new
			// Order's rows.
			this.selectedTicket = oi;
			this.loadFieldRows();
			this.refreshSubmitState();

			// 更新Adapter的資料
			if(this.tableAdapter != null)
			{
				this.tableAdapter.headerStyle = this.selectedTicket;
				this.tableAdapter.refresh();
			}
		}
	}

	@Override
	public void onFocusGained(CustEditText editText)
	{
		// Gaining focus clears any required marker before the field is highlighted.
		WorkspaceFragment.setActiveEditText(editText);
		setRequiredIndicator(false);

		if(editText != null)
		{
			this.focusedEdit = editText;
			this.focusedEdit.setHighlight(true);
			this.focusedEdit.refreshView();
		}
	}

	@Override
	public void onEnterPressed(CustEditText editText)
	{
		if(editText == null)
			return;

		// The edit is committed before any submit, so a submit from the SecKey field uses the
		// latest text.
		this.onEditorAction(editText, false);
		setRequiredIndicator(false);

		// Submit command
		if(editText == (CustEditText)this.viewHolder.nameLabel)
			this.submitExercise();
	}

	@Override
	public void onFocusLost(final CustEditText editText)
	{
		if(editText != null)
		{
			// The commit runs only for the tracked edit; unhighlight and endEdit run for any edit.
			if(this.focusedEdit == editText)
			{
				this.onEditorAction(editText, false);
				this.focusedEdit = null;
			}
			editText.setHighlight(false);
			editText.endEdit();
		}
	}

	@Override
	public void onTextChanged(CustEditText editText, String text)
	{
		if(editText == (CustEditText)this.viewHolder.nameLabel)
		{
			this.secKeyValue = text;
		}
	}

	@Override
	public void onEditFinished(CustEditText editText)
	{
		if(editText == (CustEditText)this.viewHolder.nameLabel)
		{
			// Finishing the SecKey edit clears the stored key, so a later submit sees an empty
			// value.
			this.secKeyValue = "";
			editText.refreshView();
		}
	}

	public void loadFieldRows()
	{
		// Three sections of fields shown in the table
		final ArrayList<TicketEntry> rows1 = new ArrayList<>();
		final ArrayList<TicketEntry> rows2 = new ArrayList<>();
		final ArrayList<TicketEntry> rows3 = new ArrayList<>();

		// Builds three sections with 2, 5 and 1 entries; every list is non-empty, so all three are
		// added, giving 3 sections and 8 rows.
		rows1.add(new TicketEntry(
			MarketUtils.getStringRes(StringRes.LBL_ENTITLEMENT_ID),
			ColumnType.EntID));
		rows1.add(new TicketEntry(
			MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_ID),
			ColumnType.ClientID));
		rows2.add(new TicketEntry(
			MarketUtils.getStringRes(StringRes.LBL_STOCK),
			ColumnType.StockCode));
		rows2.add(new TicketEntry(
			MarketUtils.getStringRes(StringRes.LBL_SUB_RATE),
			ColumnType.Rate));
		rows2.add(new TicketEntry(
			MarketUtils.getStringRes(StringRes.LBL_SUB_PRICE),
			ColumnType.Price));
		rows2.add(new TicketEntry(
			MarketUtils.getStringRes(StringRes.LBL_EXERCISE_QTY),
			ColumnType.ExerciseQty));
		rows2.add(new TicketEntry(
			MarketUtils.getStringRes(StringRes.LBL_EXERCISABLE_QTY),
			ColumnType.ExercisableQty));
		rows3.add(new TicketEntry(
			MarketUtils.getStringRes(StringRes.LBL_AMOUNT),
			ColumnType.ExerciseAmount));

		// The list is cleared and refilled under its own monitor, and only then passed to the
		// adapter.
		synchronized(this.fieldRows)
		{
			this.fieldRows.clear();
			if(rows1.size() > 0)
				this.fieldRows.add(rows1);
			if(rows2.size() > 0)
				this.fieldRows.add(rows2);
			if(rows3.size() > 0)
				this.fieldRows.add(rows3);
		}
		if(this.tableAdapter != null)
		{
			this.tableAdapter.setSections(this.fieldRows);
		}
	}

	public void refreshSubmitState()
	{
		// pending drives the confirm-button update and, for the parent's subscription panel only,
		// the parent's skipRefresh.
		final boolean pending = MarketConfig.getInstance().isPending(this.mainType, this.subType);
		MarketUtils.postToActivity(new VisibilityUpdater(2, this, pending),
			this.activity);

		// 是否需要跳過緩存
		if(this.parentFragment != null && this == this.parentFragment.subscriptionFragment)
			this.parentFragment.skipRefresh = pending;
	}

	public void submitExercise()
	{
		boolean canOpenQuery = true;
		// 檢查SecKey是否已輸入
		final boolean pending = MarketConfig.getInstance().isPending(this.mainType, this.subType);
		// When pending is set and this check on secKeyValue holds, the field is marked required
		// and no query is sent.
		if(pending && android.support.v4.media.session.g_2.n(this.secKeyValue))
		{
			setRequiredIndicator(true);
			canOpenQuery = false;
		}

		if(canOpenQuery && this.parentFragment != null)
		{
			final String key = this.secKeyValue;
			// The first argument tells the parent whether this panel is its subscriptionFragment.
			this.parentFragment.onQueryCommand(this == this.parentFragment.subscriptionFragment,
				key);
		}
	}

	public void setRequiredIndicator(boolean required)
	{
		final CustEditText label = (CustEditText)this.viewHolder.nameLabel;
		final int drawable0 = DrawableIds.bg_edit_text_white_flatten;
		final int drawable1 = DrawableIds.bg_edit_text_white_flatten_highlight;
		final int drawable3 = DrawableIds.bg_edit_text_white_flatten_red;

		// required=true gives the LBL_REQUIRED text in red; false gives empty text in the theme's
		// gray. All three backgrounds are passed so the posted task can pick one.
		final String text0 = (!required ? "" : MarketUtils.getStringRes(StringRes.LBL_REQUIRED));
		final int color0 = (!required ? MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY) : Color.RED);
		MarketUtils.postToActivity(new EditTextStyleTask(label,
			required, drawable0, drawable3, drawable1, text0, color0),
			this.activity);
	}
}
