package backend.trade;

/**
 * Stand-in back end (not part of the app): the numbers the trade channel writes before '=' for
 * the fields the stand-in reads and writes (app.message.FieldKey: a field's tag is its ordinal).
 */
final class Tags {
    static final int ACC_AVAIL_BALANCE = 481;
    static final int ACC_TOTAL_PL = 488;
    static final int ACCRUED_COST = 270;
    static final int ACCRUED_INTEREST = 116;
    static final int ADDRESS1 = 305;
    static final int AP_NAME = 279;
    static final int AP_NAME_LOCAL = 287;
    /** An authorised person's document type (1 to 5). */
    static final int AP_STATUS = 280;
    static final int AP_TYPE = 284;
    static final int ASSET_VALUE = 206;
    static final int AUTH_PERSON_ID = 1;
    static final int AVAILABLE_BALANCE = 232;
    static final int AVAIL_BALANCE = 109;
    static final int AVAIL_QTY = 164;
    static final int AVAIL_STOCK_MARKET_VALUE = 121;
    static final int AVERAGE_PRICE = 387;
    /** A holding's average cost a share: the app reads it from the tag of PREV_CLOSE. */
    static final int AVG_COST = 22;
    static final int AVG_PRICE = 378;
    static final int BANK_ACCOUNT_BANK_NAME = 425;
    static final int BANK_ACCOUNT_NO = 230;
    static final int BANK_GATEWAY_INDICATOR = 2;
    static final int BANK_INTERFACE_ID = 7;
    static final int BANK_NAME = 233;
    static final int BEGIN_DATE = 9;
    static final int BLOCKED_AMOUNT = 421;
    static final int BUYING_POWER = 108;
    static final int BUY_SELL = 16;
    /** The day's fills: what was sold less what was bought, in the account's currency. */
    static final int BUY_SELL_CONSIDERATION = 124;
    static final int CASH_BALANCE = 106;
    static final int CASH_ON_HOLD = 110;
    static final int CEILING_PRICE_RAW = 78;
    static final int CIA_FLAG = 193;
    static final int CLIENT_ACCOUNT_TYPE = 20;
    static final int CLIENT_ID = 47;
    static final int CLIENT_NAME = 289;
    static final int CLIENT_NAME_LOCAL = 291;
    static final int COST = 122;
    static final int CREATED_TIME = 294;
    static final int CREATE_TIME = 26;
    static final int CURRENCY = 5;
    static final int CUSTODY_ID = 28;
    static final int CUSTOMER_ID = 403;
    static final int DOCUMENT_ID = 281;
    static final int EMAIL = 301;
    static final int END_DATE = 44;
    static final int ENTITLEMENT_ID = 276;
    static final int EST_CIAAMT = 474;
    static final int EST_CIAFEE = 475;
    static final int EXCHANGE_ID = 42;
    static final int EXCHANGE_RATE = 94;
    static final int EXCH_ORDER_NUM = 3;
    static final int EXEC_QTY = 4;
    static final int BROKER_ID = 31;
    static final int EXEC_TIME = 19;
    static final int EXERCISABLE_QTY = 274;
    static final int EXERCISED_QTY = 275;
    static final int FLOOR_PRICE_RAW = 79;
    /** A charge's most, beside LOW_PRICE its least. */
    /** An order's validity: the day it is good till (yyyyMMdd-HHmmss). */
    static final int GOOD_TILL_DATE = 65;
    static final int HIGH_PRICE = 482;
    static final int INSERT_TIME = 390;
    static final int INSTR_STATUS = 72;
    static final int INSTR_TEXT = 73;
    static final int LAST_PRICE = 384;
    static final int LAST_TXN_TIME = 49;
    static final int LEDGER_BAL_QTY = 177;
    static final int LOT_SIZE = 37;
    static final int LOW_PRICE = 483;
    static final int MARGIN_LIMIT = 118;
    static final int MARKET_ID = 58;
    static final int MARKET_PRICE = 24;
    static final int MARKET_VALUE = 105;
    static final int MATCH_NUM = 59;
    static final int MAX_SEQ_NO = 479;
    static final int MAX_DAILY_TRAN_AMT = 416;
    static final int MAX_WITHDRAW_AMT = 442;
    static final int MAX_WITHDRAW_BALANCE = 159;
    static final int MIN_DAILY_TRAN_AMT = 417;
    static final int MONTH_RPT_FLAG = 212;
    static final int MOVEMENT_ID = 60;
    static final int MV_PAYEE = 226;
    static final int MV_TRANSFER_QTY = 62;
    static final int NEW_LOGIN_PWD = 63;
    static final int NEW_TRADE_PWD = 66;
    static final int OCT_FLAG = 194;
    static final int OCW_FLAG = 199;
    static final int ONE_TIME_PASSWORD = 69;
    static final int ON_HAND_QTY = 156;
    static final int ORDER_AMOUNT = 39;
    static final int ORDER_EXEC_QTY = 346;
    static final int ORDER_QTY = 10;
    static final int ORDER_STATUS = 64;
    static final int ORDER_STATUS_RAW = 361;
    static final int ORDER_TYPE_EXCHANGE = 57;
    static final int ORDER_TYPE_SUPPORT = 322;
    static final int ORDER_TYPE_SYS = 38;
    /** Where an order came from: a code of the logon's ORIGIN group (SYS_CODE). */
    static final int ORIGINATE = 254;
    /** An instruction's kind: I a new order, C a change, D a cancel. */
    static final int ORDER_INSTR = 70;
    static final int OTP_CHG_PWD_FLAG = 71;
    static final int OTP_LOGIN_FLAG = 75;
    static final int OTP_LOGIN_FLAG_VN = 77;
    static final int OUTSTANDING_QTY = 25;
    static final int PARA_CODE = 81;
    static final int PARA_VALUE = 82;
    static final int PASSWORD = 84;
    static final int PHONE_NO = 184;
    static final int PORTFOLIO_AVAIL_QTY = 259;
    static final int PREV_CLOSE = 22;
    /** The OTP reply's hotline (the app reads it as the OTP support number). */
    static final int PENDING_PASSWORD = 302;
    static final int PRICE = 11;
    static final int QUERY_QTY = 87;
    static final int RATE_FROM = 464;
    static final int RATE_TO = 465;
    static final int REF_NUM = 92;
    static final int REF_SEQ_NUM = 12;
    static final int RETURN_ERROR_CODE = 40;
    static final int RETURN_ERROR_MSG = 41;
    static final int RETURN_STATUS = 98;
    static final int RIGHTS_DATE_FROM = 336;
    static final int RIGHTS_DATE_TO = 335;
    static final int RIGHT_SUB_FLAG = 203;
    static final int SELL_QTY = 128;
    static final int SEND_TIME = 101;
    static final int SERVER_ID = 103;
    static final int SERVER_TIME = 295;
    static final int SESSION_KEY = 34;
    static final int SETTLED_QTY = 165;
    static final int SETTLE_LOCATION_ID = 471;
    static final int SPREAD_TABLE_CODE = 216;
    static final int STATUS = 414;
    static final int STOCK_CODE = 13;
    static final int STOCK_NAME = 17;
    static final int SUMMARY_CODE = 381;
    static final int SUMMARY_NAME = 382;
    static final int SUMMARY_NAME_LOCAL = 383;
    static final int SYS_CODE = 171;
    static final int SYS_CODE_EDESC = 172;
    static final int SYS_CODE_LDESC = 173;
    static final int TODO_TRANS_ID = 175;
    static final int TOTAL_CASH_BAL = 133;
    static final int TOTAL_PL = 462;
    static final int TOTAL_PLPCT = 273;
    static final int TOTAL_UNREALIZED_PL = 271;
    static final int TRADE_PWD = 176;
    /** The OTP reply's phone, which the password was sent to (the app reads it as the OTP phone). */
    static final int TRADING_CENTER_ID = 331;
    static final int TRANSFER_QTY = 454;
    static final int TRANS_AMOUNT = 396;
    static final int TRANS_DATE = 222;
    static final int TRANS_NAME = 319;
    static final int TRANS_TYPE = 413;
    static final int TRAN_TO_LOCATION_ID = 472;
    static final int UNREALIZED_PL = 260;
    static final int UNREALIZED_PLPCT = 261;
    static final int UPDATED_TIME = 299;
    static final int UPDATE_TIME = 370;
    static final int VOLUME = 388;
    static final int WEIGHT = 263;
    static final int USED_DAILY_TRAN_AMT = 418;
    static final int WITHDRAW_BALANCE = 143;

    private Tags() {
    }
}
