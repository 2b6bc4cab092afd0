/*
 * Shows one client's identity, contact and authorised-person details in one of two layouts, chosen
 * by whether MarketUtils.isFutureSymbol accepts the client id. The id comes from the shared
 * SessionState: setSuspended and onChanged copy it into pendingTitle, and onRefresh2 then either
 * reads the records straight from the BrokerDataCache or sends a request whose reply arrives in
 * onItemChosen. Each loaded ClientRecord, MarginClient or ClientProfile goes through a setter that
 * moves this fragment's listener registration onto it and binds every column in its list. Later
 * changes on a record come back through onChanged, which routes them to the matching bind method,
 * and that method writes into the TextViews that onCreateView stored in views21.
 */
package app.clientinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.QuoteField;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.RequestFactory;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.cashtransfer.ClickDispatcher;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.model7.BaseRecord;
import app.trade3.ClientProfile;
import app.trade3.ClientRecord;
import app.trade3.MarginClient;
import app.ui2.DividerDrawable;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.VScrollView;

import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.AccountEnum;
import app.message.RecordGroup;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Locale;

/**
 * pendingTitle holds the client id whose data is shown. The overlay turned on by
 * setOverlayVisible(true) stays up while a request for that id is outstanding.
 */
public class ClientInfoFragment extends WorkspaceFragment {

	/**
	 * Assigned 0 in the static block at the end of the class.
	 */
	public static final int UNSET_TYPE;

	/**
	 * The MarginClient this fragment is registered on. Only setContactInfo replaces it, so the old
	 * object always loses its listener before a new one is attached.
	 */
	public MarginClient contactInfo;
	/**
	 * Holds every view found in onCreateView. Its fields are null until then, which is why
	 * updateVisibility null-checks the two scroll views.
	 */
	public final TableHeaderViews views21;
	/**
	 * Column list that setClientInfo registers on a ClientRecord and binds in this order.
	 */
	public final ArrayList clientInfoFields;
	/**
	 * Despite its name, setAuthPerson registers and binds this list on a ClientProfile.
	 */
	public final ArrayList contactFields;
	/**
	 * Despite its name, setContactInfo registers and binds this list on a MarginClient.
	 */
	public final ArrayList authPersonFields;
	// true when the current client is a futures account; the *_F views are used then
	public boolean useAltLabels;
	/**
	 * ClientRecord currently listened to. It is replaced only through setClientInfo.
	 */
	public ClientRecord clientInfo;
	/**
	 * ClientProfile currently listened to. It is replaced only through setAuthPerson.
	 */
	public ClientProfile authPerson;

	/**
	 * Builds the three column lists once. Their order is the order registerAll receives them and
	 * the order the setters bind them. mainType marks this workspace flow as
	 * FlowAction.ClientInfo.
	 */
	public ClientInfoFragment()
	{
		views21 = new TableHeaderViews();
		useAltLabels = false;
		clientInfoFields = new ArrayList();
		contactFields = new ArrayList();
		authPersonFields = new ArrayList();
		clientInfo = null;
		authPerson = null;
		contactInfo = null;
		mainType = FlowAction.ClientInfo;
		authPersonFields.clear();
		authPersonFields.add(ColumnType.Address1);
		authPersonFields.add(ColumnType.Address2);
		authPersonFields.add(ColumnType.Address3);
		authPersonFields.add(ColumnType.Address4);
		authPersonFields.add(ColumnType.SmsNum);
		authPersonFields.add(ColumnType.FaxNum);
		authPersonFields.add(ColumnType.Email);
		authPersonFields.add(ColumnType.CustodyID);
		clientInfoFields.clear();
		clientInfoFields.add(ColumnType.ClientName);
		clientInfoFields.add(ColumnType.Gender);
		clientInfoFields.add(ColumnType.BirthDate);
		clientInfoFields.add(ColumnType.DocumentID);
		clientInfoFields.add(ColumnType.IssueDate);
		clientInfoFields.add(ColumnType.IssuePlace);
		clientInfoFields.add(ColumnType.Address1);
		clientInfoFields.add(ColumnType.Address2);
		clientInfoFields.add(ColumnType.Address3);
		clientInfoFields.add(ColumnType.Address4);
		clientInfoFields.add(ColumnType.MobileNum);
		clientInfoFields.add(ColumnType.HomeNum);
		clientInfoFields.add(ColumnType.FaxNum);
		clientInfoFields.add(ColumnType.CustomerID);
		contactFields.clear();
		contactFields.add(ColumnType.ClientName);
		contactFields.add(ColumnType.AType);
		contactFields.add(ColumnType.DocumentID);
		contactFields.add(ColumnType.IssueDate);
		contactFields.add(ColumnType.IssuePlace);
		contactFields.add(ColumnType.Address1);
		contactFields.add(ColumnType.Address2);
		contactFields.add(ColumnType.Address3);
		contactFields.add(ColumnType.Address4);
		contactFields.add(ColumnType.MobileNum);
	}

	/**
	 * Detaches from the previous profile before attaching the new one, so this fragment never
	 * listens to two profiles at once. Then it binds every column of contactFields.
	 */
	public final void setAuthPerson(ClientProfile clientProfile)
	{
		if(authPerson != null)
		{
			authPerson.removeListener(this);
			authPerson = null;
		}
		// The columns registered and bound for a ClientProfile are those in contactFields.
		ArrayList list = contactFields;
		if(clientProfile != null)
		{
			authPerson = clientProfile;
			authPerson.registerAll(this, list);
		}
		// With no profile attached, a ClientProfile built from nulls is bound instead. The bind
		// loop still overwrites every auth-person view, so the previous person's values do not
		// stay on screen.
		if(authPerson == null)
			clientProfile = new ClientProfile(null, null);
		else
			clientProfile = authPerson;
		for(ColumnType columntype : (ArrayList<ColumnType>)list)
			bindAuthPerson(columntype, clientProfile);
	}

