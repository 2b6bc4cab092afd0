/*
 * Drives a test screen for info requests. onAttach captures the activity and shared managers,
 * which later calls need. F1 inflates the layout, routes every listed button and radio to onClick,
 * binds the history list to the shared database columns and fills template-mode defaults. onClick
 * dispatches by view id: request buttons parse comma lists from the fields, news buttons send text
 * through the free info stream and adjust its callback counts, radios reset the fields and the
 * templateMode flag, history buttons use InfoDatabase, and the fid button prints the stream's
 * callback table. G1 closes the shared database.
 */
package app.info;

import protocol.InfoResponse;
import protocol.MessageTypes;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.AppFragment;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.delegate.LayoutRes;
import app.delegate.TouchColorListener;
import resources.ViewIds;
import app.ui2.SwitchTouchListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import app.util.NumberUtils;

import app.stream.FreeInfoStream;

//
// Fragment for testing info requests and viewing the response history
//
public class TestInfoReqFragment extends AppFragment implements View.OnClickListener, PropertyChangeListener {

	public View rootView;
	public Activity activity;

	public DisplaySettings sessionManager;
	public SessionState infoManager;
	public AppBaseDelegate appState;

	public RadioGroup methodGroup, workspaceGroup;
	public EditText typeField, ricNamesField, templateIdsField, fidsField, msgField;
	public EditText rcodeFilter, symbolFilter;
	public TextView fidInUseLabel;

	public ListView historyList;

	/**
	 * Chosen by the method radios and read by the request buttons to pick template ids or fids; it
	 * starts true to match the template radio checked in F1.
	 */
	public boolean templateMode = true;

