/*
 * Hosts a UCGalraTixView plus remark and exceed-limit labels, and keeps them in step with two
 * sources. It follows language and theme changes from DisplaySettings and the IsExceedLimit column
 * of the session's PositionTracker. onAttach picks up the singletons. onStart and onStop register
 * and unregister with DisplaySettings, while onResume and onPause do the same with the tracker.
 * onChanged routes each notification to UI-thread work through the activity.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.biometric.CryptoObjectOrViews;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.ViewAction;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.quote3.PositionTracker;
import app.bratalia.ActionRunner;
import app.ui.update.UpdateRunnable;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GalraTixFragment extends NestedFragment implements DataObserver, PropertyChangeListener {
	public PositionTracker quoteModel;
	public SessionState userSettings;
	public DisplaySettings appController;
	public Activity activity;
	/**
	 * Slot a holds the gauge view, b and c the remark title and remark, d the exceed-limit label.
	 */
	public final CryptoObjectOrViews views = new CryptoObjectOrViews();
	
	@Override
	public void onPause() {
		super.onPause();
		// Undoes the tracker registration made in onResume.
		if (quoteModel != null) {
			quoteModel.unregister(this, ColumnType.IsExceedLimit);
			quoteModel = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// appController is set only in onAttach when the context is an Activity; otherwise this
		// call throws NullPointerException.
		appController.register(this, ColumnType.CurrLang);
		appController.register(this, ColumnType.CurrTheme);
	}
	
	@Override
	public void onChanged(ObserverRegistry dataModel, ColumnType field) {
		if (dataModel instanceof DisplaySettings) {
            switch (field) {
			case CurrLang: 
				Language language = ((DisplaySettings)dataModel).language;
				// The language refresh is forwarded to the gauge view only once the view and its
				// inner views exist.
				if (views.a != null && ((UCGalraTixView)views.a).views != null) {
					((UCGalraTixView)views.a).runOnUi(new ViewAction(11, (UCGalraTixView)views.a));
				}
				if (activity != null) {
					activity.runOnUiThread(new UpdateRunnable(19, this));
			    }
				break;
			case CurrTheme: 
				Theme theme = ((DisplaySettings)dataModel).theme;
				if (views.a != null) {
					((UCGalraTixView)views.a).setHighlighted(true);
				}
				if (activity != null) {
					activity.runOnUiThread(new androidx.activity.DeferredUiStep(20, this));
			    }
				break;
			default:
				break;
			}
		} 
		else if (dataModel instanceof PositionTracker) {
			switch(field) {
			// Tracker notifications only trigger the exceed-limit refresh.
			case IsExceedLimit: 
				refreshExceedState(); 
				break;
			default: break;
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// activity, appController and userSettings stay null when the context is not an Activity.
		if (activity instanceof Activity) {
			this.activity = (Activity)activity;
			appController = DisplaySettings.getInstance();
			userSettings = SessionState.getInstance();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View par = inflater.inflate(LayoutRes.quote_meter_view_ctrl, container, false);
		views.a = (UCGalraTixView)par.findViewById(ViewIds.galraTixView);
		views.b = (TextView)par.findViewById(ViewIds.lbl_RemarkTitle);
		views.c = (TextView)par.findViewById(ViewIds.lbl_Remark);
		views.d = (TextView)par.findViewById(ViewIds.lbl_ExceedLimit);
		return par;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (views.a != null) {
			((UCGalraTixView)views.a).load(userSettings.positionTracker, userSettings.needChargeQuote);
		}
		PositionTracker m = userSettings.positionTracker;
		// Drops any old tracker before registering with the current one, so at most one tracker
		// notifies this fragment; a session with no tracker leaves quoteModel null.
		if (quoteModel != null) {
			quoteModel.unregister(this, ColumnType.IsExceedLimit);
			quoteModel = null;
		}
		if (m != null) {
			quoteModel = m;
			m.register(this, ColumnType.IsExceedLimit);
		}
		// Runs after the swap so the label reflects the tracker just registered.
		refreshExceedState();
		if (views.a != null) {
			((UCGalraTixView)views.a).setHighlighted(true);
			((UCGalraTixView)views.a).refreshAll();
		}
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		// Undoes the registrations made in onStart. Keep both column lists identical so no
		// listener stays registered after the fragment stops.
		appController.unregister(this, ColumnType.CurrLang);
        appController.unregister(this, ColumnType.CurrTheme);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * With no tracker the state defaults to exceeded. For example, quoteModel null hands true to
	 * ActionRunner; a tracker with isExceedLimit false hands false.
	 */
	public void refreshExceedState() {
		boolean isExceedLimit = true;
		PositionTracker m = quoteModel;
		if (m != null) {
			isExceedLimit = m.isExceedLimit;
		}
		
		final Activity act = activity;
		if (act != null) {
			// Without an attached activity nothing is posted and the label is not updated.
			act.runOnUiThread(new ActionRunner(this, isExceedLimit, 1));
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		event.getPropertyName();
		Object m = event.getSource();
		if (quoteModel != null) {
			if (m.equals(quoteModel)) {
				return;
			}
		}
		
	}
}