	/**
	 * Same detach, attach and bind sequence as setAuthPerson, for the ClientRecord and
	 * clientInfoFields. Passing null clears the link and rebinds the views from a placeholder
	 * record.
	 */
	public final void setClientInfo(ClientRecord clientRecord)
	{
		if(clientInfo != null)
		{
			clientInfo.removeListener(this);
			clientInfo = null;
		}
		// Registration and binding both use clientInfoFields, so a column missing from that list
		// gets neither updates nor an initial bind.
		ArrayList list = clientInfoFields;
		if(clientRecord != null)
		{
			clientInfo = clientRecord;
			clientInfo.registerAll(this, list);
		}
		// A ClientRecord built with null stands in when nothing is attached, so every client-info
		// view is rewritten.
		if(clientInfo == null)
			clientRecord = new ClientRecord(null);
		else
			clientRecord = clientInfo;
		for(ColumnType columntype : (ArrayList<ColumnType>)list)
			bindClientInfo(columntype, clientRecord);
	}

	/**
	 * Moves the listener from the old MarginClient to the new one, then binds every column in
	 * authPersonFields. With null, it binds a placeholder built with null.
	 */
	public final void setContactInfo(MarginClient marginClient)
	{
		if(contactInfo != null)
		{
			contactInfo.removeListener(this);
			contactInfo = null;
		}
		// The MarginClient side uses authPersonFields for both registerAll and the bind loop.
		ArrayList list = authPersonFields;
		if(marginClient != null)
		{
			contactInfo = marginClient;
			contactInfo.registerAll(this, list);
		}
		// Binding from a placeholder when detached keeps the contact views from showing the
		// previous client's data.
		if(contactInfo == null)
			marginClient = new MarginClient(null);
		else
			marginClient = contactInfo;
		for(ColumnType columntype : (ArrayList<ColumnType>)list)
			bindContactInfo(columntype, marginClient);
	}

