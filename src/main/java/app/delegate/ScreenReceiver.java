package app.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.cache.SessionState;
import app.types.ColumnType;

/**
 * Hears the screen go off and on (AppBaseDelegate.onCreate registers it at run time, onTerminate
 * removes it). When the screen goes off and the user chose to clear the trade PIN on lock
 * ("IsClearTradePWOnLock", kept in SessionState.isConnectedFlag), the PIN entered this session is
 * dropped, so it is asked for again after the phone is unlocked.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    public final AppBaseDelegate owner;

    public ScreenReceiver(AppBaseDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        SessionState session = this.owner.sessionState;
        if (session == null || !session.clearTradePinOnLock) {
            return;
        }
        session.tradePin = null;
        if (session.tradePinSet) {
            session.tradePinSet = false;
            session.notifyListeners(ColumnType.IsSetTradePIN);
        }
    }
}
