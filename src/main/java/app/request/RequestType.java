package app.request;

/**
 * Request and reply type of the futures/stock-options (G2FF) channel. The reply routing
 * (g2ff.TaskRunnable: 1 to 4, 39, 40) and the screens (CashTransferFragment 24 to 26,
 * PendingTransactionFragment 27 and 29, DerivativesTicketFragment 10, 30 and 34) compare ordinals,
 * so those constants stand at those ordinals: 1 the server refusing a login (a wrong user id or
 * password), 2 the login reply, 39 the server asking for an OTP,
 * 40 the OTP check, 10 an order, 24 the bank accounts, 26 the cash-transfer OTP, 29 a pending
 * transaction cancel, 30 a product lookup, 33 a price subscription (counted per product in
 * ViewHelper.removeSubscription), 34 an amend. Names nothing pins fill free ordinals (OrderList,
 * PositionList and AccountBalance, the account views the server sends after a login and a fill)
 * and UnusedNN the rest.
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