	/**
	 * Switches between the two scroll containers from connectionState.currClientId. A futures id
	 * shows bodyScroll (FutureSV) and hides toolbarScroll (StockSV); any other id does the
	 * reverse. Both are skipped while still null before onCreateView.
	 */
	public final void updateVisibility()
	{
		if(MarketUtils.isFutureSymbol(connectionState.currClientId))
		{
			if(views21.toolbarScroll != null)
				views21.toolbarScroll.setVisibility(View.GONE);
			if(views21.bodyScroll != null)
				views21.bodyScroll.setVisibility(View.VISIBLE);
		} else
		{
			if(views21.toolbarScroll != null)
				views21.toolbarScroll.setVisibility(View.VISIBLE);
			if(views21.bodyScroll != null)
				views21.bodyScroll.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads data for pendingTitle. The overlay is shown first and is hidden here only when
	 * nothing was sent; after openDialog it stays up until onItemChosen handles the reply.
	 */
	@Override
	public final void onRefresh2()
	{
		setOverlayVisible(true);
		boolean flag;
		TradeMessage message2;
		// useAltLabels is recomputed before any bind runs, so every setter below writes into the
		// *_F views for a futures id.
		useAltLabels = MarketUtils.isFutureSymbol(pendingTitle);
		if(useAltLabels)
		{
			String s = pendingTitle;
			BrokerDataCache brokerdatacache = accountState;
			// A futures client is read straight from the cache with no request. Its customerId
			// then looks up the ClientRecord, so the MarginClient has to be fetched first.
			MarginClient marginClient = brokerdatacache.getOrCreateClient(s, true);
			ClientRecord clientRecord = brokerdatacache.getOrCreateCustomer(marginClient.customerId);
			setContactInfo(marginClient);
			setClientInfo(clientRecord);
			flag = false;
		} else
		{
			// For other ids a request is built only when g_2.n(pendingTitle) is false. A null
			// result from RequestFactory also falls through to hiding the overlay.
			flag = ! g_2.n(pendingTitle);
			if(flag && (message2 = RequestFactory.buildClientBasicInfoRequest(pendingTitle)) != null)
			{
				BaseRecord obj1 = new BaseRecord(pendingTitle);
				// flag stays true after sending, so the return below skips
				// setOverlayVisible(false) while the reply is pending.
				openDialog(message2, obj1);
				flag = true;
			} else
			{
				flag = false;
			}
		}
		if(flag)
			return;
		setOverlayVisible(false);
	}

	/**
	 * Handles replies to the requests sent from onRefresh2 and from case 32 below. Anything that
	 * is not an OutboundPushRequest for the id in pendingTitle is ignored, so a late reply for a
	 * client the user has already left changes nothing.
	 */
	@Override
	public final void onItemChosen(QuoteEvent quoteEvent)
	{
		boolean flag = quoteEvent instanceof OutboundPushRequest;
		TradeMessage message2 = null;
		ClientProfile clientProfile = null;
		MarginClient marginClient;
		ClientRecord clientRecord;
		OutboundPushRequest quoteEvent1;
		if(flag)
			quoteEvent1 = (OutboundPushRequest)quoteEvent;
		else
			quoteEvent1 = null;
		// Also drops the reply when g_2.n(clientId) is true, before the equals call would run.
		if(quoteEvent1 == null || g_2.n(quoteEvent1.clientId) || !quoteEvent1.clientId.equals(pendingTitle))
			return;
		// i == 1 means the overlay is hidden after the switch. Only a successfully sent follow-up
		// request clears it.
		int i = 1;

		// The ordinal of messageType picks the handler. Only ordinals 32 and 34 are handled, and
		// every other type returns with the overlay unchanged.
		switch(quoteEvent1.messageType.ordinal())
		{
		case 32:
			// On success the data is read from the cache, with the MarginClient looked up first so
			// its customerId can find the ClientRecord. On failure the error is shown and both
			// sources are cleared.
			if(quoteEvent1.success)
			{
				marginClient = accountState.getOrCreateClient(pendingTitle, true);
				clientRecord = accountState.getOrCreateCustomer(marginClient.customerId);
			} else
			{
				// The dialog is titled with the client-info caption and shows the server's code
				// and text.
				DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CLIENT_INFO), quoteEvent1.errorCode, quoteEvent1.errorMessage, true);
				marginClient = null;
				clientRecord = null;
			}
			// Runs on both outcomes. With nulls, the setters detach and rebind the views from
			// placeholders, blanking the previous client.
			setContactInfo(marginClient);
			setClientInfo(clientRecord);
			if(quoteEvent1.success)
			{
				// request the authorised person info of the client
				int sent;
				// The follow-up request carries one record holding CLIENT_ID, wrapped in a default
				// envelope group and sent as AccountEnum.AuthPersonInfo. Its reply comes back as
				// the second handled case.
				if(!g_2.n(pendingTitle))
				{
					String s = pendingTitle;
					if(!g_2.n(s))
					{
						FieldReader record = new FieldReader();
						record.putString(FieldKey.CLIENT_ID, s);
						RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
						group.addRecord(record, false);
						message2 = new TradeMessage(AccountEnum.AuthPersonInfo);
						message2.addGroup(group);
					}
					if(message2 != null)
					{
						openDialog(message2, new BaseRecord(pendingTitle));
						sent = 1;
					} else
					{
						sent = 0;
					}
				} else
				{
					sent = 0;
				}
				// 1 ^ sent turns a sent request into i = 0, which returns at once and keeps the
				// overlay up for the next reply. If nothing was sent, i = 1 and the overlay is
				// hidden below. A failed reply never reaches this line, so i stays 1.
				i = 1 ^ sent;
			}
			if(i == 0)
				return;
			break;
		case 34:
			// The authorised person is keyed by the client id and the authPersonId of the
			// MarginClient bound by the earlier reply. Without that MarginClient, clientProfile
			// stays null and setAuthPerson blanks the section.
			MarginClient current = contactInfo;
			if(current != null)
			{
				BrokerDataCache brokerdatacache = accountState;
				String s = pendingTitle;
				String s1 = current.authPersonId;
				if(!g_2.n(s) && !g_2.n(s1))
				{
					clientProfile = new ClientProfile(s, s1);
					// The shared authPersons list is searched and extended under its own lock.
					// indexOf relies on ClientProfile.equals to match an existing entry for the
					// same key pair.
					synchronized(brokerdatacache.authPersons)
					{
						int index = brokerdatacache.authPersons.indexOf(clientProfile);
						// An existing entry is reused so every listener on it sees later updates.
						// Setting i = 0 here also suppresses the notification below.
						if(index > -1 && index < brokerdatacache.authPersons.size())
						{
							clientProfile = brokerdatacache.authPersons.get(index);
							i = 0;
						} else
						{
							brokerdatacache.authPersons.add(clientProfile);
						}
					}
					// Listeners hear about AuthPersons only when a new profile was added. The
					// notification is sent after the lock is released.
					if(i != 0)
						brokerdatacache.notifyListeners(ColumnType.AuthPersons);
				}
			}
			// setAuthPerson registers on the cached or new profile and binds every column in
			// contactFields.
			setAuthPerson(clientProfile);
			break;
		default:
			return;
		}

		// Reached after case 34, after a failed case 32 reply, or when no follow-up request was
		// sent.
		setOverlayVisible(false);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	/**
	 * Reapplies theme colors to every caption, value, panel and divider. The super call runs
	 * first, and all colors are looked up afresh from MarketUtils on each call.
	 */
	@Override
	public final void onTitleUpdate(Theme theme)
	{
		int j;
		int k;
		super.onTitleUpdate(theme);
		// The query button gets a themed background resource and the tab-indicator text color.
		Button button = views21.actionButton;
		int colorkey = ColorKey.DRAW_BTN_UDRLY;
		setBackgroundResourceOf(button, colorkey);
		colorkey = ColorKey.FGCOLOR_TEXT_TAB_INDICATOR;
		setTextColorRes(views21.actionButton, colorkey);
		// Caption labels (label1 to label25, label47 to label54 except label49, label63 to label70
		// except label8) share the caption color.
		j = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		setTextColorOf(views21.label1, j);
		setTextColorOf(views21.label2, j);
		setTextColorOf(views21.label3, j);
		setTextColorOf(views21.label6, j);
		setTextColorOf(views21.label7, j);
		setTextColorOf(views21.label9, j);
		setTextColorOf(views21.label10, j);
		setTextColorOf(views21.label11, j);
		setTextColorOf(views21.label12, j);
		setTextColorOf(views21.label13, j);
		setTextColorOf(views21.label14, j);
		setTextColorOf(views21.label15, j);
		setTextColorOf(views21.label4, j);
		setTextColorOf(views21.label5, j);
		setTextColorOf(views21.label16, j);
		setTextColorOf(views21.label17, j);
		setTextColorOf(views21.label18, j);
		setTextColorOf(views21.label19, j);
		setTextColorOf(views21.label20, j);
		setTextColorOf(views21.label21, j);
		setTextColorOf(views21.label22, j);
		setTextColorOf(views21.label23, j);
		setTextColorOf(views21.label24, j);
		setTextColorOf(views21.label25, j);
		setTextColorOf(views21.label47, j);
		setTextColorOf(views21.label48, j);
		setTextColorOf(views21.label50, j);
		setTextColorOf(views21.label51, j);
		setTextColorOf(views21.label52, j);
		setTextColorOf(views21.label53, j);
		setTextColorOf(views21.label54, j);
		setTextColorOf(views21.label63, j);
		setTextColorOf(views21.label64, j);
		setTextColorOf(views21.label65, j);
		setTextColorOf(views21.label66, j);
		setTextColorOf(views21.label67, j);
		setTextColorOf(views21.label68, j);
		setTextColorOf(views21.label69, j);
		setTextColorOf(views21.label70, j);
		// Value labels share a separate value color.
		j = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		setTextColorOf(views21.label26, j);
		setTextColorOf(views21.label27, j);
		setTextColorOf(views21.label28, j);
		setTextColorOf(views21.label29, j);
		setTextColorOf(views21.label30, j);
		setTextColorOf(views21.label31, j);
		setTextColorOf(views21.label32, j);
		setTextColorOf(views21.label33, j);
		setTextColorOf(views21.label34, j);
		setTextColorOf(views21.label35, j);
		setTextColorOf(views21.label36, j);
		setTextColorOf(views21.label37, j);
		setTextColorOf(views21.label38, j);
		setTextColorOf(views21.label39, j);
		setTextColorOf(views21.label40, j);
		setTextColorOf(views21.label41, j);
		setTextColorOf(views21.label42, j);
		setTextColorOf(views21.label43, j);
		setTextColorOf(views21.label44, j);
		setTextColorOf(views21.label45, j);
		setTextColorOf(views21.label46, j);
		setTextColorOf(views21.label55, j);
		setTextColorOf(views21.label56, j);
		setTextColorOf(views21.label57, j);
		setTextColorOf(views21.label58, j);
		setTextColorOf(views21.label59, j);
		setTextColorOf(views21.label60, j);
		setTextColorOf(views21.label61, j);
		setTextColorOf(views21.label62, j);
		setTextColorOf(views21.label71, j);
		setTextColorOf(views21.label72, j);
		setTextColorOf(views21.label73, j);
		setTextColorOf(views21.label74, j);
		setTextColorOf(views21.label75, j);
		setTextColorOf(views21.label76, j);
		setTextColorOf(views21.label77, j);
		setTextColorOf(views21.label78, j);
		setTextColorOf(views21.label79, j);
		setTextColorOf(views21.label80, j);
		// All five section containers, for both the standard and the *_F layouts, get the panel
		// background.
		j = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL);
		setBackgroundColorOf(views21.headerView, j);
		setBackgroundColorOf(views21.bodyView, j);
		setBackgroundColorOf(views21.footerView, j);
		setBackgroundColorOf(views21.toolbarView, j);
		setBackgroundColorOf(views21.emptyView, j);
		// Every divider uses the separator color for both colors passed. They differ only in the
		// first argument, and the two built with 1 are separate instances.
		k = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
		DividerDrawable dividerdrawable = new DividerDrawable(1, k, k, appSettings.metrics);
		DividerDrawable dividerdrawable5 = new DividerDrawable(1, k, k, appSettings.metrics);
		DividerDrawable dividerdrawable1 = new DividerDrawable(3, k, k, appSettings.metrics);
		DividerDrawable dividerdrawable2 = new DividerDrawable(2, k, k, appSettings.metrics);
		DividerDrawable dividerdrawable3 = new DividerDrawable(4, k, k, appSettings.metrics);
		DividerDrawable dividerdrawable4 = new DividerDrawable(5, k, k, appSettings.metrics);
		// label8 and label49 receive only a divider background; they get no text or text color in
		// this class.
		setBackgroundDrawable(views21.label6, dividerdrawable);
		setBackgroundDrawable(views21.label7, dividerdrawable2);
		setBackgroundDrawable(views21.label8, dividerdrawable4);
		setBackgroundDrawable(views21.label9, dividerdrawable);
		setBackgroundDrawable(views21.label10, dividerdrawable2);
		setBackgroundDrawable(views21.label11, dividerdrawable2);
		setBackgroundDrawable(views21.label12, dividerdrawable5);
		setBackgroundDrawable(views21.label13, dividerdrawable1);
		setBackgroundDrawable(views21.label14, dividerdrawable3);
		setBackgroundDrawable(views21.label15, dividerdrawable3);
		setBackgroundDrawable(views21.label16, dividerdrawable);
		setBackgroundDrawable(views21.label17, dividerdrawable2);
		setBackgroundDrawable(views21.label18, dividerdrawable2);
		setBackgroundDrawable(views21.label19, dividerdrawable);
		setBackgroundDrawable(views21.label20, dividerdrawable2);
		setBackgroundDrawable(views21.label21, dividerdrawable2);
		setBackgroundDrawable(views21.label22, dividerdrawable5);
		setBackgroundDrawable(views21.label23, dividerdrawable1);
		setBackgroundDrawable(views21.label24, dividerdrawable3);
		setBackgroundDrawable(views21.label25, dividerdrawable3);
		setBackgroundDrawable(views21.label47, dividerdrawable);
		setBackgroundDrawable(views21.label48, dividerdrawable2);
		setBackgroundDrawable(views21.label49, dividerdrawable4);
		setBackgroundDrawable(views21.label50, dividerdrawable);
		setBackgroundDrawable(views21.label51, dividerdrawable2);
		setBackgroundDrawable(views21.label52, dividerdrawable2);
		setBackgroundDrawable(views21.label53, dividerdrawable5);
		setBackgroundDrawable(views21.label54, dividerdrawable1);
		setBackgroundDrawable(views21.label63, dividerdrawable5);
		setBackgroundDrawable(views21.label64, dividerdrawable1);
		setBackgroundDrawable(views21.label65, dividerdrawable3);
		setBackgroundDrawable(views21.label66, dividerdrawable3);
		setBackgroundDrawable(views21.label67, dividerdrawable5);
		setBackgroundDrawable(views21.label68, dividerdrawable1);
		setBackgroundDrawable(views21.label69, dividerdrawable3);
		setBackgroundDrawable(views21.label70, dividerdrawable3);
	}

