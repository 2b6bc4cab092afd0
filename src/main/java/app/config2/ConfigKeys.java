package app.config2;

/**
 * Resource identifier definitions for configuration values
 * Provides access to string resources holding the app configuration
 */
public final class ConfigKeys {

    /**
     * Application type identifier (different apps have different configurations)
     * Values: "hksmn", "trade", "info"
     */
    public static final int appTypeId = app.delegate.StringRes.apptype;

    /**
     * Device type, compared against "PHONE"
     */
    public static final int deviceTypeId = app.delegate.StringRes.devicetype;

    /**
     * Market configuration
     */
    public static final int marketId = app.delegate.StringRes.market;

    /**
     * Application identifier, used as broker id in the VN market
     */
    public static final int appId = app.delegate.StringRes.appid;

    /**
     * Broker ID for Hong Kong market
     */
    public static final int brokerId = app.delegate.StringRes.brokerID;

    /**
     * Domains for the different services
     * Production and UAT environments
     */
    public static final int infoDomainId = app.delegate.StringRes.infoDomain;        // Production info domain
    /**
     * Each UAT id pairs with the production id above it. ConfigLoader.applyAppInfo copies each
     * value only when its string passes the check there, so an unset resource keeps the earlier
     * server value.
     */
    public static final int infoDomainUatId = app.delegate.StringRes.infoDomainUAT;    // UAT info domain
    public static final int tradeDomainId = app.delegate.StringRes.tradeDomain;       // Production trade domain
    public static final int tradeDomainUatId = app.delegate.StringRes.tradeDomainUAT;   // UAT trade domain
    public static final int futuresDomainId = app.delegate.StringRes.futuresDomain;     // Production futures domain
    public static final int futuresDomainUatId = app.delegate.StringRes.futuresDomainUAT; // UAT futures domain

    /**
     * Futures site identifier and stock options domain
     */
    public static final int futuresSiteId = app.delegate.StringRes.futuresSiteID;         // Futures site
    /**
     * The production and UAT stock options domains are stored in separate server fields,
     * sessionHost and tickerHost.
     */
    public static final int stockOptsDomainId = app.delegate.StringRes.stockOptsDomain; // Production stock options domain

    /**
     * Stock options UAT domain and site identifier
     */
    public static final int stockOptsDomainUatId = app.delegate.StringRes.stockOptsDomainUAT;
    /**
     * ConfigLoader uses both site ids only for the HK region, as mainServerHost and
     * backupServerHost.
     */
    public static final int stockOptsSiteId = app.delegate.StringRes.stockOptsSiteID;
}
