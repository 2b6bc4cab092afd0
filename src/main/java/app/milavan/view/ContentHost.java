package app.milavan.view;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.brokerlist.BrokerSingleSelector;
import app.model.OrderSide;
import app.ui2.AnchoredPopupDialog;
import app.workspace.WorkspaceFragment;

/**
 * Workspace page hosting a cash row, an option picker and up to two tables. The posted UI tasks
 * read these members: ViewUpdateTask and UiUpdateTask2 lay out the row, ClickDispatcher2 expands
 * the warrant info panel, ClickAction opens the option picker, and brokers.UiUpdateTask refreshes
 * the tables. Every view starts null until the page's layout assigns it.
 */
public class ContentHost extends WorkspaceFragment {
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_VALUE = 0;

    public final CashRowViews rowViews = new CashRowViews();
    /** 3 hides the row container while an action is pending. */
    public int layoutMode = 0;

    public BrokerSingleSelector optionList = null;
    public AnchoredPopupDialog optionPopup = null;
    /** The choices the picker lists; it opens only with two or more. */
    public final ArrayList options = new ArrayList();
    public OrderSide selectedOption = OrderSide.None;

    /** The page indicator shows only with two or more entries. */
    public final ArrayList entries = new ArrayList();

    public UITableView table = null;
    public UITableView secondaryTable = null;
}