	/**
	 * Reapplies localized texts after a language change. It sets every caption from its string
	 * resource, then rebinds only the columns whose values come from language-dependent lookups.
	 */
	@Override
	public final void onDataChanged(Language language)
	{
		updateTitle();
		setTextRes(views21.actionButton, StringRes.LBL_QUERY);
		setTextRes(views21.label1, StringRes.LBL_CLIENT_INFO);
		setTextRes(views21.label2, StringRes.LBL_AUTH_PERSON_INFO);
		setTextRes(views21.label3, StringRes.LBL_CONTACT_INFO);
		setTextRes(views21.label4, StringRes.LBL_CLIENT_INFO);
		setTextRes(views21.label5, StringRes.LBL_CONTACT_INFO);
		setTextRes(views21.label6, StringRes.LBL_NAME);
		setTextRes(views21.label7, StringRes.LBL_BIRTHDAY);
		setTextRes(views21.label9, StringRes.LBL_PASSPORT_ID);
		setTextRes(views21.label10, StringRes.LBL_ISSUE_DATE);
		setTextRes(views21.label11, StringRes.LBL_ISSUE_PLACE);
		setTextRes(views21.label12, StringRes.LBL_ADDRESS);
		setTextRes(views21.label13, StringRes.LBL_MOBILE_NUM);
		setTextRes(views21.label14, StringRes.LBL_HOME_NUM);
		setTextRes(views21.label15, StringRes.LBL_FAX_NUM);
		setTextRes(views21.label16, StringRes.LBL_NAME);
		setTextRes(views21.label17, StringRes.LBL_CUSTOMER_ID);
		setTextRes(views21.label18, StringRes.LBL_CUSTODY_ID);
		setTextRes(views21.label19, StringRes.LBL_GENDER);
		setTextRes(views21.label20, StringRes.LBL_BIRTHDAY);
		setTextRes(views21.label21, StringRes.LBL_PASSPORT_ID);
		setTextRes(views21.label22, StringRes.LBL_ADDRESS);
		setTextRes(views21.label23, StringRes.LBL_MOBILE_NUM);
		setTextRes(views21.label24, StringRes.LBL_HOME_NUM);
		setTextRes(views21.label25, StringRes.LBL_FAX_NUM);
		setTextRes(views21.label47, StringRes.LBL_NAME);
		setTextRes(views21.label48, StringRes.LBL_AUTH_TYPE);
		setTextRes(views21.label50, StringRes.LBL_PASSPORT_ID);
		setTextRes(views21.label51, StringRes.LBL_ISSUE_DATE);
		setTextRes(views21.label52, StringRes.LBL_ISSUE_PLACE);
		setTextRes(views21.label53, StringRes.LBL_ADDRESS);
		setTextRes(views21.label54, StringRes.LBL_MOBILE_NUM);
		setTextRes(views21.label63, StringRes.LBL_ADDRESS);
		setTextRes(views21.label64, StringRes.LBL_SMS_NUM);
		setTextRes(views21.label65, StringRes.LBL_FAX_NUM);
		setTextRes(views21.label66, StringRes.LBL_EMAIL);
		setTextRes(views21.label67, StringRes.LBL_ADDRESS);
		setTextRes(views21.label68, StringRes.LBL_SMS_NUM);
		setTextRes(views21.label69, StringRes.LBL_FAX_NUM);
		setTextRes(views21.label70, StringRes.LBL_EMAIL);
		// Placeholders built with null stand in for unattached sources, so the rebind still writes
		// into the views.
		MarginClient marginClient;
		if(contactInfo != null)
			marginClient = contactInfo;
		else
			marginClient = new MarginClient(null);
		bindContactInfo(ColumnType.ClientName, marginClient);
		ClientProfile clientProfile;
		if(authPerson != null)
			clientProfile = authPerson;
		else
			clientProfile = new ClientProfile(null, null);
		bindAuthPerson(ColumnType.ClientName, clientProfile);
		ClientRecord clientRecord;
		if(clientInfo != null)
			clientRecord = clientInfo;
		else
			clientRecord = new ClientRecord(null);
		// The gender value comes from a string resource, so it must be rebound to show in the new
		// language.
		bindClientInfo(ColumnType.Gender, clientRecord);
		// The client's name is localized, so it is re-bound in the new language.
		bindClientInfo(ColumnType.ClientName, clientRecord);
	}

