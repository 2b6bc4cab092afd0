/*
 * Fills one LoginParams, for the user id given at construction, from the child texts of a UserPref
 * element. The object is created at the UserPref start tag only when g_2.n(userId) is false;
 * otherwise every text is ignored and valid ends false. Flags become true only for the exact text
 * "1". Numbers and enums are parsed with defaults passed in each case.
 */
package app.config;

import android.support.v4.media.session.g_2;
import app.types.Theme;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.language.Language;
import app.model3.LoginParams;
import java.util.HashMap;

public final class UserPrefParser extends BaseFeedHandler {

	public LoginParams userPref = null;
	public String userId = null;

	public UserPrefParser(String userId) {
		this.userId = userId;
	}

	@Override
	public final void onStartElement(String localName, HashMap attributes) {
		switch (localName) {
			case "UserPref":
				if (!g_2.n(userId)) {
					userPref = new LoginParams(userId);
				}
				break;
		}
	}

	@Override
	public final void onElementText(String currentElement, String elementText) {
		// Also skips text for which g_2.n holds, so those fields keep whatever LoginParams itself
		// holds.
		if (userPref == null || g_2.n(elementText)) {
			return;
		}
		switch (currentElement) {
			case "Theme":
				// The fallback passed here is null, not a None value, and the same holds for
				// Language below.
				userPref.theme = NumberUtils.parseEnum(Theme.class, elementText, null);
				break;
			case "Language":
				userPref.language = NumberUtils.parseEnum(Language.class, elementText, null);
				break;
			case "DelayUsed":
				// Integer.MIN_VALUE is passed as the fallback here, while the token create times
				// use 0.
				userPref.delayUsed = NumberUtils.parseInt(Integer.MIN_VALUE, elementText, false);
				break;
			case "OrderType":
				userPref.orderType = elementText;
				break;
			case "Token":
				userPref.token = elementText;
				break;
			case "FuturesToken":
				userPref.futuresToken = elementText;
				break;
			case "StockOptsToken":
				userPref.stockOptsToken = elementText;
				break;
			case "RememberLoginID":
				// Only the exact text "1" gives true; "true", "01" and " 1" all give false.
				userPref.rememberLoginId = elementText.equals("1");
				break;
			case "RememberPassword":
				userPref.rememberPassword = elementText.equals("1");
				break;
			case "ShowAgreement":
				userPref.showAgreement = elementText.equals("1");
				break;
			case "ShowDataUsage":
				userPref.showDataUsage = elementText.equals("1");
				break;
			case "FuturesTokenCreateTime":
				userPref.futuresTokenCreateTime = NumberUtils.parseInt(0, elementText, false);
				break;
			case "StockOptsTokenCreateTime":
				userPref.stockOptsTokenCreateTime = NumberUtils.parseInt(0, elementText, false);
				break;
			case "StockOptsTokenDeviceID":
				userPref.stockOptsTokenDeviceId = elementText;
				break;
			case "FuturesTokenDeviceID":
				userPref.futuresTokenDeviceId = elementText;
				break;

		}
	}

	@Override
	public final void onEndElement(String localName) {
		if (localName.equals("UserPref")) {
			// Set at the UserPref close, so valid shows whether a LoginParams was built.
			valid = userPref != null;
		}
	}
}
