package app.model3;

import app.language.Language;
import app.types.Theme;

/**
 * What a login needs and what the user chose to keep between sessions: the ids, the password and
 * one-time password, the remember/auto-login choices and the stored tokens (kept in the user
 * preference file by SettingsStore and read back by UserPrefParser).
 */
public final class LoginParams {
    public final String loginId;
    public String password;
    public String otpCode;
    public String token;
    public int loginMode;
    public String marketCode;
    public String channel;
    public String deviceId;
    public String brokerId;
    public String email;
    public String mobileNo;
    public boolean started;
    public String errorText;

    public boolean rememberLoginId;
    public boolean rememberPassword;
    public boolean rememberMe;
    public boolean autoLogin;
    public boolean showAgreement;
    public boolean showDataUsage;
    public int delayUsed = Integer.MIN_VALUE;
    public int retryCount;

    public Language language;
    public Theme theme;
    public String langCode;
    public String regionCode;
    public String orderType;
    public String dlName;
    public String channelName;
    public String apiKey;

    public String futuresToken;
    public int futuresTokenCreateTime;
    public String futuresTokenDeviceId;
    public String stockOptsToken;
    public int stockOptsTokenCreateTime;
    public String stockOptsTokenDeviceId;

    public LoginParams(String loginId) {
        this.loginId = loginId;
    }
}