	/**
	 * Clears this fragment's state before the base class resets. It stops listening for client-id
	 * changes, forgets pendingTitle, and detaches all three sources; each setter also rebinds its
	 * views from a placeholder.
	 */
	@Override
	public final void resetFlags(boolean exchangeSwitch)
	{
		ColumnType columntype = ColumnType.CurrClientID;
		// Matches the register call in setSuspended.
		connectionState.unregister(this, columntype);
		pendingTitle = null;
		setContactInfo(null);
		setClientInfo(null);
		setAuthPerson(null);
		super.resetFlags(exchangeSwitch);
	}

	/**
	 * Starts tracking the session's current client. The old pendingTitle is kept in s so the
	 * layout is switched only when the futures test changes or no client was shown before.
	 */
	@Override
	public final void setSuspended()
	{
		boolean flag;
		boolean flag1;
		String s;
		SessionState sessionstate;
		Button button;
		isSuspended = true;
		s = pendingTitle;
		sessionstate = connectionState;
		// The new id is adopted here, before registering, so onChanged compares against it.
		pendingTitle = sessionstate.currClientId;
		flag = MarketUtils.isFutureSymbol(s);
		flag1 = MarketUtils.isFutureSymbol(sessionstate.currClientId);
		// Example: going from a futures id to a non-futures id gives flag != flag1 and
		// updateVisibility runs. Two non-futures ids in a row leave the layout alone.
		if(flag != flag1 || s == null || s.length() == 0)
			updateVisibility();
		// From here on onChanged receives SessionState changes, including the current client id
		// column.
		sessionstate.register(this, ColumnType.CurrClientID);
		button = views21.actionButton;
		// setBusy(true) is called only while the overlay is not showing.
		if(!overlayVisible)
		{
			setBusy(true);
			return;
		}
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}

