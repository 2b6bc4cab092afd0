/*
 * Builds outgoing TradeMessage requests for trading and account operations, and formats the
 * prices, dates and market codes that go into their fields. Each builder fills a FieldReader with
 * keyed values and adds it as the single record of a RecordGroup with EnvelopeType.DEFAULT. That
 * group then goes into a TradeMessage tagged with an AccountEnum request type. The static
 * legacyMode flag switches which fields several builders send: in legacy mode orders carry
 * phone-or-paper, trade-password, OTP and day-trade fields, and otherwise an exchange id. Most
 * builders return null instead of a message when g_2.n is true for a required input.
 */
package app.api;

import android.support.v4.media.session.g_2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import app.cache.SessionState;
import app.util.NumberUtils;
import app.model.BankInfo;
import app.types.Market;
import app.types.Market2;
import app.model7.BaseRecord;
import app.model7.DateRangeQuery;
import app.model7.OrderRecord;
import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;
import app.util.DateUtils;

public final class RequestFactory {
   /**
    * Read at build time by the order, cancel, buying-power check and OTP builders. Changing it
    * affects only messages built afterwards.
    */
   public static boolean legacyMode;
   /**
    * The channel this app places requests through: IH, the internet channel G2ffClient also
    * sends by default.
    */
   public static final Channel channel = Channel.IH;
   /**
    * Session singleton taken at class load. The builders read only its keepOtp value, which goes
    * into KEEP_OTP_FLG next to the OTP in legacy mode.
    */
   public static final SessionState config = SessionState.getInstance();

   /**
    * Sends refSeqNum, clientId, the formatted price and the quantity, and returns null when g_2.n
    * is true for either id. The legacy block matches the cancel and new-order builders:
    * phone-or-paper "I", the trade password only if useTradePassword is set, and the OTP plus keep
    * flag only when g_2.n(otp) is false.
    */
   public static TradeMessage buildMelbeLioRequest(String clientId, String refSeqNum, double price, long quantity, boolean useTradePassword, String tradePassword, String otp) {
      if(!g_2.n(clientId) && !g_2.n(refSeqNum)) {
         FieldReader fields = new FieldReader();
         fields.putString(FieldKey.REF_SEQ_NUM, refSeqNum);
         fields.putString(FieldKey.CLIENT_ID, clientId);
         fields.putString(FieldKey.PRICE, formatPrice(price));
         fields.putLong(FieldKey.ORDER_QTY, quantity);
         if(legacyMode) {
            fields.putString(FieldKey.PHONE_OR_PAPER, "I");
            if(useTradePassword) {
               fields.putString(FieldKey.TRADE_PWD, tradePassword);
            }

            if(!g_2.n(otp)) {
               fields.putString(FieldKey.ONE_TIME_PASSWORD, otp);
               fields.putBoolean(FieldKey.KEEP_OTP_FLG, config.keepOtp);
            }
         }

         RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
         group.addRecord(fields, false);
         TradeMessage message = new TradeMessage(AccountEnum.MelbeLio);
         message.addGroup(group);
         return message;
      } else {
         return null;
      }
   }

