package backend.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in back end (not part of the app): the users of data/users.csv, shared by the trade, info
 * and futures stand-ins. Password and PIN changes and resets live in memory while it runs.
 */
public final class Users {
    private final Map<String, User> byId = new LinkedHashMap<>();

    public static Users load(Path dir) throws IOException {
        Users users = new Users();
        for (Map<String, String> row : Csv.read(dir.resolve("users.csv"))) {
            User u = new User();
            u.loginId = row.get("login_id");
            u.password = row.get("password");
            u.tradePin = row.get("trade_pin");
            u.name = row.get("name");
            u.email = row.get("email");
            u.otp = row.getOrDefault("otp", "");
            u.mobile = row.getOrDefault("mobile", "");
            u.equityAccount = row.getOrDefault("equity_account", "");
            u.futuresAccount = row.getOrDefault("futures_account", "");
            u.stockOptsAccount = row.getOrDefault("stockopts_account", "");
            String more = row.getOrDefault("more_equity_accounts", "").trim();
            u.moreEquityAccounts = more.isEmpty() ? new String[0] : more.split("\\s+");
            u.tradeAccess = "Y".equalsIgnoreCase(row.get("trade_access"));
            u.orderPin = "Y".equalsIgnoreCase(row.get("order_pin"));
            u.quoteLimit = (int) Csv.toLong(row.get("quote_limit"));
            u.infoPackage = (int) Csv.toLong(row.getOrDefault("info_package", ""));
            users.byId.put(u.loginId.toUpperCase(Locale.ROOT), u);
        }
        return users;
    }

    /** By login id, ignoring case; null for an unknown user. */
    public synchronized User find(String loginId) {
        return loginId == null ? null : byId.get(loginId.trim().toUpperCase(Locale.ROOT));
    }

    /** The user that holds an account number of any kind, else null. */
    public synchronized User byAccount(String account) {
        for (User u : byId.values()) {
            if (account != null && (account.equals(u.equityAccount) || account.equals(u.futuresAccount)
                    || account.equals(u.stockOptsAccount) || java.util.Arrays.asList(u.moreEquityAccounts).contains(account))) {
                return u;
            }
        }
        return null;
    }

    public synchronized Collection<User> all() {
        return new ArrayList<>(byId.values());
    }
}
