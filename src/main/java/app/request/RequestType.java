package app.request;

/**
 * Request and reply type of the futures/stock-options (G2FF) channel. The reply routing and the
 * screens compare ordinals, so a constant stands where they read it; UnusedNN fills the rest.
 */
public enum RequestType {
    None,
    LoginFail,
    Login,
    Logout,
    Unused4,
    Rebuild,
    Unused6,
    UnsubscribePrice,
    PriceDepthUpdate,
    TickerUpdate,
    NewOrder,
    CancelOrder,
    OrderInstr,
    ChangePsw,
    BasePriceUpdate,
    InstrumentList,
    FutTrdProdList,
    OptTrdProdList,
    OrderList,
    PositionList,
    AccountBalance,
    Unused21,
    Unused22,
    Unused23,
    BankAccount,
    Unused25,
    CashTranOTP,
    Unused27,
    Unused28,
    CancelPendTran,
    ProductDef,
    Unused31,
    Unused32,
    MarketPrice,
    MelbeLio,
    Unused35,
    Unused36,
    Unused37,
    Unused38,
    RetriveOTP,
    VerifyOTP
}
