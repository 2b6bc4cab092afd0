/*
 * Runs one of four view updates picked by the action code, casting target to the type that branch
 * expects and using flag as the on/off switch. A target of the wrong type throws
 * ClassCastException. Codes 0, 1 and 2 have their own branches, and any other code is handled as a
 * RightSubExerciseFragment.
 */
package app.bratalia;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.velvobex.PendingTransactionFragment;
import app.rightsub2.RightSubExerciseFragment;
import app.settings.ui.GalraTixFragment;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class ActionRunner implements Runnable {
	private final static int UCPriceChgViewV2_setPriceChgVisble = 0;
	private final static int GalraTixFragment_updateGalraTix= 1;
	private final static int PendingTransactionFragment_delegate= 2;
	public final int action;
	public final Object target;
	public final boolean flag;

	public ActionRunner( Object object, boolean flag, int action) {
		this. action = action;
		this. target = object;
		this. flag = flag;
	}

	@Override
	public void run() {
		switch (action) {
			case UCPriceChgViewV2_setPriceChgVisble:{
				UCPriceChgViewV2 view = (UCPriceChgViewV2) target;
				// Returns early when there is no holder or when enabled already equals flag, so
				// repeating a call changes nothing.
				if (view.holder == null || view.enabled == flag) {
					return;
				}
				view.enabled = flag;
				if (view.holder.view2 != null) {
					view.holder.view2.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
				}
				return;
			}
			// When views exist, flag true shows d and hides b and c, and flag false does the
			// opposite; c then gets the primary text in the app language.
			case GalraTixFragment_updateGalraTix:{
				GalraTixFragment target = (GalraTixFragment) this.target;
				if (target.views == null) {
					return;
				}
				((TextView) target.views.b).setVisibility(flag?View.INVISIBLE:View.VISIBLE);
				((TextView) target.views.c).setVisibility(flag?View.INVISIBLE:View.VISIBLE);
				((TextView) target.views.d).setVisibility(flag?View.VISIBLE:View.INVISIBLE);
				TextView label = (TextView) target.views.c;
				String text = target.userSettings.primaryTexts.getText(target.appController.language);
				if (label != null) {
					label.setText(text);
				}
				return;
			}
			case PendingTransactionFragment_delegate:{
				PendingTransactionFragment target = (PendingTransactionFragment) this.target;
				RelativeLayout view = (RelativeLayout)target.viewHolder.labelView;
				if (view != null) {
					// Uses GONE rather than INVISIBLE, so a hidden label gives up its layout
					// space.
					view.setVisibility(flag ? View.VISIBLE : View.GONE);
				}
				return;
			}
			default:{
				RightSubExerciseFragment target = (RightSubExerciseFragment) this.target;
				if (target.views.input != null) {
					// All four views are enabled only when flag and isAllowRightSub are both true;
					// flag true with isAllowRightSub false disables them.
					target.views.input.setEnabled(flag && target.isAllowRightSub);
				}
				if (target.views.addButton != null) {
					target.views.addButton.setEnabled(flag && target.isAllowRightSub);
				}
				if (target.views.frameContainer != null) {
					target.views.frameContainer.setEnabled(flag && target.isAllowRightSub);
				}
				if (target.views.divider != null) {
					target.views.divider.setEnabled(flag && target.isAllowRightSub);
				}
				return;
			}
		}
	}
}
