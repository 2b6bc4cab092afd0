/*
 * Packages one styling pass for a CustEditText as a Runnable, with every input fixed in final
 * fields by the constructor so the pass can run later. An enabled field gets its normal background
 * and the given placeholder in the theme's default gray. A disabled one gets the action
 * background, the localized required label and an opaque red placeholder.
 */
package melbelio;

import android.graphics.Color;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Applies background and placeholder styling to a {@link CustEditText}, depending on whether
 * it is enabled or marked as required.
 */
public final class EditTextStyler implements Runnable {

	public final int _mode;
	public final WorkspaceFragment _context;
	public final CustEditText _target;
	public final boolean _enabled;
	public final int _backgroundRes;
	public final int _actionBackgroundRes;
	public final int _inputBackgroundRes;
	public final String _placeholderText;

	public EditTextStyler(WorkspaceFragment context, CustEditText target, boolean enabled,
						  int backgroundRes, int actionBackgroundRes, int inputBackgroundRes,
						  String placeholderText, int mode) {
		_mode = mode;
		_context = context;
		_target = target;
		_enabled = enabled;
		_backgroundRes = backgroundRes;
		_actionBackgroundRes = actionBackgroundRes;
		_inputBackgroundRes = inputBackgroundRes;
		_placeholderText = placeholderText;
	}

	@Override
	public void run() {
		switch (_mode) {
			case 0:
				// Only mode 0 tolerates a missing target
				if (_target != null) {
					_target.setBackgroundResource(_enabled ? _backgroundRes : _actionBackgroundRes);
					// The highlight background is the same in both states; only the normal
					// background, placeholder text and placeholder color depend on _enabled.
					_target.setBackgroundHighlightResource(_inputBackgroundRes);
					_target.setPlaceHolder(_enabled ? _placeholderText : MarketUtils.getStringRes(StringRes.LBL_REQUIRED));
					_target.setPlaceHolderColor(_enabled ? MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
				}
				break;
			// Any mode other than 0 runs the same four calls without a null check, so a null
			// _target throws NullPointerException here.
			default:
				_target.setBackgroundResource(_enabled ? _backgroundRes : _actionBackgroundRes);
				_target.setBackgroundHighlightResource(_inputBackgroundRes);
				_target.setPlaceHolder(_enabled ? _placeholderText : MarketUtils.getStringRes(StringRes.LBL_REQUIRED));
				_target.setPlaceHolderColor(_enabled ? MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
				break;
		}
	}

}
