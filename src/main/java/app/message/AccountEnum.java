package app.message;

/**
 * Message type of the trade channel, with its 35= codes. The switches read the ordinal, so a
 * constant stands where they read it; UnusedNN fills the rest.
 */
public enum AccountEnum {
    None(),
    Unknown(),
    NewOrder("UO1", "UO201", "UO301", "UO401"),
    Unused3("UO45"),
    MelbeLio("UO2"),
    CancelOrder("UO3", "UO203", "UO303", "UO403"),
    TorlaZoOrder("UO53"),
    Unused7("UO4"),
    ConfirmOrder("UO8", "UO208", "UO308", "UO408"),
    Unused9("UQ109"),
    Unused10("UO10"),
    LoginOTP(),
    Login("A"),
    Logout("5"),
    ChangeLoginPW("US1"),
    ChangeLoginPWVerify("UQ185"),
    ChangePassword("US2"),
    Unused17("UQ189", "US3"),
    Unused18("UQ09"),
    Unused19("UQ236"),
    QueryOTP("UQ184", "UQ267"),
    HandleOTP("UQ188", "UQ235"),
    Unused22("UQ243"),
    InstrumentInfo("UQ06"),
    Unused24("UQ186"),
    OrderRebuild("SU25"),
    OrderBookComplete("SU26"),
    OrderPush("SU27"),
    TradePush("SU28"),
    RefreshOrder("UQ105"),
    OrderExecutionDetail("UO5"),
    OrderInstruction("UO30"),
    ClientBasicInfo("UO16"),
    ClientInfoOTP("UQ187"),
    AuthPersonInfo("UQ182"),
    MilaVan("UQ01"),
    StockHolding("UQ08"),
    StockHoldingAll("UQ02"),
    BuyingPower("UQ34"),
    Unused39("SU39"),
    Unused40("UQ191"),
    Unused41("UQ190"),
    Unused42("UQ206"),
    CaldaLio("UQ253"),
    Unused44("UQ254"),
    Unused45("UQ255"),
    Unused46("UQ256"),
    QueryRightSub("UQ257"),
    RightSubscription("UQ258"),
    VelvoBex("UQ259"),
    VelvoBexCancel("UQ260"),
    Unused51("UQ261"),
    Unused52("UQ262"),
    Unused53("UQ263"),
    Unused54("UQ264"),
    Unused55("UQ265"),
    QueryCashTransfer("UQ280"),
    BankAccount("UQ268"),
    CashTransfer("UQ269"),
    Unused59("UQ270"),
    QueryStockTransfer("UQ276"),
    QueryHoldingStockTransfer("UQ277"),
    StockTransfer("UQ278"),
    Unused63("UQ279"),
    Unused64("UQ115"),
    Unused65("UQ274"),
    Unused66("UQ07"),
    ServerTime("SU99"),
    VerifySession(),
    Unused69("SU69"),
    Unused70("UO26"),
    ReloadOrders("SU71"),
    Disconnect("SU72"),
    ReloadOrdersReset("SU73");

    /** 35= codes of a reply of this type; the first is the one a request sends by default. */
    public final String[] codes;

    AccountEnum(String... codes) {
        this.codes = codes;
    }

    /** The type whose codes hold the 35= value, else Unknown. */
    public static AccountEnum fromCode(String code) {
        if (code != null && code.length() > 0) {
            for (AccountEnum type : values()) {
                for (String c : type.codes) {
                    if (c.equals(code)) {
                        return type;
                    }
                }
            }
        }
        return Unknown;
    }
}
