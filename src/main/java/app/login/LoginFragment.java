/*
 * Runs a login screen. F1 inflates the layout, wires the buttons to onClick and captures the
 * fields and labels; onViewCreated then clears the credential fields and picks the quote detail to
 * follow. onClick maps each button id to a login, logout or trade-stream call on
 * session.networkManager, and an unlisted id resets the form. propertyChange turns session and
 * quote events into tasks posted to the UI thread. onAttach must receive an Activity context,
 * because the stores and session it fetches are used later without checks.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.cell.LoginState;
import app.cell.UiActionTask;
import app.cell.UiDateTask;
import app.delegate.AppBaseDelegate;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.quote3.Quote2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

public class LoginFragment extends androidx.fragment.app.AppFragment
		implements View.OnClickListener,  PropertyChangeListener {


	/// MEMBERS

	public AppBaseDelegate		session;
	public DisplaySettings		accountService;
	public SessionState		tradingSession;
	public MarketDataStore		profileStore;
	public BrokerDataCache		quoteService;


	public Activity 		activity;
	public Quote2        seriesPrimary, seriesHk;


	//// UI ELEMENTS

	public View	rootView;

	public EditText		loginIdField, loginPasswordField;
	public EditText		tradeIdField, tradePasswordField;

	public TextView clockLabel;
	public TextView seckeyLabel;
	public TextView nominalLabel;



	/// OPS

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		// For any other context, every service field stays null.
		if (context instanceof Activity) {
			activity = (Activity) context;
			accountService = DisplaySettings.getInstance();
			tradingSession = SessionState.getInstance();
			session = (AppBaseDelegate) AppBaseDelegate.appContext;
			profileStore = MarketDataStore.getInstance();
			quoteService = BrokerDataCache.getInstance();
		}

	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {

		// Relies on F1 having run first, since F1 assigns these fields.
		loginIdField.setText("");
		loginPasswordField.setText("");
		tradeIdField.setText("");
		tradePasswordField.setText("");

		// Both fields hold the same object, so its events are matched by the seriesHk branch of
		// propertyChange.
		seriesHk = seriesPrimary = profileStore.getOrCreateDetail("5.HK", true);
	}

	@Override
	public final void onClick(View c){
		int id = c.getId();
		if(id == ViewIds.btn_loginInfoApp) {
			loginIdField.getText().toString();
			loginPasswordField.getText().toString();
		}

		else if(id == ViewIds.btn_logoutInfoApp) {
			// The app and stream info logout buttons both end in logoutInfo.
			session.networkManager.logoutInfo();
		}

		else if(id == ViewIds.btn_loginInfoWeb || id == ViewIds.btn_logoutInfoWeb
				|| id == ViewIds.btn_loginInfoStream){
			// nothing to do for these buttons
		}

		else if(id == ViewIds.btn_logoutInfoStream) {
			session.networkManager.logoutInfo();
		}

		else if(id == ViewIds.btn_loginTradeStream) {
			tradeIdField.getText().toString();
			tradePasswordField.getText().toString();
			session.networkManager.startTradeStream();
		}
		else if(id == ViewIds.btn_logoutTradeStream) {
			session.networkManager.stopTradeStream(false);
		}

		else if(id == ViewIds.btn_loginTrade) {
			// Credentials go as plain strings from the trade fields, with null as the third
			// argument.
			session.networkManager.login(tradeIdField.getText().toString(),tradePasswordField.getText().toString(),null);
		}
		else if(id == ViewIds.btn_logoutTrade) {
			session.networkManager.logout();
		}
		else{ ///RESET FORM
			// Reached by any id not listed above, which includes btn_loginUser1 to btn_loginUser3
			// wired in F1.
			loginIdField.setText("");
			loginPasswordField.setText("");
			tradeIdField.setText("");
			tradePasswordField.setText("");
		}
	}

	@Override
	public final void propertyChange(PropertyChangeEvent e) {
		String propName = e.getPropertyName();
		Object source = e.getSource();

		// The source is compared with equals, first against the session object, then against the
		// followed quote; infoServerDate events are accepted and ignored.
		if( source.equals(tradingSession)){
			if(propName.equals("infoSeckey")) {
				String newValue = (String) e.getNewValue();
				// runOnUiThread hands the task to the UI thread, where views may be changed; the
				// number is passed along with the fragment and value as is.
				activity.runOnUiThread(
						new LoginState(this, newValue, 10));
			} else if(propName.equals("infoServerTime")){
				Date newValue = (Date) e.getNewValue();
				activity.runOnUiThread(
					new UiDateTask( this, newValue, 8 ));
			} else if(propName.equals("infoServerDate")) {

			}
		}
		else if(seriesHk!=null &&  source.equals(seriesHk)){
			// Only reached once seriesHk is set in onViewCreated; quote events before that are
			// dropped.
			if(propName.equals("nominal")) {
				Double newValue = (Double) e.getNewValue();

				activity.runOnUiThread(new UiActionTask(
						this,
						newValue, 14 ));
			}
		}
	}



	@Override
	public final void E1(Bundle savedInstanceState) {

		super.E1(savedInstanceState);
	}

	@Override
	public final View F1(
			LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the inflated view is returned without being added to
		// container.
		rootView = inflater.inflate(LayoutRes.test_login, container, false);

////// View LOOKUP ///////////////////
		int[] buttonIds = new int[]{ViewIds.btn_loginInfoApp, ViewIds.btn_loginInfoWeb, ViewIds.btn_loginInfoStream
				, ViewIds.btn_logoutInfoApp,   ViewIds.btn_logoutInfoWeb, ViewIds.btn_logoutInfoStream
				, ViewIds.btn_loginTrade,      ViewIds.btn_logoutTrade, ViewIds.btn_loginTradeStream, ViewIds.btn_logoutTradeStream
				, ViewIds.btn_loginUser1, ViewIds.btn_loginUser2, ViewIds.btn_loginUser3};
		View b1 = null;
		for (int id : buttonIds) {
			// Every id in buttonIds must exist in the layout, or setOnClickListener fails on a
			// null view.
			b1 = rootView.findViewById(id);
			b1.setOnClickListener(this);
		}

		loginIdField = (EditText) rootView.findViewById(ViewIds.txt_LoginID);
		loginPasswordField = (EditText) rootView.findViewById(ViewIds.txt_LoginPassword);
		tradeIdField = (EditText) rootView.findViewById(ViewIds.txt_LoginTradeID);
		tradePasswordField = (EditText) rootView.findViewById(ViewIds.txt_LoginTradePassword);

		clockLabel = (TextView) rootView.findViewById(ViewIds.lbl_Clock);
		seckeyLabel = (TextView) rootView.findViewById(ViewIds.lbl_Seckey);
		TextView lbl_Open = (TextView) rootView.findViewById(ViewIds.lbl_Open);
		TextView 	lbl_High = (TextView) rootView.findViewById(ViewIds.lbl_High);
		TextView 	lbl_Low = (TextView) rootView.findViewById(ViewIds.lbl_Low);
		TextView lbl_PrevClose = (TextView) rootView.findViewById(ViewIds.lbl_PrevClose);
		nominalLabel = (TextView) rootView.findViewById(ViewIds.lbl_Norminal);

		return rootView;
	}



	@Override
	public final void G1() {
		// G1, H1, I1, L1 and O1 each only set the inherited E field to true.
		E = true;
	}

	@Override
	public final void H1() {
		E = true;
	}

	@Override
	public final void I1() {
		E = true;
	}

	@Override
	public final void L1() {
		E = true;
	}

	@Override
	public final void O1() {
		E = true;
	}

}
