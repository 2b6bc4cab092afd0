/*
 * Outcome codes passed to ResultListener: None, then OK_ values for successful logins, logouts and
 * required steps, then ERR_ values for failures.
 */
package app.trade2;

public enum ResultCode {
	
	None, 
	
	OK_G2FFLogin, 
	OK_G2SOFLogin, 
	OK_TradeLogin, 
	OK_TradeLogout, 
	OK_InfoLogin, 
	OK_InfoLogout, 
	OK_FreeInfoLogin, 
	OK_FreeInfoLogout, 
	OK_CCOGInfoLogin, 
	OK_CCOGInfoLogout, 
	OK_ForceChgPasswd, 
	OK_Brokerlist, 
	OK_OTPNeed, 
	OK_G2FFOTPNeed, 
	OK_G2SOFOTPNeed, 
	
	/**
	 * Failures for the login services, the broker list, trade requests, connections, credentials,
	 * sessions, packets and configuration.
	 */
	ERR_G2FFLoginFail, 
	ERR_G2FFNoPermission, 
	ERR_G2FFDuplicateLogon, 
	ERR_G2SOFLoginFail, 
	ERR_G2SOFNoPermission, 
	ERR_G2SOFDuplicateLogon, 
	ERR_Brokerlist, 
	ERR_TradeLoginFail, 
	ERR_TradeReconnFail, 
	ERR_TradeStreamLoginFail, 
	ERR_TradeReqTimeout, 
	ERR_InfoLoginFail, 
	ERR_InfoReconnFail, 
	ERR_InfoConnectionLost, 
	ERR_InfoInvalidUser, 
	ERR_InfoNoPermisson, 
	ERR_InfoLoginAgentFail, 
	ERR_ConnectionFail, 
	ERR_InvalidUser, 
	ERR_InvalidPassword, 
	ERR_InvalidOTP, 
	ERR_G2FFInvalidOTP, 
	ERR_G2SOFInvalidOTP, 
	ERR_InvalidSession, 
	ERR_InvalidPacket, 
	ERR_DuplicateLogon, 
	ERR_ConfigFail, 
	ERR_NoInternet, 
	ERR_Unknown, 
}
