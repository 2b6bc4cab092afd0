package app.model;

/**
 * Kind of a cash or stock statement entry (the LK type of a transaction). RequestFactory
 * .getOrderTypeCode maps ordinals 2 to 12 to the wire codes that AccountPushHandler
 * .parseTransactionType reads back, so each constant stands at the ordinal of its code; ordinal 1
 * maps to "" and no code names it.
 */
public enum BankInfo {
    None,
    Unused1,
    CashMovement,
    Interest,
    StockMovement,
    Trading,
    Mortgage,
    StockBorrowAndLending,
    PeriodicalFee,
    CashInAdvance,
    Entitlement,
    OnlineCashTransfer,
    OnlineRightSubscription
}