   /**
    * Builds a BuyingPower message from an order and never returns null. Null strings on the order
    * are sent as empty. COUNTRY is filled from order.stockCode and STOCK_CODE from order.market.
    */
   public static TradeMessage buildBuyingPowerCheck(OrderRecord order) {
      String empty = "";
      FieldReader fields = new FieldReader();
      FieldKey key = FieldKey.COUNTRY;
      String value;
      if(order.stockCode != null) {
         value = order.stockCode;
      } else {
         value = empty;
      }

      fields.putString(key, value);
      key = FieldKey.CLIENT_ID;
      if(order.clientId != null) {
         value = order.clientId;
      } else {
         value = empty;
      }

      fields.putString(key, value);
      key = FieldKey.EXCHANGE_ID;
      // Legacy mode derives the exchange id from orderStatus: 1 gives HOSE, 2 gives HASTC and 3
      // gives UPCOM, while any other status leaves value null before the g_2.n check. Outside
      // legacy mode order.orderNo is sent as it is.
      if(legacyMode) {
         value = null;
         switch(order.orderStatus) {
         case 1:
            value = "HOSE";
            break;
         case 2:
            value = "HASTC";
            break;
         case 3:
            value = "UPCOM";
         }

         if(g_2.n(value)) {
            value = empty;
         }
      } else {
         value = order.orderNo;
      }

      fields.putString(key, value);
      key = FieldKey.STOCK_CODE;
      if(order.market != null) {
         value = order.market;
      } else {
         value = empty;
      }

      fields.putString(key, value);
      // Maps the order-type string in order.account to a session code, and "08" depends on the
      // board: orderStatus 2 gives MTL, anything else gives MP. Codes must match exactly, so "1"
      // or "10" match nothing and leave sessionCode null.
      String orderType = order.account;
      short board = order.orderStatus;
      String sessionCode = null;
      if(!g_2.n(orderType)) {
         switch(orderType) {
         case "01":
            sessionCode = "ATO";
            break;
         case "06":
            sessionCode = "ATC";
            break;
         case "08":
            if(board == 2) {
               sessionCode = "MTL";
            } else {
               sessionCode = "MP";
            }
            break;
         case "09":
            sessionCode = "PLO";
            break;
         case "010":
            sessionCode = "MOK";
            break;
         case "011":
            sessionCode = "MAK";
            break;
         default:
            sessionCode = null;
         }
      }

      if(g_2.n(sessionCode)) {
         sessionCode = empty;
      }

      // In legacy mode a session order type is sent as its code instead of a numeric price
      String price;
      // Example: in legacy mode an account of "06" sends PRICE "ATC". In non-legacy mode, or with
      // an account code that has no session mapping, formatPrice(order.price) is sent instead.
      if(!legacyMode || g_2.n(sessionCode)) {
         price = formatPrice(order.price);
      } else {
         price = sessionCode;
      }

      fields.putString(FieldKey.PRICE, price);
      // The quantity comes from order.timestamp, the same field buildNewOrderRequest sends as
      // ORDER_QTY. An enabled order is a buy.
      fields.putLong(FieldKey.ORDER_QTY, order.timestamp);
      fields.putString(FieldKey.BUY_SELL, order.enabled?"B":"S");
      key = FieldKey.ORDER_TYPE_SYS;
      value = empty;
      if(!g_2.n(order.account)) {
         value = order.account;
      }

      fields.putString(key, value);
      // The day-trade flag, from order.modified, is sent only in legacy mode, as in
      // buildNewOrderRequest.
      if(legacyMode) {
         fields.putBoolean(FieldKey.DAY_TRADE_FLAG, order.modified);
      }

      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.BuyingPower);
      message.addGroup(group);
      return message;
   }

   /**
    * Requests buying power for one client and market. The market must be non-null because its
    * ordinal is switched on, and markets past the four mapped ordinals send an empty COUNTRY.
    */
   public static TradeMessage buildBuyingPowerRequest(String clientId, Market market) {
      if(g_2.n(clientId)) {
         return null;
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.COUNTRY, getCountryCode(market));
      fields.putString(FieldKey.CLIENT_ID, clientId);
      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.BuyingPower);
      message.addGroup(group);
      return message;
   }

   /**
    * Cancels the order identified by refSeqNum. Unlike most builders, the TradeMessage also
    * receives getMarketCode(exchange), which is empty for unmapped exchanges. The exchange must be
    * non-null because its ordinal is read.
    */
   public static TradeMessage buildCancelOrderRequest(String clientId, String refSeqNum, Market2 exchange, boolean useTradePassword, String tradePassword, String otp) {
      if(!g_2.n(clientId) && !g_2.n(refSeqNum)) {
         FieldReader fields = new FieldReader();
         fields.putString(FieldKey.REF_SEQ_NUM, refSeqNum);
         fields.putString(FieldKey.CLIENT_ID, clientId);
         if(legacyMode) {
            fields.putString(FieldKey.PHONE_OR_PAPER, "I");
            if(useTradePassword) {
               fields.putString(FieldKey.TRADE_PWD, tradePassword);
            }

            if(!g_2.n(otp)) {
               fields.putString(FieldKey.ONE_TIME_PASSWORD, otp);
               fields.putBoolean(FieldKey.KEEP_OTP_FLG, config.keepOtp);
            }
         }

         RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
         group.addRecord(fields, false);
         TradeMessage message = new TradeMessage(AccountEnum.CancelOrder, getMarketCode(exchange));
         message.addGroup(group);
         return message;
      } else {
         return null;
      }
   }

   /**
    * Uses the same two fields as buildBuyingPowerRequest, COUNTRY and CLIENT_ID, but is tagged
    * AccountEnum.MilaVan.
    */
   public static TradeMessage buildMilaVanRequest(String clientId, Market market) {
      if(g_2.n(clientId)) {
         return null;
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.COUNTRY, getCountryCode(market));
      fields.putString(FieldKey.CLIENT_ID, clientId);
      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.MilaVan);
      message.addGroup(group);
      return message;
   }

   /**
    * The current and new passwords go into the same record. Returns null when g_2.n is true for
    * either of them.
    */
   public static TradeMessage buildChangeLoginPasswordRequest(String password, String newPassword) {
      if(!g_2.n(password) && !g_2.n(newPassword)) {
         FieldReader fields = new FieldReader();
         fields.putString(FieldKey.PASSWORD, password);
         fields.putString(FieldKey.NEW_LOGIN_PWD, newPassword);
         RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
         group.addRecord(fields, false);
         TradeMessage message = new TradeMessage(AccountEnum.ChangeLoginPW);
         message.addGroup(group);
         return message;
      } else {
         return null;
      }
   }

   /**
    * Single-field request keyed only by client id.
    */
   public static TradeMessage buildClientBasicInfoRequest(String clientId) {
      if(g_2.n(clientId)) {
         return null;
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.CLIENT_ID, clientId);
      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.ClientBasicInfo);
      message.addGroup(group);
      return message;
   }

   /**
    * The OTP type goes through getOtpTypeCode, so otpType 0 throws before any message is built.
    */
   public static TradeMessage buildHandleOtpRequest(String otp, int otpType) {
      if(g_2.n(otp)) {
         return null;
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.ONE_TIME_PASSWORD, otp);
      fields.putString(FieldKey.OTP_TYPE, getOtpTypeCode(otpType));
      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.HandleOTP);
      message.addGroup(group);
      return message;
   }

   /**
    * COUNTRY prefers the exchange's market code and falls back to getCountryCode(market) when
    * g_2.n is true for it. getMarketCode returns "" for unmapped exchanges, so the fallback
    * applies to those.
    */
   public static TradeMessage buildInstrumentInfoRequest(String stockCode, Market2 exchange, Market market) {
      if(g_2.n(stockCode)) {
         return null;
      }

      String country = getMarketCode(exchange);
      if(g_2.n(country)) {
         country = getCountryCode(market);
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.COUNTRY, country);
      fields.putString(FieldKey.STOCK_CODE, stockCode);
      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.InstrumentInfo);
      message.addGroup(group);
      return message;
   }

   /**
    * Returns null for any record that is not an OrderRecord. Otherwise it copies the order into
    * one NewOrder record and tags the message with the resolved country; null strings on the order
    * are sent as empty.
    */
   public static TradeMessage buildNewOrderRequest(BaseRecord record, String otp) {
      if(!(record instanceof OrderRecord)) {
         return null;
      }

      String empty = "";
      OrderRecord order = (OrderRecord)record;
      // The good-till-date passes order.quantity as the zone argument of formatDate and includes
      // the time part.
      String goodTillDate = formatDate(order.quantity, order.orderTime, true);
      // The country is resolved in order: the market code of order.orderType, then
      // order.stockCode, then empty.
      String country = getMarketCode(order.orderType);
      if(g_2.n(country)) {
         country = order.stockCode;
         if(country == null) {
            country = empty;
         }
      }

      String orderType = order.account;
      if(orderType == null) {
         orderType = "";
      }

      // Only order types "212" and "211" carry a trigger and a limit price; all other types pass
      // NaN for both, and formatPrice turns NaN into its "0" fallback. Example: type "211" sends
      // filledAmount as PRICE, limitPrice as TRIGGER_PRICE and lastPrice as LIMIT_PRICE. Type
      // "212" sends price, avgPrice and stopPrice.
      boolean isType212 = orderType.equals("212");
      boolean isType211 = orderType.equals("211");
      String price = formatPrice(isType212 || !isType211 ? order.price : order.filledAmount);
      String triggerPrice = formatPrice(isType212 ? order.avgPrice : (isType211 ? order.limitPrice : Double.NaN));
      double limit;
      if(isType212) {
         limit = order.stopPrice;
      } else if(isType211) {
         limit = order.lastPrice;
      } else {
         limit = Double.NaN;
      }

      String limitPrice = formatPrice(limit);
      String destination = null;
      // The routing destination depends on the ordinal of order.orderType: 10 gives FUTU, 11 gives
      // PHILLIP and 12 to 14 give OME. Other exchanges leave it null before the g_2.n check that
      // guards OR_DESTINATION.
      switch(order.orderType.ordinal()) {
      case 10:
         destination = "FUTU";
         break;
      case 11:
         destination = "PHILLIP";
         break;
      case 12:
      case 13:
      case 14:
         destination = "OME";
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.COUNTRY, country);
      fields.putString(FieldKey.ORIGINATE, order.exchangeCode == null?empty:order.exchangeCode);
      fields.putString(FieldKey.CLIENT_ID, order.clientId == null?empty:order.clientId);
      String buySell;
      if(order.enabled) {
         buySell = "B";
      } else {
         buySell = "S";
      }

      fields.putString(FieldKey.BUY_SELL, buySell);
      fields.putString(FieldKey.STOCK_CODE, order.market == null?empty:order.market);
      fields.putString(FieldKey.ORDER_TYPE_EXCHANGE, orderType);
      fields.putString(FieldKey.PRICE, price);
      fields.putString(FieldKey.TRIGGER_PRICE, triggerPrice);
      fields.putString(FieldKey.LIMIT_PRICE, limitPrice);
      fields.putLong(FieldKey.ORDER_QTY, order.timestamp);
      fields.putString(FieldKey.CURRENCY, order.remark == null?empty:order.remark);
      fields.putString(FieldKey.GOOD_TILL_DATE, goodTillDate);
      String checkGoodTillDate;
      // CHECK_GOOD_TILL_DATE is the inverse of order.confirmed, so an unconfirmed order sends "Y".
      if(!order.confirmed) {
         checkGoodTillDate = "Y";
      } else {
         checkGoodTillDate = "N";
      }

      fields.putString(FieldKey.CHECK_GOOD_TILL_DATE, checkGoodTillDate);
      // Fixed values for a single plain order: one order, basket group "0", no short or script
      // sell, and an empty parent order number.
      fields.putInt(FieldKey.NUM_OF_ORDER, 1);
      fields.putString(FieldKey.BASKET_GROUP, "0");
      fields.putString(FieldKey.EXEC_INST, "");
      fields.putString(FieldKey.DIRECT, "");
      fields.putBoolean(FieldKey.SHORT_SELL, false);
      fields.putBoolean(FieldKey.SCRIPT_SELL, false);
      fields.putString(FieldKey.PARENT_ORDER_NUM, "");
      if(!g_2.n(order.message)) {
         fields.putString(FieldKey.REMARK, order.message);
      }

      if(!g_2.n(destination)) {
         fields.putString(FieldKey.OR_DESTINATION, destination);
      }

      // Legacy mode sends the trade password from order.orderId only when order.selected is set,
      // plus the OTP and keep flag. Otherwise only EXCHANGE_ID, from order.orderNo, is added.
      if(legacyMode) {
         fields.putString(FieldKey.NOTE, "");
         fields.putString(FieldKey.PHONE_OR_PAPER, "I");
         fields.putBoolean(FieldKey.DAY_TRADE_FLAG, order.modified);
         if(order.selected) {
            fields.putString(FieldKey.TRADE_PWD, order.orderId);
         }

         if(!g_2.n(otp)) {
            fields.putString(FieldKey.ONE_TIME_PASSWORD, otp);
            fields.putBoolean(FieldKey.KEEP_OTP_FLG, config.keepOtp);
         }
      } else {
         fields.putString(FieldKey.EXCHANGE_ID, order.orderNo == null?empty:order.orderNo);
      }

      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.NewOrder, country);
      message.addGroup(group);
      return message;
   }

   /**
    * Looks up the execution details of one order by its reference sequence number.
    */
   public static TradeMessage buildOrderExecutionDetailRequest(String refSeqNum) {
      if(g_2.n(refSeqNum)) {
         return null;
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.REF_SEQ_NUM, refSeqNum);
      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.OrderExecutionDetail);
      message.addGroup(group);
      return message;
   }

   /**
    * Same shape as buildOrderExecutionDetailRequest, but tagged OrderInstruction.
    */
   public static TradeMessage buildOrderInstructionRequest(String refSeqNum) {
      if(g_2.n(refSeqNum)) {
         return null;
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.REF_SEQ_NUM, refSeqNum);
      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.OrderInstruction);
      message.addGroup(group);
      return message;
   }

   /**
    * The fields depend on the mode and the OTP type. Non-legacy mode sends only CLIENT_ID, and
    * legacy mode with otpType 1 sends CLIENT_ID and TRANS_TYPE. Legacy mode with any other otpType
    * sends only OTP_TYPE from getOtpTypeCode, without the client id.
    */
   public static TradeMessage buildQueryOtpRequest(String clientId, int transType, int otpType) {
      if(g_2.n(clientId)) {
         return null;
      }

      FieldReader fields = new FieldReader();
      if(legacyMode) {
         if(otpType == 1) {
            String transCode = "";
            fields.putString(FieldKey.CLIENT_ID, clientId);
            FieldKey key = FieldKey.TRANS_TYPE;
            // A transType of 0 throws a NullPointerException through throw null. A value of 2 maps
            // to TO and 3 maps to TI, while any other value leaves code null, so transCode keeps
            // its initial value unless g_2.n(code) is false.
            if(transType == 0) {
               throw null;
            }

            String code;
            switch(transType) {
            case 2:
               code = "TO";
               break;
            case 3:
               code = "TI";
               break;
            default:
               code = null;
            }

            if(!g_2.n(code)) {
               transCode = code;
            }

            fields.putString(key, transCode);
         } else {
            fields.putString(FieldKey.OTP_TYPE, getOtpTypeCode(otpType));
         }
      } else {
         fields.putString(FieldKey.CLIENT_ID, clientId);
      }

      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.QueryOTP);
      message.addGroup(group);
      return message;
   }

   /**
    * Never returns null: a missing client id or keyword is sent as empty. Both date bounds pass
    * query.count as the zone and include the time, and the query must be non-null because its
    * fields are read directly.
    */
   public static TradeMessage buildRefreshOrderRequest(DateRangeQuery query) {
      String beginDate = formatDate(query.count, query.startDate, true);
      String endDate = formatDate(query.count, query.endDate, true);
      FieldReader fields = new FieldReader();
      String clientId;
      if(query.clientId == null) {
         clientId = "";
      } else {
         clientId = query.clientId;
      }

      fields.putString(FieldKey.CLIENT_ID, clientId);
      fields.putString(FieldKey.BEGIN_DATE, beginDate);
      fields.putString(FieldKey.END_DATE, endDate);
      fields.putInt(FieldKey.START_NUM, 1);
      fields.putInt(FieldKey.END_NUM, -1);
      String stockCode;
      if(g_2.n(query.keyword)) {
         stockCode = "";
      } else {
         stockCode = query.keyword;
      }

      fields.putString(FieldKey.STOCK_CODE, stockCode);
      fields.putBoolean(FieldKey.SBL_REPORT_LENDER_FLAG, false);
      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(AccountEnum.RefreshOrder);
      message.addGroup(group);
      return message;
   }

   /**
    * When g_2.n is true for stockCode, the request is StockHoldingAll for the whole account.
    * Otherwise it is StockHolding for that code, with EXCHANGE_ID (null sent as empty) added only
    * for Market.HK. COUNTRY is resolved as in buildInstrumentInfoRequest.
    */
   public static TradeMessage buildStockHoldingRequest(String clientId, Market market, String stockCode, Market2 exchange, String exchangeId) {
      if(g_2.n(clientId)) {
         return null;
      }

      String country = getMarketCode(exchange);
      if(g_2.n(country)) {
         country = getCountryCode(market);
      }

      FieldReader fields = new FieldReader();
      fields.putString(FieldKey.COUNTRY, country);
      fields.putString(FieldKey.CLIENT_ID, clientId);
      AccountEnum type;
      if(g_2.n(stockCode)) {
         type = AccountEnum.StockHoldingAll;
      } else {
         fields.putString(FieldKey.STOCK_CODE, stockCode);
         if(market == Market.HK) {
            fields.putString(FieldKey.EXCHANGE_ID, exchangeId == null ? "" : exchangeId);
         }

         type = AccountEnum.StockHolding;
      }

      RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
      group.addRecord(fields, false);
      TradeMessage message = new TradeMessage(type);
      message.addGroup(group);
      return message;
   }

   /**
    * Formats the date as eight digits, or as eight digits, a dash and six time digits when
    * withTime is set, using NumberUtils.formatDate with the given zone. A date that
    * DateUtils.isEmpty flags leaves formatted null, which goes to the g_2.n fallback that returns
    * "".
    */
   public static String formatDate(int zone, Date date, boolean withTime) {
      String pattern = "yyyyMMdd";
      if(withTime) {
         pattern = pattern + "-" + "HHmmss";
      }

      String formatted = null;
      if(!DateUtils.isEmpty(date)) {
         formatted = NumberUtils.formatDate(zone, pattern, date);
      }

      if(g_2.n(formatted)) {
         formatted = "";
      }

      return formatted;
   }

   /**
    * Prints at least three and at most four decimals with the US locale, so the separator is a dot
    * on any device locale and no grouping is added. For example, 25.1 gives "25.100", 1.23456
    * gives "1.2346" and 1234567.8 gives "1234567.800". NaN skips formatting and is left to the
    * g_2.n fallback that returns "0".
    */
   public static String formatPrice(double price) {
      String formatted = null;
      if(!Double.isNaN(price)) {
         DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(Locale.US);
         format.applyPattern("0.000#");
         formatted = format.format(price);
      }

      if(g_2.n(formatted)) {
         formatted = "0";
      }

      return formatted;
   }

   /**
    * Formats the date as a timestamp with milliseconds, with dashes in the date and colons in the
    * time. An empty date gives "" directly, with no g_2.n check.
    */
   public static String formatTimestamp(int zone, Date date) {
      String formatted;
      if(DateUtils.isEmpty(date)) {
         formatted = "";
      } else {
         formatted = NumberUtils.formatDate(zone, "yyyy-MM-dd HH:mm:ss.SSS", date);
      }

      return formatted;
   }

   /**
    * Maps a Market by ordinal: 0 gives HK, 1 gives VN, 2 gives ID, 3 gives TH, and any later
    * constant gives "". Reordering the enum changes the codes that are sent.
    */
   public static String getCountryCode(Market market) {
      String code;
      switch(market.ordinal()) {
      case 0:
         code = "HK";
         break;
      case 1:
         code = "VN";
         break;
      case 2:
         code = "ID";
         break;
      case 3:
         code = "TH";
         break;
      default:
         code = "";
      }

      return code;
   }

   /**
    * Maps a Market2 by ordinal to a region code: 1, 10 and 11 give HK, 2 and 3 give CN, 4 to 8
    * give US, and 9 gives JP. Ordinal 0 and anything past 11 give "", which callers test with
    * g_2.n before they fall back to another code.
    */
   public static String getMarketCode(Market2 exchange) {
      String code;
      switch(exchange.ordinal()) {
      case 1:
      case 10:
      case 11:
         code = "HK";
         break;
      case 2:
      case 3:
         code = "CN";
         break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
         code = "US";
         break;
      case 9:
         code = "JP";
         break;
      default:
         code = null;
      }

      if(code == null) {
         code = "";
      }

      return code;
   }

   /**
    * Maps a BankInfo by ordinal to a three-letter code for ordinals 2 to 12, while ordinal 1 gives
    * "". Unmapped ordinals leave code null before the g_2.n check.
    */
   public static String getOrderTypeCode(BankInfo type) {
      String code;
      switch(type.ordinal()) {
      case 1:
         code = "";
         break;
      case 2:
         code = "CPC";
         break;
      case 3:
         code = "CPI";
         break;
      case 4:
         code = "CPS";
         break;
      case 5:
         code = "SCN";
         break;
      case 6:
         code = "SSM";
         break;
      case 7:
         code = "SBL";
         break;
      case 8:
         code = "SCD";
         break;
      case 9:
         code = "SAM";
         break;
      case 10:
         code = "SBC";
         break;
      case 11:
         code = "OCT";
         break;
      case 12:
         code = "ORS";
         break;
      default:
         code = null;
      }

      String result = code;
      if(g_2.n(code)) {
         result = "";
      }

      return result;
   }

   /**
    * Maps the OTP type: 2 gives O, 3 gives G and 4 gives L. A value of 0 throws a
    * NullPointerException through throw null, and other values leave code null before the g_2.n
    * check.
    */
   public static String getOtpTypeCode(int otpType) {
      if(otpType == 0) {
         throw null;
      }

      String code;
      switch(otpType) {
      case 2:
         code = "O";
         break;
      case 3:
         code = "G";
         break;
      case 4:
         code = "L";
         break;
      default:
         code = null;
      }

      String result = code;
      if(g_2.n(code)) {
         result = "";
      }

      return result;
   }
}
