package app.delegate;

import com.taltelin.mobilecore.R;

/**
 * String resource ids (R.string). The lower-case members are the flavour values that
 * AppBaseDelegate.onCreate and ConfigLoader.applyAppInfo read at start (res/values/flavour.xml);
 * the upper-case ones are user-visible texts (res/values/strings.xml).
 */
public final class StringRes {
    public static final int country = R.string.country;
    public static final int producttype = R.string.producttype;
    public static final int apptype = R.string.apptype;
    public static final int devicetype = R.string.devicetype;
    public static final int market = R.string.market;
    public static final int appid = R.string.appid;
    public static final int brokerID = R.string.brokerID;
    public static final int futuresSiteID = R.string.futuresSiteID;
    public static final int stockOptsSiteID = R.string.stockOptsSiteID;
    public static final int infoDomain = R.string.infoDomain;
    public static final int infoDomainUAT = R.string.infoDomainUAT;
    public static final int tradeDomain = R.string.tradeDomain;
    public static final int tradeDomainUAT = R.string.tradeDomainUAT;
    public static final int futuresDomain = R.string.futuresDomain;
    public static final int futuresDomainUAT = R.string.futuresDomainUAT;
    public static final int stockOptsDomain = R.string.stockOptsDomain;
    public static final int stockOptsDomainUAT = R.string.stockOptsDomainUAT;
    public static final int BTN_LATER = R.string.BTN_LATER;
    public static final int BTN_NOW = R.string.BTN_NOW;
    public static final int BTN_OK = R.string.BTN_OK;
    public static final int LBL_DOWNLOADING_CONFIG = R.string.LBL_DOWNLOADING_CONFIG;
    public static final int LBL_PROCESS_LOGIN = R.string.LBL_PROCESS_LOGIN;
    public static final int LBL_PROCESS_RECONN = R.string.LBL_PROCESS_RECONN;
    public static final int LBL_RETRY = R.string.LBL_RETRY;
    public static final int MSG_APP_VERSION_TOO_OLD = R.string.MSG_APP_VERSION_TOO_OLD;
    public static final int MSG_APP_VERSION_UPGRADE = R.string.MSG_APP_VERSION_UPGRADE;
    public static final int MSG_DUPLICATE_LOGON = R.string.MSG_DUPLICATE_LOGON;
    public static final int MSG_INFO_LOGIN_FAIL = R.string.MSG_INFO_LOGIN_FAIL;
    public static final int MSG_INVALID_PASSWORD = R.string.MSG_INVALID_PASSWORD;
    public static final int MSG_INVALID_SESSION = R.string.MSG_INVALID_SESSION;
    public static final int MSG_INVALID_TIMEOUT = R.string.MSG_INVALID_TIMEOUT;
    public static final int MSG_INVALID_USER = R.string.MSG_INVALID_USER;
    public static final int MSG_LOGIN_FAIL = R.string.MSG_LOGIN_FAIL;
    public static final int MSG_NEW_VERSION_FOUND = R.string.MSG_NEW_VERSION_FOUND;
    public static final int MSG_NEW_VERSION_UPGRADE = R.string.MSG_NEW_VERSION_UPGRADE;
    public static final int MSG_NO_INTERNET = R.string.MSG_NO_INTERNET;
    public static final int MSG_NO_PERMISSION = R.string.MSG_NO_PERMISSION;
    public static final int MSG_NO_QUOTATION_SERVICE = R.string.MSG_NO_QUOTATION_SERVICE;
    public static final int MSG_SERVER_CONFIG_ERROR = R.string.MSG_SERVER_CONFIG_ERROR;
    public static final int MSG_SERVER_CONFIG_MISSING = R.string.MSG_SERVER_CONFIG_MISSING;
    public static final int MSG_TRADE_LOGIN_FAIL = R.string.MSG_TRADE_LOGIN_FAIL;
    public static final int MSG_TRADE_SERVER_INVALID_RESPONSE = R.string.MSG_TRADE_SERVER_INVALID_RESPONSE;
    public static final int MSG_TRY_WEB_VERSION = R.string.MSG_TRY_WEB_VERSION;
    public static final int MSG_USER_NOT_CHGPW = R.string.MSG_USER_NOT_CHGPW;
    public static final int MSG_WARNING = R.string.MSG_WARNING;
}
