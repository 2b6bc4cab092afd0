package app.evbeto;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;

import app.cache.SessionState;
import app.model.BankInfo;
import app.popover.Alignment;
import app.ui.RowViews;
import app.ui2.AnchoredPopupDialog;
import app.util.DateUtils;
import app.widget.CalendarView;
import app.workspace.WorkspaceFragment;

import table.scroll.CellLayout;

/**
 * The statement screen: a table of statement entries filtered by entry kind (a BankInfo picked
 * from selectView in popup, shown in bankRow) and by a date chosen on datePicker.
 */
public class OrderScreen extends WorkspaceFragment {
	/** Column layout of the statement rows. */
	public static final CellLayout cellLayout = new CellLayout();

	public TableBaseView tableView = null;
	/** Whether the rows show their expanded columns. */
	public boolean expanded = false;

	/** The entry-kind filter row; valueText shows the kind's name. */
	public final RowViews bankRow = new RowViews(1);
	public BankInfo selectedBank = BankInfo.None;

	/** The entry kinds offered, the one marked in the picker, the picker and its popup. */
	public final ArrayList<BankInfo> options = new ArrayList<BankInfo>();
	public BankInfo selectedOption = BankInfo.None;
	public PopupPicker selectView = null;
	public AnchoredPopupDialog popup = null;

	public CalendarView datePicker = null;
	public final Date selectedDate = DateUtils.emptyDate();

	public final void setBankLabel(TextView label, String text) {
		showMessage(label, text);
	}

	/**
	 * Opens the date picker below the anchor on the selected date. The latest selectable day is the
	 * day before the exchange's start time, as on the order history screen.
	 */
	public final void showDatePicker(View anchor, CalendarView picker, Date selected) {
		if (picker == null) {
			return;
		}
		Date latestDate = DateUtils.emptyDate();
		SessionState session = this.connectionState;
		DateUtils.copyDate(latestDate, session.getExchangeStartTime(), false);
		DateUtils.addDays(-1, latestDate);
		picker.mode = session.maxRetries;
		picker.navigateTo(latestDate);
		picker.setSelected(selected);
		this.showPopover(picker, anchor, 510, 424, Alignment.Down, true);
	}
}