	/**
	 * Attaches the query button's click handler after the base class sets up the view.
	 * ClickDispatcher receives this fragment and the value 1.
	 */
	@Override
	public final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
		View button = views21.actionButton;
		if(button != null)
			button.setOnClickListener(new ClickDispatcher(this, 1));
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	/**
	 * Sets the inherited flag E; O1 below does the same.
	 */
	@Override
	public final void K1()
	{
		E = true;
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final void O1()
	{
		E = true;
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	/**
	 * Inflates the layout and stores every caption and value view in views21. Both layouts are
	 * looked up; updateVisibility decides which scroll view shows.
	 */
	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup)
	{
		View view = layoutinflater.inflate(LayoutRes.clientinfo_view_ctrl, viewgroup, false);
		// StockSV holds the standard layout and FutureSV holds the *_F layout, matching the order
		// updateVisibility uses.
		views21.toolbarScroll = (VScrollView)view.findViewById(ViewIds.StockSV);
		views21.bodyScroll = (VScrollView)view.findViewById(ViewIds.FutureSV);
		views21.actionButton = (Button)view.findViewById(ViewIds.btn_Query);
		views21.headerView = view.findViewById(ViewIds.view_clientinfo);
		views21.bodyView = view.findViewById(ViewIds.view_authperson);
		views21.footerView = view.findViewById(ViewIds.view_contact);
		views21.label1 = (TextView)view.findViewById(ViewIds.lblCap_clientinfo);
		views21.label2 = (TextView)view.findViewById(ViewIds.lblCap_authperson);
		views21.label3 = (TextView)view.findViewById(ViewIds.lblCap_contact);
		views21.toolbarView = view.findViewById(ViewIds.view_clientinfo_F);
		views21.emptyView = view.findViewById(ViewIds.view_contact_F);
		views21.label4 = (TextView)view.findViewById(ViewIds.lblCap_clientinfo_F);
		views21.label5 = (TextView)view.findViewById(ViewIds.lblCap_contact_F);
		views21.label6 = (TextView)view.findViewById(ViewIds.lblCapCTI_Name);
		views21.label7 = (TextView)view.findViewById(ViewIds.lblCapCTI_Birthday);
		views21.label8 = (TextView)view.findViewById(ViewIds.lblCapCTI_Empty);
		views21.label9 = (TextView)view.findViewById(ViewIds.lblCapCTI_PassportID);
		views21.label10 = (TextView)view.findViewById(ViewIds.lblCapCTI_IssuedDate);
		views21.label11 = (TextView)view.findViewById(ViewIds.lblCapCTI_IssuedPlace);
		views21.label12 = (TextView)view.findViewById(ViewIds.lblCapCTI_Address);
		views21.label13 = (TextView)view.findViewById(ViewIds.lblCapCTI_MobileNum);
		views21.label14 = (TextView)view.findViewById(ViewIds.lblCapCTI_HomeNum);
		views21.label15 = (TextView)view.findViewById(ViewIds.lblCapCTI_FaxNum);
		views21.label16 = (TextView)view.findViewById(ViewIds.lblCapCTI_Name_F);
		views21.label17 = (TextView)view.findViewById(ViewIds.lblCapCTI_CustomerID_F);
		views21.label18 = (TextView)view.findViewById(ViewIds.lblCapCTI_Custody_F);
		views21.label19 = (TextView)view.findViewById(ViewIds.lblCapCTI_Gender_F);
		views21.label20 = (TextView)view.findViewById(ViewIds.lblCapCTI_Birthday_F);
		views21.label21 = (TextView)view.findViewById(ViewIds.lblCapCTI_PassportID_F);
		views21.label22 = (TextView)view.findViewById(ViewIds.lblCapCTI_Address_F);
		views21.label23 = (TextView)view.findViewById(ViewIds.lblCapCTI_MobileNum_F);
		views21.label24 = (TextView)view.findViewById(ViewIds.lblCapCTI_HomeNum_F);
		views21.label25 = (TextView)view.findViewById(ViewIds.lblCapCTI_FaxNum_F);
		views21.label47 = (TextView)view.findViewById(ViewIds.lblCapAPI_Name);
		views21.label48 = (TextView)view.findViewById(ViewIds.lblCapAPI_AType);
		views21.label49 = (TextView)view.findViewById(ViewIds.lblCapAPI_Empty);
		views21.label50 = (TextView)view.findViewById(ViewIds.lblCapAPI_PassportID);
		views21.label51 = (TextView)view.findViewById(ViewIds.lblCapAPI_IssuedDate);
		views21.label52 = (TextView)view.findViewById(ViewIds.lblCapAPI_IssuedPlace);
		views21.label53 = (TextView)view.findViewById(ViewIds.lblCapAPI_Address);
		views21.label54 = (TextView)view.findViewById(ViewIds.lblCapAPI_MobileNum);
		views21.label63 = (TextView)view.findViewById(ViewIds.lblCapCI_Address);
		views21.label64 = (TextView)view.findViewById(ViewIds.lblCapCI_SMSNum);
		views21.label65 = (TextView)view.findViewById(ViewIds.lblCapCI_FaxNum);
		views21.label66 = (TextView)view.findViewById(ViewIds.lblCapCI_Email);
		views21.label67 = (TextView)view.findViewById(ViewIds.lblCapCI_Address_F);
		views21.label68 = (TextView)view.findViewById(ViewIds.lblCapCI_SMSNum_F);
		views21.label69 = (TextView)view.findViewById(ViewIds.lblCapCI_FaxNum_F);
		views21.label70 = (TextView)view.findViewById(ViewIds.lblCapCI_Email_F);
		// Value labels pair with the captions above: label26 to label35 are the standard client
		// fields, label36 to label46 the *_F ones, label55 to label62 the authorised person, and
		// label71 to label80 the contact fields.
		views21.label26 = (TextView)view.findViewById(ViewIds.lblValCTI_Name);
		views21.label27 = (TextView)view.findViewById(ViewIds.lblValCTI_Birthday);
		TextView emptyValue = (TextView)view.findViewById(ViewIds.lblValCTI_Empty);
		views21.label28 = (TextView)view.findViewById(ViewIds.lblValCTI_PassportID);
		views21.label29 = (TextView)view.findViewById(ViewIds.lblValCTI_IssuedDate);
		views21.label30 = (TextView)view.findViewById(ViewIds.lblValCTI_IssuedPlace);
		views21.label31 = (TextView)view.findViewById(ViewIds.lblValCTI_Address1);
		views21.label32 = (TextView)view.findViewById(ViewIds.lblValCTI_Address2);
		views21.label33 = (TextView)view.findViewById(ViewIds.lblValCTI_MobileNum);
		views21.label34 = (TextView)view.findViewById(ViewIds.lblValCTI_HomeNum);
		views21.label35 = (TextView)view.findViewById(ViewIds.lblValCTI_FaxNum);
		views21.label36 = (TextView)view.findViewById(ViewIds.lblValCTI_Name_F);
		views21.label37 = (TextView)view.findViewById(ViewIds.lblValCTI_CustomerID_F);
		views21.label38 = (TextView)view.findViewById(ViewIds.lblValCTI_Custody_F);
		views21.label39 = (TextView)view.findViewById(ViewIds.lblValCTI_Gender_F);
		views21.label40 = (TextView)view.findViewById(ViewIds.lblValCTI_Birthday_F);
		views21.label41 = (TextView)view.findViewById(ViewIds.lblValCTI_PassportID_F);
		views21.label42 = (TextView)view.findViewById(ViewIds.lblValCTI_Address1_F);
		views21.label43 = (TextView)view.findViewById(ViewIds.lblValCTI_Address2_F);
		views21.label44 = (TextView)view.findViewById(ViewIds.lblValCTI_MobileNum_F);
		views21.label45 = (TextView)view.findViewById(ViewIds.lblValCTI_HomeNum_F);
		views21.label46 = (TextView)view.findViewById(ViewIds.lblValCTI_FaxNum_F);
		views21.label55 = (TextView)view.findViewById(ViewIds.lblValAPI_Name);
		views21.label56 = (TextView)view.findViewById(ViewIds.lblValAPI_Atype);
		TextView emptyAuthValue = (TextView)view.findViewById(ViewIds.lblValAPI_Empty);
		views21.label57 = (TextView)view.findViewById(ViewIds.lblValAPI_PassportID);
		views21.label58 = (TextView)view.findViewById(ViewIds.lblValAPI_IssuedDate);
		views21.label59 = (TextView)view.findViewById(ViewIds.lblValAPI_IssuedPlace);
		views21.label60 = (TextView)view.findViewById(ViewIds.lblValAPI_Address1);
		views21.label61 = (TextView)view.findViewById(ViewIds.lblValAPI_Address2);
		views21.label62 = (TextView)view.findViewById(ViewIds.lblValAPI_MobileNum);
		views21.label71 = (TextView)view.findViewById(ViewIds.lblValCI_Address1);
		views21.label72 = (TextView)view.findViewById(ViewIds.lblValCI_Address2);
		views21.label73 = (TextView)view.findViewById(ViewIds.lblValCI_SMSNum);
		views21.label74 = (TextView)view.findViewById(ViewIds.lblValCI_FaxNum);
		views21.label75 = (TextView)view.findViewById(ViewIds.lblValCI_Email);
		views21.label76 = (TextView)view.findViewById(ViewIds.lblValCI_Address1_F);
		views21.label77 = (TextView)view.findViewById(ViewIds.lblValCI_Address2_F);
		views21.label78 = (TextView)view.findViewById(ViewIds.lblValCI_SMSNum_F);
		views21.label79 = (TextView)view.findViewById(ViewIds.lblValCI_FaxNum_F);
		views21.label80 = (TextView)view.findViewById(ViewIds.lblValCI_Email_F);
		return view;
	}

	/**
	 * Routes a change notification by the runtime type of its source. Record types go to their
	 * bind method with just the changed column, so one update touches one view. SessionState
	 * changes can switch the layout and reload the data.
	 */
	@Override
	public final void onChanged(ObserverRegistry observerregistry, ColumnType columntype)
	{
		// The base class sees every notification first, before any early return.
		super.onChanged(observerregistry, columntype);
		if(observerregistry instanceof MarginClient)
		{
			bindContactInfo(columntype, (MarginClient)observerregistry);
			return;
		}
		if(observerregistry instanceof ClientProfile)
		{
			bindAuthPerson(columntype, (ClientProfile)observerregistry);
			return;
		}
		if(observerregistry instanceof ClientRecord)
		{
			bindClientInfo(columntype, (ClientRecord)observerregistry);
			return;
		}
		if(!(observerregistry instanceof SessionState))
			return;
		else
		{
			SessionState sessionstate = (SessionState)observerregistry;
			// pendingTitle still holds the id shown before this change, so useAltLabels describes
			// the current layout and flag1 the new one. A mismatch switches the scroll views.
			useAltLabels = MarketUtils.isFutureSymbol(pendingTitle);
			boolean flag1 = MarketUtils.isFutureSymbol(connectionState.currClientId);
			if(useAltLabels != flag1)
				updateVisibility();
			// ordinal 8 is the current client id column
			if(columntype.ordinal() != 8)
				return;
			// Adopting the new id before onRefresh2 makes the reload and the reply filter in
			// onItemChosen use it.
			pendingTitle = sessionstate.currClientId;
			onRefresh2();
		}
	}

	/**
	 * Writes one ClientProfile column into its auth-person value view. ColumnType.None, a null
	 * profile and unlisted ordinals return without touching any view. There are no *_F views for
	 * this section, so useAltLabels is not consulted.
	 */
	public final void bindAuthPerson(ColumnType columntype, ClientProfile clientProfile)
	{
		if(columntype != ColumnType.None)
		{
			if(clientProfile == null)
				return;
			else
			{
				StringBuilder stringbuilder;
				TextView view;
				String s;
				int authType;
				int resId;
				// Cases are ColumnType ordinals; 780 binds the name, 782 the document id, 783 the
				// authorisation type, 798 the issue date, 800 the issue place and 801 the mobile
				// number.
				switch(columntype.ordinal())
				{
				default:
					return;

				case 780:
					view = views21.label55;
					s = clientProfile.name.getText(appSettings.language);
					break;

				case 782:
					view = views21.label57;
					s = clientProfile.documentId;
					break;

				case 783:
					view = views21.label56;
					authType = IntEnums.ordinal(clientProfile.aType);
					// An IntEnums.ordinal result of 1 to 4 selects an authorisation-type label. Any other
					// value shows empty text, with Integer.MIN_VALUE marking "no label".
					if(authType == 1)
						resId = StringRes.LBL_AUTHTYPE_WITHDRAW;
					else if(authType == 2)
						resId = StringRes.LBL_AUTHTYPE_OM;
					else if(authType == 3)
						resId = StringRes.LBL_AUTHTYPE_WD_AND_OM;
					else if(authType == 4)
						resId = StringRes.LBL_AUTHTYPE_SBL;
					else
						resId = Integer.MIN_VALUE;
					if(resId == Integer.MIN_VALUE)
						s = "";
					else
						s = MarketUtils.getStringRes(resId);
					break;

				case 798:
					view = views21.label58;
					// The issue date goes through the same Date formatter used for client records.
					s = PriceFormatter.formatDate(QuoteField.Date, clientProfile.issueDate);
					break;

				case 800:
					view = views21.label59;
					s = clientProfile.issuePlace;
					break;

				case 801:
					view = views21.label62;
					s = clientProfile.mobileNum;
					break;

				// Two ordinals share each address line. Each part is kept when g_2.n returns
				// false, and every kept part is followed by a space: address1 "12 Main St" and
				// address2 "Unit 4" give "12 Main St Unit 4 ".
				case 580: 
				case 581: 
					stringbuilder = new StringBuilder();
					if(!g_2.n(clientProfile.address1))
						stringbuilder.append(String.format(Locale.US, "%s ", new Object[] {
							clientProfile.address1
						}));
					if(!g_2.n(clientProfile.address2))
						stringbuilder.append(String.format(Locale.US, "%s ", new Object[] {
							clientProfile.address2
						}));
					view = views21.label60;
					s = stringbuilder.toString();
					break;

				// The second address line joins address3 and address4 in the same way. If both are
				// rejected the label shows a blank text.
				case 582: 
				case 583: 
					StringBuilder stringbuilder1 = new StringBuilder();
					if(!g_2.n(clientProfile.address3))
						stringbuilder1.append(String.format(Locale.US, "%s ", new Object[] {
							clientProfile.address3
						}));
					if(!g_2.n(clientProfile.address4))
						stringbuilder1.append(String.format(Locale.US, "%s ", new Object[] {
							clientProfile.address4
						}));
					view = views21.label61;
					s = stringbuilder1.toString();
					break;
				}
				// Reached only from a matched case, so view and s are always assigned here.
				showMessage(view, s);
				return;
			}
		} else
		{
			return;
		}
	}

	/**
	 * Writes one ClientRecord column into its value view, choosing the *_F view when useAltLabels
	 * is set. Fields with no *_F counterpart, such as issue date and place, always go to the
	 * standard view, and the *_F-only fields go to their *_F view either way.
	 */
	public final void bindClientInfo(ColumnType columntype, ClientRecord clientRecord)
	{
		if(columntype != ColumnType.None)
		{
			if(clientRecord == null)
				return;
			else
			{
				StringBuilder stringbuilder;
				TextView textview;
				String s;
				boolean flag;
				boolean flag1;
				int genderType;
				int resId;
				switch(columntype.ordinal())
				{
				default:
					return;

				case 780:
					// useAltLabels must already match the current client before binding, or the
					// value lands in the hidden layout.
					if(useAltLabels)
						textview = views21.label36;
					else
						textview = views21.label26;
					s = clientRecord.name.getText(appSettings.language);
					break;

				case 782:
					if(useAltLabels)
						textview = views21.label41;
					else
						textview = views21.label28;
					s = clientRecord.documentId;
					break;

				// The record key is shown in the *_F customer-id view whatever the layout.
				case 787:
					textview = views21.label37;
					s = clientRecord.recordKey;
					break;

				// IntEnums.ordinal of clientType 1 gives the male label and 2 the female label.
				// Any other value leaves the gender blank.
				case 797:
					textview = views21.label39;
					genderType = IntEnums.ordinal(clientRecord.clientType);
					if(genderType == 1)
						resId = StringRes.LBL_MALE;
					else if(genderType == 2)
						resId = StringRes.LBL_FEMALE;
					else
						resId = Integer.MIN_VALUE;
					if(resId == Integer.MIN_VALUE)
						s = "";
					else
						s = MarketUtils.getStringRes(resId);
					break;

				case 799:
					if(useAltLabels)
						textview = views21.label40;
					else
						textview = views21.label27;
					s = PriceFormatter.formatDate(QuoteField.Date, clientRecord.birthDate);
					break;

				// Issue date and issue place have only standard views, so they are written there
				// in both layouts.
				case 798:
					textview = views21.label29;
					s = PriceFormatter.formatDate(QuoteField.Date, clientRecord.issueDate);
					break;

				case 800:
					textview = views21.label30;
					s = clientRecord.issuePlace;
					break;

				case 801:
					flag = useAltLabels;
					if(flag)
						textview = views21.label44;
					else
						textview = views21.label33;
					s = clientRecord.mobileNum;
					break;

				case 803:
					flag1 = useAltLabels;
					if(flag1)
						textview = views21.label45;
					else
						textview = views21.label34;
					s = clientRecord.homeNum;
					break;

				case 804:
					if(useAltLabels)
						textview = views21.label46;
					else
						textview = views21.label35;
					s = clientRecord.faxNum;
					break;

				// Same address joining as in bindAuthPerson, written to label42 or label31
				// depending on the layout.
				case 580: 
				case 581: 
					stringbuilder = new StringBuilder();
					if(!g_2.n(clientRecord.address1))
						stringbuilder.append(String.format(Locale.US, "%s ", new Object[] {
							clientRecord.address1
						}));
					if(!g_2.n(clientRecord.address2))
						stringbuilder.append(String.format(Locale.US, "%s ", new Object[] {
							clientRecord.address2
						}));
					if(useAltLabels)
						textview = views21.label42;
					else
						textview = views21.label31;
					s = stringbuilder.toString();
					break;

				case 582: 
				case 583: 
					StringBuilder stringbuilder1 = new StringBuilder();
					if(!g_2.n(clientRecord.address3))
						stringbuilder1.append(String.format(Locale.US, "%s ", new Object[] {
							clientRecord.address3
						}));
					if(!g_2.n(clientRecord.address4))
						stringbuilder1.append(String.format(Locale.US, "%s ", new Object[] {
							clientRecord.address4
						}));
					if(useAltLabels)
						textview = views21.label43;
					else
						textview = views21.label32;
					s = stringbuilder1.toString();
					break;
				}
				showMessage(textview, s);
				return;
			}
		} else
		{
			return;
		}
	}

	/**
	 * Writes one MarginClient column into its contact value view, with the same None, null and
	 * unknown-ordinal early returns as the other binders. SMS, fax, email and both address lines
	 * follow useAltLabels.
	 */
	public final void bindContactInfo(ColumnType columntype, MarginClient marginClient)
	{
		if(columntype != ColumnType.None)
		{
			if(marginClient == null)
				return;
			else
			{
				StringBuilder stringbuilder;
				TextView view;
				String s;
				switch(columntype.ordinal())
				{
				default:
					return;

				// Custody id exists only in the *_F client section, so it is written to label38 in
				// both layouts.
				case 509:
					view = views21.label38;
					s = marginClient.custodyId;
					break;

				case 802:
					if(useAltLabels)
						view = views21.label78;
					else
						view = views21.label73;
					s = marginClient.smsNum;
					break;

				case 804:
					if(useAltLabels)
						view = views21.label79;
					else
						view = views21.label74;
					s = marginClient.faxNum;
					break;

				case 807:
					if(useAltLabels)
						view = views21.label80;
					else
						view = views21.label75;
					s = marginClient.email;
					break;

				// Address lines are joined as in the other binders: each kept part is followed by
				// a space.
				case 580: 
				case 581: 
					stringbuilder = new StringBuilder();
					if(!g_2.n(marginClient.address1))
						stringbuilder.append(String.format(Locale.US, "%s ", new Object[] {
							marginClient.address1
						}));
					if(!g_2.n(marginClient.address2))
						stringbuilder.append(String.format(Locale.US, "%s ", new Object[] {
							marginClient.address2
						}));
					if(useAltLabels)
						view = views21.label76;
					else
						view = views21.label71;
					s = stringbuilder.toString();
					break;

				case 582: 
				case 583: 
					StringBuilder stringbuilder1 = new StringBuilder();
					if(!g_2.n(marginClient.address3))
						stringbuilder1.append(String.format(Locale.US, "%s ", new Object[] {
							marginClient.address3
						}));
					if(!g_2.n(marginClient.address4))
						stringbuilder1.append(String.format(Locale.US, "%s ", new Object[] {
							marginClient.address4
						}));
					if(useAltLabels)
						view = views21.label77;
					else
						view = views21.label72;
					s = stringbuilder1.toString();
					break;
				}
				showMessage(view, s);
				return;
			}
		} else
		{
			return;
		}
	}

	/**
	 * Runs once when the class loads and gives UNSET_TYPE its value of 0.
	 */
	static 
	{
		UNSET_TYPE = 0;
	}
}
