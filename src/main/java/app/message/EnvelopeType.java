package app.message;

/**
 * Kind of a record group inside a trade-channel message, named on the wire by the constant's
 * name; None is never sent.
 */
public enum EnvelopeType {
    None,
    DEFAULT,
    ORDER,
    ORDER_RESP,
    ORDER_DETAIL,
    ORDER_INSTR,
    ORDER_REBUILD_TRIGGER,
    ORDER_REBUILD,
    COMMISSION_DETAIL,
    CLIENT_INFO,
    CLIENT_INFO_SIMPLE,
    CLIENT_WATCHLIST,
    CUSTOMER_INFO,
    TRADE_ACCOUNT,
    GROUP_CLIENT_LIST,
    AUTH_PERSON_INFO,
    BANK_ACCOUNT,
    BANK_ACCOUNT_CT,
    CASH_HOLDING,
    CASH_STATEMENT,
    STOCK_HOLDING,
    STOCK_HOLDING_FOR_TRAN,
    STOCK_STATEMENT,
    STOCK_INSTRUMENT,
    STOCK_PEND_TRAN,
    PENDING_TRANS,
    RIGHTS_FOR_SUB,
    AUTO_PORTFOLIO,
    SPREADTABLE_INFO,
    MARKET_SUPPORT,
    EXCHG_GOOD_TILL_DATE,
    ORIGIN,
    PARAM_CODE;

    /** The constant whose name is the wire code, or None. */
    public static EnvelopeType fromCode(String code) {
        for (EnvelopeType type : values()) {
            if (type.name().equals(code)) {
                return type;
            }
        }
        return None;
    }
}