	// -------------------------------------------------------------------------
	//
	// Android UI lifecycle
	//
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Fields stay null when the context is not an Activity, and every later use of activity,
		// infoManager or appState depends on this capture.
		if (activity instanceof Activity) {
			this.activity = (Activity) activity;
			this.sessionManager = DisplaySettings.getInstance();
			this.infoManager = SessionState.getInstance();
			this.appState = (AppBaseDelegate) AppBaseDelegate.appContext;
		}
	}

	/**
	 * getInstance opens a database if none is held, then both handles are closed; clearing the
	 * static instance makes the next getInstance reopen instead of returning the closed one.
	 */
	@Override
	public void G1() {
		InfoDatabase db = InfoDatabase.getInstance(activity);
		if (db.database != null) {
			db.database.close();
		}
		if (db.helper != null) {
			db.helper.close();
		}

		InfoDatabase.instance = null;
		E = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("AFE:TestInfoReqFragment", "onResume()");
	}

	// -------------------------------------------------------------------------
	//
	// UI lifecycle
	//
	@Override
	public View F1(LayoutInflater inflater, ViewGroup container) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(LayoutRes.test_info_req, container, false);
		this.rootView = v;

		// Every id here gets this fragment as click listener, so onClick must handle each one; an
		// id missing from the layout makes findViewById return null and the setOnClickListener
		// call below throw.
		int[] buttons = {
			ViewIds.btn_Req,
			ViewIds.btn_Unreq,
			ViewIds.btn_SendReqMsg,
			ViewIds.btn_ReqNews,
			ViewIds.btn_UnreqNews,
			ViewIds.btn_ClearMsgHistory,
			ViewIds.btn_RefreshHistory,
			ViewIds.btn_RetrieveFidInUse,
			
			ViewIds.radio_ReqFid,
			ViewIds.radio_ReqTemplate,
			ViewIds.radio_ReqQuote,
			ViewIds.radio_ReqMyQuote,
			ViewIds.radio_ReqTopRanking,
			ViewIds.radio_ReqFuture,
			ViewIds.radio_ReqIndex,
			ViewIds.radio_ReqChart
		};

		for (int id : buttons) {
			View btn = v.findViewById(id);
			btn.setOnClickListener(this);
		}

		methodGroup = (RadioGroup) v.findViewById(ViewIds.radioGroup_ReqMethod);
		workspaceGroup = (RadioGroup) v.findViewById(ViewIds.radioGroup_ReqWorkspace);

		typeField = (EditText) v.findViewById(ViewIds.txt_ReqType);
		ricNamesField = (EditText) v.findViewById(ViewIds.txt_ReqRicNames);
		templateIdsField = (EditText) v.findViewById(ViewIds.txt_ReqTemplateIDs);
		fidsField = (EditText) v.findViewById(ViewIds.txt_ReqFids);
		msgField = (EditText) v.findViewById(ViewIds.txt_ReqMsg);

		fidInUseLabel = (TextView) v.findViewById(ViewIds.lbl_FidInUse);

		rcodeFilter = (EditText) v.findViewById(ViewIds.txt_RCodeFilter);
		symbolFilter = (EditText) v.findViewById(ViewIds.txt_SymbolFilter);
		historyList = (ListView) v.findViewById(ViewIds.list_MsgHistory);

		// bind list adapter for the message history
		String[] columnNames = new String[] { "RCode", "Symbol", "Raw" };
		// Position matters: the adapter writes columnNames[i] into viewIds[i], and the names must
		// match the infoResponse table columns.
		int[] viewIds = new int[] {
				ViewIds.history_item_rcode,
				ViewIds.history_item_symbol,
				ViewIds.history_item_raw
		};
		InfoHistoryAdapter adapter = new InfoHistoryAdapter(activity,
			LayoutRes.test_info_req_history_item, columnNames, viewIds);
		historyList.setAdapter(adapter);

		v.setOnTouchListener(new TouchColorListener(2, this));
		historyList.setOnTouchListener(new SwitchTouchListener(3, this));

		// RadioGroup.check changes the selection without calling onClick, so templateMode keeps
		// its initial true and the fields are filled by hand to match.
		this.methodGroup.check(ViewIds.radio_ReqTemplate);
		this.workspaceGroup.check(ViewIds.radio_ReqQuote);

		this.typeField.setText("B10");
		this.ricNamesField.setText("5.HK");
		this.templateIdsField.setText("66");
		this.fidsField.setText("304");

		return v;
	}

	/**
	 * Returns null for null or empty input, otherwise the comma-separated pieces with empty ones
	 * dropped and no trimming, so "5.HK,,1.HK" gives [5.HK, 1.HK] and " 1.HK" keeps its space.
	 */
	public static ArrayList parseStringList(String s) {
		if (!(s != null && s.length() > 0)) {
			return null;
		}
		ArrayList a = new ArrayList();
		String[] parts = s.split(",");
		for (String p : parts) {
			if (p != null && p.length() > 0) {
				a.add(p);
			}
		}
		return a;
	}

	/**
	 * Returns null for null or empty input; each comma piece is parsed by NumberUtils.parseInt and
	 * any result equal to 0 is dropped, so a requested value of 0 never reaches the list.
	 */
	public static ArrayList parseIntList(String s) {
		if (!(s != null && s.length() > 0)) {
			return null;
		}
		ArrayList a = new ArrayList();
		String[] parts = s.split(",");
		for (String p : parts) {
			Integer n = NumberUtils.parseInt(0, p, false);
			if (n.intValue() != 0) {
				a.add(n);
			}
		}
		return a;
	}

	/**
	 * Only one branch runs per click, chosen by the clicked view's id.
	 */
	@Override
	public void onClick(View v ) {
		int id = v.getId();
		// Template mode pairs every template id with every symbol; fid mode maps each symbol to
		// the same fids list instance, so changing one entry's list changes them all.
		if (id == ViewIds.btn_Req) {
			String type = this.typeField.getText().toString();
			ArrayList<String> ricNames = parseStringList(this.ricNamesField.getText().toString());
			if (ricNames != null && ricNames.size() > 0) {
				if (this.templateMode) {
					ArrayList<Integer> templateIds = parseIntList(this.templateIdsField.getText().toString());
					if (templateIds != null) {
						for (Integer templateId: templateIds) {
							for (String ricName: ricNames) {
							}
						}
					}
				}
				else {
					ArrayList<Integer> fids = parseIntList(this.fidsField.getText().toString());
					if (fids != null && fids.size() > 0) {
						HashMap<String, ArrayList<Integer>> reqTarget = new HashMap<String, ArrayList<Integer>>();
						for (String ricName: ricNames) {
							reqTarget.put(ricName, fids);
						}
					}
				}
			}
		}
		else if (id == ViewIds.btn_Unreq) {
			ArrayList<String> ricNames = parseStringList(this.ricNamesField.getText().toString());
			if (ricNames != null && ricNames.size() > 0) {
				if (this.templateMode) {
					ArrayList<Integer> templateIds = parseIntList(this.templateIdsField.getText().toString());
					if (templateIds != null) {
						for (Integer templateId: templateIds) {
						}
					}
				}
				else {
					ArrayList<Integer> fids = parseIntList(this.fidsField.getText().toString());
					if (fids != null && fids.size() > 0) {
						HashMap<String, ArrayList<Integer>> reqTarget = new HashMap<String, ArrayList<Integer>>();
						for (String ricName: ricNames) {
							reqTarget.put(ricName, fids);
						}
					}
				}
			}
		}
		else if (id == ViewIds.btn_SendReqMsg) {
			String payload = this.msgField.getText().toString();
		}
		else if (id == ViewIds.btn_ReqNews) {
			// send news request message
			FreeInfoStream stream = this.appState.networkManager.freeInfoStream;
			if (stream != null) {
				// Formats "%s=%d,%s%s" with C7, 100, an empty string and CRLF, which yields
				// "C7=100,\r\n".
				String msg = String.format(Locale.US, "%s=%d,%s%s", "C7", Integer.valueOf(100), "", "\r\n");
				if (stream.client != null) {
					// The count for "Headline-0" is raised only when a client exists, so it is
					// never raised without the message also being sent.
					ArrayList types = new ArrayList(Arrays.asList(new Integer[] { Integer.valueOf(MessageTypes.News.alertId) }));
					stream.callbacks.incrementCount("Headline-0", types);
					stream.client.sendText(msg);
				}
			}
		}
		else if (id == ViewIds.btn_UnreqNews) {
			// cancel news request
			FreeInfoStream stream = this.appState.networkManager.freeInfoStream;
			if (stream != null && stream.client != null) {
				// Clears the counts under the same "Headline-0" key the news request raised before
				// sending the cancel text.
				stream.callbacks.clearCounts("Headline-0");
				stream.client.sendText("C8\r\n");
			}
		}
		else if (id == ViewIds.radio_ReqFid) {
			// The two method radios switch templateMode and the type code together: fid mode uses
			// C1, template mode uses B10.
			this.templateMode = false;
			this.typeField.setText("C1");
		}
		else if (id == ViewIds.radio_ReqTemplate) {
			this.templateMode = true;
			this.typeField.setText("B10");
		}
		else if (id == ViewIds.radio_ReqQuote) {
			// quote workspace defaults
			this.methodGroup.check(ViewIds.radio_ReqTemplate);
			this.templateMode = true;
			this.typeField.setText("B10");
			this.ricNamesField.setText("5.HK");
			this.templateIdsField.setText("66");
		}
		else if (id == ViewIds.radio_ReqMyQuote) {
			// myquote workspace defaults
			this.methodGroup.check(ViewIds.radio_ReqTemplate);
			// Unlike the quote workspace, this leaves the symbol field as the user typed it.
			this.templateMode = true;
			this.typeField.setText("B10");
			this.templateIdsField.setText("64");
		}
		else if (id == ViewIds.radio_ReqTopRanking) {
			// top ranking workspace defaults
			this.methodGroup.check(ViewIds.radio_ReqTemplate);
			this.templateMode = true;
			this.typeField.setText("L10");
			this.ricNamesField.setText(".PGST.HK");
			this.templateIdsField.setText("64");
		}
		else if (id == ViewIds.radio_ReqFuture) {
		}
		else if (id == ViewIds.radio_ReqIndex) {
			// index workspace defaults
			this.methodGroup.check(ViewIds.radio_ReqTemplate);
			this.templateMode = true;
			this.typeField.setText("L10");
			this.templateIdsField.setText("65");
		}
		else if (id == ViewIds.radio_ReqChart) {
		}
		else if (id == ViewIds.btn_ClearMsgHistory) {
			// clear history
			InfoDatabase db = InfoDatabase.getInstance(this.activity);
			try {
				// A null where-clause deletes every row; an SQLiteException is printed and
				// otherwise ignored, so the table may stay as it was.
				db.database.delete("infoResponse", null, null);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		else if (id == ViewIds.btn_RefreshHistory) {
			String rcode = this.rcodeFilter.getText().toString();
			String symbol = this.symbolFilter.getText().toString();
		}
		else if (id == ViewIds.btn_RetrieveFidInUse) {
			// retrieve fid in use
			FreeInfoStream stream = this.appState.networkManager.freeInfoStream;
			// Stays empty when there is no stream or no callbacks, so the label is then cleared to
			// an empty string.
			Hashtable<String, String> filtered = new Hashtable<String, String>();
			if (stream != null && stream.callbacks != null) {
				Hashtable<String, Hashtable<Integer, Integer>> source =
						(Hashtable<String, Hashtable<Integer, Integer>>) stream.callbacks.delegate;
				// Hashtable methods lock the table itself, so holding its monitor keeps other
				// threads from changing it while the entries are iterated.
				synchronized (source) {
					for (Map.Entry<String, Hashtable<Integer, Integer>> p : source.entrySet()) {
						ArrayList<String> fidstr = new ArrayList<String>();
						for (Map.Entry<Integer, Integer> q : p.getValue().entrySet()) {
							// Each inner entry becomes "key(value)", for example key 304 with
							// value 2 gives "304(2)", and NumberUtils.join combines them with ",".
							fidstr.add(String.format(Locale.US, "%s(%s)", q.getKey().toString(), q.getValue().toString()));
						}
						String fields = NumberUtils.join(",", fidstr);
						filtered.put(p.getKey(), fields);
					}
				}
			}

			String toWrite = "";
			// One line per symbol such as "5.HK=304(2)"; order follows Hashtable iteration, not
			// insertion or sort order.
			for (String symbol : filtered.keySet()) {
				String s = filtered.get(symbol);
				toWrite = toWrite + symbol + "=" + s + "\n";
			}
			this.fidInUseLabel.setText(toWrite);
		}
	}

	// -------------------------------------------------------------------------
	//
	// JavaBean PropertyChangeListener override
	//
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Acts only on "infoRawResponse" events whose source is the SessionState captured in
		// onAttach; the new value must be an InfoResponse or the cast throws.
		String property = evt.getPropertyName();
		if (evt.getSource().equals(this.infoManager)) {
			if (property.equals("infoRawResponse")) {
				InfoResponse row = (InfoResponse) evt.getNewValue();
				String rcode = this.rcodeFilter.getText().toString();
				String symbol = this.symbolFilter.getText().toString();
			}
		}
	}
}
