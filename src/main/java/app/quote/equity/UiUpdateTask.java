/*
 * A Runnable that carries a target, a Serializable value and an extra object, and performs one of
 * four UI updates chosen by kind when run. Each case casts those three objects to the types it
 * expects, so the caller must pass matching objects for the kind, or run fails with a
 * ClassCastException. Kinds 0 to 2 set texts on a fragment's or row's views. Any other kind
 * replaces a broker adapter's two lists and notifies it.
 */
package app.quote.equity;

import android.support.v4.media.session.g_2;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.ViewStyle;
import app.brokers.BrokerListAdapter;
import app.delegate.ColorKey;
import app.equity.hk.PanelHolder;
import app.login3.LoginFragment;
import app.orderqueue.OrderQueueRowView;
import app.quote.list.RowViews;
import app.quote3.Quote;
import app.workspace.WorkspaceFragment;

import java.io.Serializable;
import java.util.ArrayList;

public final class UiUpdateTask implements Runnable {
	
	public final Object target;
	public final Serializable value;
	public final Object extra;
	
	public final int kind;
	
	public UiUpdateTask(Object context, Serializable info, Object row, int action) {
		this.kind = action;
		this.target = context;
		this.value = info;
		this.extra = row;
	}
	
	@Override
	public final void run() {
		switch (this.kind) {
		
		case 0: {
			EquityUsFragment frag = (EquityUsFragment) target;
			String title = (String) value;
			String quote = (String) extra;
			
			// With popup navigation on, both title views also get the section text color and side
			// drawables: the same setting for the first two slots, nothing in the third, and the
			// down-arrow image in the last.
			if (WorkspaceFragment.sUsePopupNavigation) {
				PanelHolder vh = frag.views8;
				int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SECTION);
				int drawableId1 = MarketUtils.getSettingIndex(35);
				int drawableId2 = MarketUtils.getSettingIndex(35);
				int drawableId3 = MarketUtils.getThemeResourceId(ColorKey.IMG_ARROW_DOWN_N);
				
				if (vh.titleText != null) {
					vh.titleText.setTextColor(textColor);
					g_2.setSideDrawables(vh.titleText, drawableId1, drawableId2, 0, drawableId3);
				}
				if (vh.subtitleText != null) {
					vh.subtitleText.setTextColor(textColor);
					g_2.setSideDrawables(vh.subtitleText, drawableId1, drawableId2, 0, drawableId3);
				}
			}
			
			final TextView titleTv = frag.views8.titleText;
			if (titleTv != null) titleTv.setText(title);
			final TextView quoteTv = frag.views8.subtitleText;
			if (quoteTv != null) quoteTv.setText(quote);
			break;
		}
		
		case 1: {
			LoginFragment frag = (LoginFragment) target;
			String userId = (String) value;
			String password = (String) extra;
			
			// A null user id or password is written as an empty field.
			if (frag.viewHolder.userIdField != null) {
				((EditText) frag.viewHolder.userIdField).setText((userId == null) ? "" : userId);
			}
			if (frag.viewHolder.passwordField != null) {
				((EditText) frag.viewHolder.passwordField).setText((password == null) ? "" : password);
			}
			break;
		}
		
		case 2: {
			OrderQueueRowView frag = (OrderQueueRowView) target;
			String info = (String) value;
			Quote quote = (Quote) extra;
			
			RowViews holder = frag.columns;
			
			if (holder.otherView != null) {
				((TextView) holder.otherView).setText(info);
				// The text is styled from the quote's seq and the row's needsRefresh flag.
				ColorStyler.applyStyleToView((TextView) holder.otherView, ViewStyle.ValSub, quote.seq, frag.needsRefresh);
			}
			break;
		}
		
		default: {
			BrokerListAdapter adapter = (BrokerListAdapter) this.target;
			ArrayList brokerData = (ArrayList) this.value;
			ArrayList allChars = (ArrayList) this.extra;
			
			// Both lists are cleared before refilling so the adapter holds exactly the new data
			// when notifyDataSetChanged redraws.
			adapter.brokers.clear();
			adapter.altRows.clear();
			
			adapter.brokers.addAll(brokerData);
			adapter.altRows.addAll(allChars);
			adapter.notifyDataSetChanged();
			break;
		}
		}
	}
}
