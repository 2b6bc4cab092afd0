/*
 * Summary record of a code, name, market and currency; changeRate starts as NaN and volume as
 * Long.MIN_VALUE, not zero.
 */
package app.model7;

/**
 * Short account/market summary entry.
 */
public final class AccountInfo extends BaseRecord {

    public String code = "";

    public String name = "";

    public String market = "";

    public String currency = "";

    public double changeRate = Double.NaN;

    public long volume = Long.MIN_VALUE;

    public AccountInfo() {
        super(null);
    }
}
