/*
 * Reads a server configuration feed into flat public fields: endpoint strings, ports, flags, a
 * time-zone offset and four text tables keyed by language. The language-tagged elements
 * PeriodInfo, Disclaimer, Contact and OTPByPassTC read their language from the id attribute at the
 * start tag, store their text under that language, and reset it at the end tag. AllowAmendQty is
 * handled in two places: its start tag sets a flag, and its comma-separated text is mapped to
 * index codes. valid is set when Config closes.
 */
package app.config;

import android.support.v4.media.session.g_2;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.language.Language;
import app.text.LocalizedText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class ServerConfig extends BaseFeedHandler {

	public final LocalizedText disclaimerTexts = new LocalizedText();
	public final LocalizedText contactTexts = new LocalizedText();
	public final LocalizedText otpTexts = new LocalizedText();
	public final LocalizedText periodInfoTexts = new LocalizedText();

	/**
	 * Index codes built from the AllowAmendQty text, each stored once.
	 */
	public final ArrayList indexCodes = new ArrayList();

	/**
	 * Filled with the split parts as they are, with no filtering or removal of duplicates, unlike
	 * indexCodes.
	 */
	public final ArrayList greyMarketDemoCodes = new ArrayList();

	public String ccogInfoDomain = null;

	public int ccogInfoPort = 443;

	public boolean enableCcogInfo = false;

	public String g2ffDomain = null;

	public short g2ffPort = 443;

	public String login = null;

	public String reqG2 = null;

	public String loginG2Stream = null;

	public String reqG3b = null;

	public String reqG3bCaldaLio = null;

	public String reqG3bMonthlyReport = null;

	public String resetPassword = null;

	public String advertisementUrl = null;

	public int timeZoneOffset = 0;

	public String infoLoginSuffix = null;

	public boolean allowAmendQty = false;

	public boolean enableTloBuyOrder = false;

	public boolean enableBkoBuyOrder = false;

	public int syncOrderBookWaitTime = 60;

	public String eServiceUrl = null;

	public String openAccUrl = null;

	public String regSoftTokenUrl = null;

	public String reportAProblem = null;

	public String infoPriraLorSuffix = null;

	/**
	 * The language of the tagged element currently open, or None between such elements, in which
	 * case their text is not stored.
	 */
	public Language language = Language.None;

	@Override
	public final void onStartElement(String localName, HashMap attributes) {
		switch (localName) {
			case "PeriodInfo":
			case "Disclaimer":
			case "Contact":
			case "OTPByPassTC": {
				String langId = getAttribute("id", null, attributes);
				Language lang = Language.None;
				if (!g_2.n(langId)) {
					// Adds VN, which FunctionListParser does not recognise.
					switch (langId.toUpperCase(Locale.US)) {
						case "CN":
							lang = Language.SimplifiedChinese;
							break;
						case "EN":
							lang = Language.English;
							break;
						case "TW":
							lang = Language.TraditionalChinese;
							break;
						case "VN":
							lang = Language.Vietnam;
							break;
					}
				}
				language = lang;
			}
			break;
			// The start tag alone sets the flag, whatever its text. This class never sets it back
			// to false.
			case "AllowAmendQty":
				allowAmendQty = true;
				break;
		}
	}

	@Override
	public final void onElementText(String currentElement, String elementText) {
		if (elementText == null) {
			return;
		}
		switch (currentElement) {
			case "G2FFDomain":
				g2ffDomain = elementText;
				break;
			case "G2FFPort":
				g2ffPort = NumberUtils.parseShort(elementText, (short)0);
				break;

			case "ReqG2":
				reqG2 = elementText;
				break;
			case "Login":
				login = elementText;
				break;
			case "ResetPassword":
				resetPassword = elementText;
				break;
			case "ReqG3B":
				reqG3b = elementText;
				break;
			case "ReqG3BAutoPortfolio":
				reqG3bCaldaLio = elementText;
				break;
			case "ReqG3BMonthlyReport":
				reqG3bMonthlyReport = elementText;
				break;
			case "AdvertisementURL":
				advertisementUrl = elementText;
				break;

			case "AllowAmendQty":
				// Each exchange name maps to an index code. For example, "hose,HASTC,hnx" gives
				// VNIDX and then HNXIDX; the second HNXIDX from hnx is skipped by the contains
				// check. Unknown names leave code null.
				String[] values = elementText.split(",");
				if (values != null && values.length > 0) {
					for (String value : values) {
						String code = null;
						if (!g_2.n(value)) {
							value = value.toUpperCase(Locale.US);
							switch (value) {
								case "HOSE":
									code = "VNIDX";
									break;
								case "HNX":
								case "HASTC":
									code = "HNXIDX";
									break;
								case "UPCOM":
									code = "UPCOMIDX";
									break;
							}
						}
						if (!g_2.n(code) && (!indexCodes.contains(code))) {
							indexCodes.add(code);
						}
					}
				}
				break;
			case "AllowGTD":
				NumberUtils.parseBoolean(elementText);
				break;
			case "EnableCCOGInfo":
				enableCcogInfo = NumberUtils.parseBoolean(elementText);
				break;
			case "CCOGInfoDomain":
				ccogInfoDomain = elementText;
				break;
			case "CCOGInfoPort":
				ccogInfoPort = NumberUtils.parseInt(443, elementText, false);
				break;

			case "InfoPriraLorDemoCode": {
				String[] codes = elementText.split(",");
				if (codes.length > 0) {
					for (String s : codes) {
						greyMarketDemoCodes.add(s);
					}
				}
			}
			break;
			case "InfoPriraLorSuffix":
				infoPriraLorSuffix = elementText;
				break;

			case "enableTLOBuyOrder":
				enableTloBuyOrder = NumberUtils.parseBoolean(elementText);
				break;
			case "enableBKOBuyOrder":
				enableBkoBuyOrder = NumberUtils.parseBoolean(elementText);
				break;

			case "LoginG2Stream":
				loginG2Stream = elementText;
				break;
			case "TimeZone":
				if (!g_2.n(elementText)) {
					// "GMT+7" is cut to "+7" before it is passed to parseInt with a default of 0.
					// Text for which g_2.n holds is replaced by null.
					if (elementText.startsWith("GMT")) {
						elementText = elementText.substring(3);
					}
				} else {
					elementText = null;
				}
				timeZoneOffset = NumberUtils.parseInt(0, elementText, false);
				break;
			case "InfoLoginSuffix":
				infoLoginSuffix = elementText;
				break;

			case "EServiceURL":
				eServiceUrl = elementText;
				break;
			case "OpenAccURL":
				openAccUrl = elementText;
				break;
			case "RegSoftTokenURL":
				regSoftTokenUrl = elementText;
				break;
			case "ReportAProblem":
				reportAProblem = elementText;
				break;

			case "SyncOrderBookWaitTime":
				// 60 serves as both the starting value and the parse default.
				syncOrderBookWaitTime = NumberUtils.parseInt(60, elementText, false);
				break;

			case "Disclaimer":
				// Text under an unrecognised id has language None and is dropped. The same applies
				// to the three cases below.
				if (language != Language.None) {
					disclaimerTexts.put(language, elementText);
				}
				break;
			case "Contact":
				if (language != Language.None) {
					contactTexts.put(language, elementText);
				}
				break;
			case "OTPByPassTC":
				if (language != Language.None) {
					otpTexts.put(language, elementText);
				}
				break;
			case "PeriodInfo":
				if (language != Language.None) {
					periodInfoTexts.put(language, elementText);
				}
				break;
		}
	}

	@Override
	public final void onEndElement(String localName) {
		switch (localName) {
			case "Config":
				valid = true;
				break;
			case "PeriodInfo":
			case "Disclaimer":
			case "Contact":
			case "OTPByPassTC":
				// Resetting here stops a later untagged element from storing text under this
				// element's language.
				language = Language.None;
				break;
		}
	}
}
