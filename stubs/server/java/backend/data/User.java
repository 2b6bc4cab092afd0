package backend.data;

/**
 * Stand-in back end (not part of the app): one user of data/users.csv. Password and trade PIN
 * change through Users; loggedIn marks a live trade session (a second logon is refused).
 */
public final class User {
    public String loginId;
    public volatile String password;
    public volatile String tradePin;
    public String name;
    public String email;
    /** The one-time password this user must give at login; empty when the account has no OTP. */
    public String otp = "";
    /** The phone the one-time password goes to. */
    public String mobile = "";
    /** Account numbers; empty when the user has none of that kind. */
    public String equityAccount = "";
    public String futuresAccount = "";
    public String stockOptsAccount = "";
    /** Further equity accounts of the user, beside equityAccount. */
    public String[] moreEquityAccounts = {};
    /** True when the user's VN logins need the trade PIN at each order. */
    public boolean orderPin;
    /** False for a user who may look but not trade (the app's no-permission path). */
    public boolean tradeAccess;
    /** Real-time quote snapshots allowed a month (the quote meter's limit). */
    public int quoteLimit;
    /** The info service package of this user; 0 for the info server's default. */
    public int infoPackage;
    /** The session key of the live trade login, else null. */
    public volatile String sessionKey;
    /** The address the live trade login said it comes from (its ip), else null. */
    public volatile String clientIp;
    /** True while the live trade login is a VN one (its country VN): the info stream ranks VN boards. */
    public volatile boolean vnLogin;

    public boolean needsOtp() {
        return otp != null && !otp.isEmpty();
    }
}
