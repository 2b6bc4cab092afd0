package app.trade2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import android.support.v4.media.session.g_2;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.delegate.StringRes;
import app.config2.DialogUtils;
import exchange.ExchangeInfo;
import app.language.Language;
import message.AccountEnum;
import message.EnvelopeType;
import message.FieldKey;
import message.FieldReader;
import message.Message2;
import message.RecordGroup;
import app.model2.KeyedValue;
import app.trade3.StockPosition;
import app.trade3.Transaction;
import app.model6.BaseRecord;
import request.HoldingRequest;
import request.OutboundPushRequest;
import time.DateUtils;
import types.BankInfo;
import types.BrokerType;
import types.ColumnType;
import types.ExchangeCode;
import types.FlowAction;
import types.Market2;
import util.NumberUtils;

/**
 * Applies account push messages (statements, holdings, parameters) to the
 * cached account data and forwards the results to the application delegate.
 */
public final class AccountPushHandler extends AxisAnnotationBase {

  /** Back-reference to the application delegate ({@link AppBaseDelegate}). */
  public final AppBaseDelegate hub = (AppBaseDelegate) AppBaseDelegate.instance;

  // ══════════════════════════════════════════════════════════════════════
  // Handle statement data — payload list
  // ══════════════════════════════════════════════════════════════════════
  public final void handleStatements(Message2 incomingData, BaseRecord bConfig) {
    // Returns without publishing any event, so the caller gets no response. A null config fails
    // the instanceof check as well.
    if (incomingData == null || !(bConfig instanceof BaseRecord)) return;

    // parse payload data
    ArrayList<Transaction> listOrders = new ArrayList<>();
    // On failure the parsed list stays empty, but the cached statements are still cleared below
    // and the event is still published.
    if (incomingData.isSuccess) {
      RecordGroup groupEnt = incomingData.getGroup(
          EnvelopeType.STOCK_STATEMENT);
      if (groupEnt != null && groupEnt.hasRecords()) {
        for (FieldReader f2 : (ArrayList<FieldReader>) groupEnt.records) {
          String keyStr = f2.getString(FieldKey.REF_ID);
          long seqNo = f2.getLong(FieldKey.SEQ_ID);
          if (!g_2.n(keyStr)) {
            Transaction statementData = new Transaction(
                keyStr, seqNo);
            // filter data, keyed by the field's ordinal
            for (FieldKey key : (Set<FieldKey>) f2.fields.keySet()) {
              if (key == FieldKey.None) continue;
              switch (key.ordinal()) {
                case 10: {
                  // quantity
                  if (statementData.m != f2.getLong(key))
                  {
                    statementData.m = f2.getLong(key);
                    statementData.notifyChanged(ColumnType
                        .Qty);
                  }
                  break;
                }
                case 13: {
                  // stock code
                  String newCode = f2.getString(key);
                  // A null on either side counts as a change, so a null stock code notifies every
                  // time it appears.
                  if ((statementData.l == null)
                      || (newCode == null)
                      || (!statementData.l.equals(newCode))) {
                    statementData.l = newCode;
                    statementData.notifyChanged(ColumnType
                        .StockCode);
                  }
                  // The subscription is made whenever the field is present, even when the code did
                  // not change.
                  if (AxisAnnotationBase.isLoggedIn) {
                    subscribeStock(
                        statementData.l);
                  }
                  break;
                }
                case 47: {
                  statementData.setDescription(f2.getString(key));
                  break;
                }
                case 89: {
                  statementData
                      .setStatementTime(f2.getDate(key,
                      "yyyyMMdd-HHmmss",
                      session.timeZone));
                  break;
                }
                case 185: {
                  statementData
                      .setTransactionTime(f2.getDate(key,
                      "yyyyMMdd-HHmmss",
                      session.timeZone));
                  break;
                }
                case 461: {
                  BankInfo type = parseTransactionType(
                      f2.getString(key));
                  if (statementData.g != type) {
                    statementData.g = type;
                    statementData.notifyChanged(ColumnType.LkType);
                  }
                  break;
                }
                case 319: {
                  statementData.setContent(Language.English, f2.getString(key));
                  break;
                }
                case 460: {
                  statementData.setContent(Language.Vietnam, f2.getString(key));
                  break;
                }
                case 413: {
                  int newProdId = parseCodeId(f2.getString(key));
                  if (statementData.h != newProdId) {
                    statementData.h = newProdId;
                    statementData.notifyChanged(ColumnType.TrType);
                  }
                  break;
                }

                // The parsed code and the raw string are tracked separately, so one field can
                // raise the Exchange notification twice.
                case 42: {
                  // exchange
                  String exStr = f2.getString(key);
                  short exCode = parseMarketCode(exStr);
                  if (statementData.q != exCode) {
                    statementData.q = exCode;
                    statementData.notifyChanged(ColumnType
                        .Exchange);
                  }
                  String exchangeStr = nullToEmpty(exStr);
                  String curExch = statementData.r;
                  if (curExch == null || !curExch.equals(exchangeStr)) {
                    statementData.r = exchangeStr;
                    statementData.notifyChanged(ColumnType
                        .Exchange);
                  }
                  break;
                }
                default:
                  break;
              }
            }
            listOrders.add(statementData);
          }
        }
      }
    }

    // update list order
    boolean isChangedList = false;
    BrokerDataCache dataManager = dataCache;
    // The cache is cleared and rebuilt from this response alone, so it always holds just the
    // latest statement list. A failed or empty response empties it too.
    synchronized (dataManager.statements)
    {
      // clear list items
      if (dataManager.statements.size() > 0)
      {
        dataManager.statements.clear();
        isChangedList = true;
      }

      // add message items
      if (listOrders.size() > 0)
      {
        for (Transaction item1 : listOrders)
        {
          if ((item1 == null) || (item1.state == null)
              || (!item1.state.isValid())) continue;
          // Since the list was cleared above, a match here can only be an earlier item from this
          // same batch. A duplicate in one response updates the first copy instead of being added
          // twice.
          int idx = dataManager.statements.indexOf(item1);
          if ((idx > -1) && (idx < dataManager.statements.size()))
          {
            // detect data changed -> update items
            Transaction item = (Transaction) dataManager.statements.get(idx);
            item.update(item1);
          } else
          {
            dataManager.statements.add(item1);
            isChangedList = true;
          }
        }
      }
    }

    // Listeners are notified after the lock is released. An update to an existing item alone does
    // not raise the list event.
    if (isChangedList) {
      dataManager.notifyChanged(
          ColumnType.StockStatements);
    }

    // raise response data event => HUB
    OutboundPushRequest appData = new OutboundPushRequest(bConfig.requestType,
        incomingData.requestId,
        incomingData.isSuccess);
    appData.userId = bConfig.userId;
    appData.sessionId = bConfig.sessionId;
    appData.clientId = bConfig.clientId;
    appData.errorCode = incomingData.errorCode;
    appData.errorMessage = incomingData.errorMessage;
    appData.status = incomingData.getStatus();
    // The server time is used only on success. On failure the local time stands in.
    if (incomingData.isSuccess) {
      appData.time = incomingData.getResponseTime(session.timeZone);
    } else {
      appData.time = DateUtils.now();
    }
    appData.tag = bConfig.tag;
    this.hub.events.publish(appData);
  }

  // ══════════════════════════════════════════════════════════════════════
  // Handle default data
  // ══════════════════════════════════════════════════════════════════════
  public final void handleDefaultData(Message2 incomingData, BaseRecord cfg) {
    // validate
    if (incomingData == null || !(cfg instanceof BaseRecord)) return;
    HoldingRequest appData = new HoldingRequest(
        cfg.requestType,
        incomingData.requestId,
        incomingData.isSuccess);
    appData.userId = cfg.userId;
    appData.sessionId = cfg.sessionId;
    appData.clientId = cfg.clientId;
    appData.errorCode = incomingData.errorCode;
    appData.errorMessage = incomingData.errorMessage;
    appData.status = incomingData.getStatus();
    appData.tag = cfg.tag;
    // parse payload data
    if (incomingData.isSuccess) {
      FieldReader dataEnt = incomingData
          .getRecord(EnvelopeType.DEFAULT);
      if (dataEnt != null) {
        // Each pass reads the same two fixed fields, so the result matches a single read. A record
        // with no fields leaves movementId and time unset.
        for (FieldKey key : (Set<FieldKey>) dataEnt.fields.keySet()) {
          appData.movementId = dataEnt.getString(FieldKey.MOVEMENT_ID);
          appData.time = dataEnt.getDate(FieldKey.CREATE_TIME,
                  "yyyy-MM-dd HH:mm:ss.SSS",
              session.timeZone);
        }
      }
    }

    // raise response data event => HUB
    hub.events.publish(appData);
  }

  // ══════════════════════════════════════════════════════════════════════
  // Handle params
  // setting :: null || String || Boolean || ArrayList
  // ══════════════════════════════════════════════════════════════════════
  public final void handleParams(Message2 incomingData) {
    if (incomingData == null)
      return;

    // parse
    ArrayList<KeyedValue> listKV = null;
    // On failure listKV stays null and no setting is changed.
    if (incomingData.isSuccess) {
      listKV = new ArrayList<>();
      RecordGroup groupEnt = incomingData
          .getGroup(EnvelopeType.PARAM_CODE);
      if (groupEnt != null) {
        for (FieldReader f2 : (ArrayList<FieldReader>) groupEnt.records) {
          // get data
          String codeStr = f2.getString(FieldKey.PARA_CODE);
          String valueStr = f2.getString(FieldKey.PARA_VALUE);
          // Entries missing either the code or the value are dropped before parsing.
          if (g_2.n(codeStr)
              || g_2.n(valueStr)) {
            continue;
          }
          KeyedValue kv = new KeyedValue(codeStr, valueStr);

          // build new value; unknown codes keep the raw string
          Serializable valObj = null;
          if ((!g_2.n(kv.key))
              && (!g_2.n(kv.value))) {
            // Keys with no case below keep the raw string. OTP_CHECK_ORDER_CHANNEL and COMPANY_ID
            // rely on that string in the second pass.
            valObj = kv.value;
            switch (kv.key) {
              case "VERIFY_OTP" :
              {
                // Comma-separated values. None and Unknown are dropped, and duplicates are kept
                // once, in their first position.
                String[] arr = kv.value.split(",");
                ArrayList<AccountEnum> listData = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                  AccountEnum acc = g_2.k(arr[i]);
                  if ((acc != AccountEnum.None) && (acc != AccountEnum.Unknown)
                      && (!listData.contains(acc))) {
                    listData.add(acc);
                  }
                }
                valObj = listData;

                break;
              }
              case "CHECK_TRADE_PWD_CHANNEL" /* NEED PIN */
              :
              {
                // String.split drops trailing empty entries but keeps inner ones and does not
                // trim. "A,,B" gives "A", "", "B", and " B" will not match "B".
                String[] arr = kv.value.split(",");
                ArrayList<String> listData = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                  listData.add(arr[i]);
                }
                valObj = listData;

                break;
              }
              case "SPEC_FUNC_DEF_IA": // 11002=DayTrade / 12001=StockTransfer / 11001=HNX session
              case "SPEC_FUNC_DEF_IH":
              {
                String[] arr = kv.value.split(",");
                ArrayList<String> listData = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                  listData.add(arr[i]);
                }
                valObj = listData;

                break;
              }
              case "ENABLE_HOSE_ODD_LOT" :
              case "ENABLE_MWA" :
              case "ENABLE_FW_LOAN_MODULE" :
              case "ENABLE_CASH_TRAN_INTERNAL" :
              case "ENABLE_LOAN_MODULE" :
              {
                // T/F (String)
                valObj = kv.value.equalsIgnoreCase("T");

                break;
              }
              case "HOALT_TOP_THRESHOLD" :
              case "HOALT_SHAREHOLDER_THRESHOLD" :
              {
                // A null result makes the second pass skip these keys.
                valObj = null;
                break;
              }
              case "ENABLE_SETTLE_TYPE_T2" :
              {
                // Y,T/else (String)
                valObj = Boolean.valueOf((kv.value.equalsIgnoreCase("Y") || kv.value.equalsIgnoreCase("T")));
                break;
              }
              default:
                break;
            }
          }

          // setting
          kv.parsed = valObj;

          // add
          listKV.add(kv);
        }
      }
    }

    // update global config
    if ((listKV != null) && (listKV.size() > 0))
    {
      for (KeyedValue kv : listKV)
      {
        // Entries with no parsed value, such as the threshold keys, are not applied.
        if ((g_2.n(kv.key)) || (kv.parsed == null)) continue;

        switch (kv.key)
        {
          case "VERIFY_OTP" :
          {
            // data
            ArrayList<AccountEnum> listOTP = null;
            if (kv.parsed instanceof ArrayList)
              listOTP = (ArrayList<AccountEnum>) kv.parsed;

            // update
            MarketConfig cfg = this.config;
            boolean isChanged = false;
            // Keys are only ever added here. A flow that is missing from a later VERIFY_OTP value
            // stays in the list.
            synchronized (MarketConfig.needOtpList)
            {
              if ((listOTP != null) && (listOTP.size() > 0))
              {
                for (AccountEnum acc : listOTP)
                {
                  String otpKey;
                  switch (acc.ordinal())
                  {
                    case 48:
                      otpKey = MarketConfig.getOtpKey(FlowAction.RightSubTicket);
                      break;
                    case 58:
                      otpKey = MarketConfig.getOtpKey(FlowAction.CashTransfer);
                      break;
                    case 62:
                      otpKey = MarketConfig.getOtpKey(FlowAction.StockTransfer);
                      break;
                    default:
                      otpKey = null;
                      break;
                  }
                  if (!g_2.n(otpKey))
                  {
                    ArrayList needOtpList = MarketConfig.needOtpList;
                    if (!needOtpList.contains(otpKey))
                    {
                      needOtpList.add(otpKey);
                      isChanged = true;
                    }
                  }
                }
              }
            }
            // Listeners are notified after the shared list's lock is released.
            if (isChanged)
            {
              cfg.notifyChanged(ColumnType.NeedOTPList);
            }
            break;
          }
          case "CHECK_TRADE_PWD_CHANNEL" :
          {
            // data
            ArrayList<String> listPIN = null;
            if (kv.parsed instanceof ArrayList)
              listPIN = (ArrayList<String>) kv.parsed;

            // update
            SessionState state = session;
            // PIN entry is required only when the selected market string is exactly one of the
            // listed channels.
            boolean en = ((listPIN == null) ? false : listPIN.contains(state.getSelectedMarket()));
            if (state.isNeedTradePin != en)
            {
              state.isNeedTradePin = en;
              state.notifyChanged(ColumnType.IsNeedTradePIN);
            }

            break;
          }
          case "SPEC_FUNC_DEF_IA": // 11002=DayTrade / 12001=StockTransfer / 11001=HNX session
          case "SPEC_FUNC_DEF_IH":
          {
            // data
            ArrayList<String> listCode = null;
            if (kv.parsed instanceof ArrayList)
              listCode = (ArrayList<String>) kv.parsed;

            // update
            if ((listCode != null) && (listCode.size() != 0))
            {
              for (String codeStr : listCode)
              {
                // Codes that match no case are ignored. These flags are only switched on here,
                // never off.
                int id = NumberUtils.parseInt(0, codeStr, false);
                switch (id)
                {
                  case 11001 :
                  {
                    // get data
                    ExchangeInfo hnx = session
                        .getFutureInfo("HNXIDX");
                    if (hnx != null) {
                      // This does nothing when HNXIDX info is not loaded yet.
                      hnx.setSessionCode("09");
                    }
                    break;
                  }
                  case 11002 : // DT - DayTrade
                  {
                    MarketConfig cfg = this.config;
                    if (!cfg.isEnableDayTrade) {
                      cfg.isEnableDayTrade = true;
                      cfg.notifyChanged(ColumnType.IsEnableDayTrade);
                    }
                    break;
                  }
                  case 12001 : // StockTransfer
                  {
                    MarketConfig cfg = this.config;
                    if (!cfg.isEnableStockTransfer) {
                      cfg.isEnableStockTransfer = true;
                      cfg.notifyChanged(ColumnType.IsEnableStockTransfer);
                    }
                    break;
                  }
                }
              }
            }

            break;
          }
          case "ENABLE_LOAN_MODULE" :
          {
            // The loan mode is recomputed only when this flag changes. The rule is: 3 if the FW
            // loan module is on, else 2 if the loan module is on, else 1. For example, with FW on,
            // turning the loan module off leaves the mode at 3. The cast holds because the first
            // pass stored a Boolean for this key.
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.config;
            if (cfg.isEnableLoanModule != enabled) {
              cfg.isEnableLoanModule = enabled;
              int mode;
              if (cfg.isEnableFwLoanModule) {
                mode = 3;
              } else if (enabled) {
                mode = 2;
              } else {
                mode = 1;
              }
              if (cfg.loanModuleMode != mode) {
                cfg.loanModuleMode = mode;
                cfg.notifyChanged(ColumnType.LoanModuleMode);
              }
            }
            break;
          }
          case "ENABLE_SETTLE_TYPE_T2" :
          {
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.config;
            if (cfg.isHideSettlementT2 != enabled) {
              cfg.isHideSettlementT2 = enabled;
              cfg.notifyChanged(ColumnType.IsHideSettlementT2);
            }
            break;
          }
          case "ENABLE_MWA" : {
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.config;
            // This check reads the scope as it stands now. If COMPANY_ID arrives later in the same
            // list, the scope it sets is not seen here until the next push.
            if (session.selectedScope == BrokerType.HSC) {
              enabled = false;
            }
            if (cfg.isEnableMWA != enabled) {
              cfg.isEnableMWA = enabled;
              cfg.notifyChanged(ColumnType.IsEnableMWA);
            }
            break;
          }
          case "ENABLE_HOSE_ODD_LOT" :
          {
            // T/F (String)
            ExchangeInfo exchangeFuture = session
                .getExchangeFutureInfo((short) ExchangeCode.HOSE.code);
            // Skipped when HOSE info is not loaded. The value is not kept for later.
            if ((exchangeFuture != null) && (exchangeFuture.isAllowOddLotTrade != (boolean)kv.parsed))
            {
              exchangeFuture.isAllowOddLotTrade = (boolean)kv.parsed;
              // rise event
              exchangeFuture.notifyChanged(
                  ColumnType.IsAllowOddLotTrade);
            }

            break;
          }
          case "ENABLE_FW_LOAN_MODULE" :
          {
            // T/F (String)
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.config;
            if (cfg.isEnableFwLoanModule != enabled) {
              cfg.isEnableFwLoanModule = enabled;
              int mode;
              if (enabled) {
                mode = 3;
              } else if (cfg.isEnableLoanModule) {
                mode = 2;
              } else {
                mode = 1;
              }
              if (cfg.loanModuleMode != mode) {
                cfg.loanModuleMode = mode;
                cfg.notifyChanged(ColumnType.LoanModuleMode);
              }
            }
            break;
          }
          case "ENABLE_CASH_TRAN_INTERNAL" : {
            // T/F (String)
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.config;
            if (cfg.isEnableCashTranInternal != enabled) {
              cfg.isEnableCashTranInternal = enabled;
              cfg.notifyChanged(ColumnType.IsEnableCashTranInternal);
            }
            break;
          }
          case "OTP_CHECK_ORDER_CHANNEL" : {
            // data
            ArrayList<String> listPIN = new ArrayList<>(Arrays.asList(((String) kv.parsed)
                .split(",")));
            // update
            boolean en = (AxisAnnotationBase.isLoggedIn
                && listPIN.contains(session.getSelectedMarket()));
            MarketConfig cfg = this.config;
            if (cfg.isNeedOTPOrders != en) {
              cfg.isNeedOTPOrders = en;
              cfg.notifyChanged(ColumnType.IsNeedOTPOrders);
            }

            break;
          }
          case "COMPANY_ID" :
          {
            // data
            String codeStr = (kv.parsed instanceof String ? ((String) kv.parsed) : null);
            BrokerType newScope = (BrokerType) NumberUtils.parseEnum(BrokerType.class,
                codeStr, BrokerType.None);
            BrokerType oldScope = session.selectedScope;

            // A code that does not parse gives None, so it can raise this alert. The scope is
            // updated below either way.
            if (newScope != oldScope)
            {
              // raise UI
              String ss = String.format(Locale.US, "Diff. SiteID [ %s > %s ]", oldScope.toString(),
                  newScope.toString());
              if (!g_2.n(ss)) {
                DialogUtils.showAlertWithCallback(
                    MarketUtils.getStringRes(StringRes.LBL_SYSTEM_INFO),
                    ss, null);
              }
            }

            // update
            session.selectedScope = newScope;
            break;
          }
          default:
            break;
        }
      }
    }
  }

  @Override
  public final void finalize() throws Throwable {
    // This runs only if the garbage collector finalizes the object, which the JVM does not
    // guarantee, so the worker may be interrupted late or never.
    Thread thread = workerThread;
    if (thread != null) {
      thread.interrupt();
      workerThread = null;
    }
    super.finalize();
  }

  // ══════════════════════════════════════════════════════════════════════
  // Handle holdings data
  // ══════════════════════════════════════════════════════════════════════
  public final void handleStockHoldings(Message2 incomingData) {
    // isSuccess is not checked here; whatever holding groups are present get applied.
    if (incomingData == null)
      return;

    // parse payload data
    Iterator iterator = incomingData
        .getGroups(EnvelopeType.STOCK_HOLDING).iterator();
    while (iterator.hasNext()) {
      RecordGroup grEnt = (RecordGroup) iterator.next();
      for (FieldReader f2 : (ArrayList<FieldReader>) grEnt.records) {
        // get data
        String accStr = f2.getString(FieldKey.CLIENT_ID);
        String codeStr = f2.getString(FieldKey.STOCK_CODE);
        String exIdStr = f2.getString(FieldKey.EXCHANGE_ID);
        String exStr = nullToEmpty(exIdStr);

        // validate
        if ((g_2.n(codeStr))
            || g_2.n(accStr)
            || ((AxisAnnotationBase.isLoggedIn) && (g_2.n(exStr)))) {
          continue;
        }

        // check whether the holding is already cached
        BrokerDataCache dataManager = dataCache;
        // This is used only for the equality lookup and is never stored.
        StockPosition lookup = new StockPosition(accStr, codeStr, exStr);
        boolean exists;
        synchronized (dataManager.holdings) {
          int idx = dataManager.holdings.indexOf(lookup);
          exists = (idx > -1) && (idx < dataManager.holdings.size());
        }

        StockPosition itemHolding;
        if (exists) {
          // retrieve item
          itemHolding = dataCache.getOrCreateStockHolding(accStr,
              codeStr, exStr, true);
        } else {
          // create order exchange id
          short exCode = parseMarketCode(exIdStr);
          Market2 fEx = resolveMarket(exIdStr,
              null);

          itemHolding = new StockPosition(accStr, codeStr,
              exStr);
          itemHolding.setExchangeCode(exCode);
          if (itemHolding.market != fEx) {
            itemHolding.market = fEx;
            itemHolding.notifyChanged(ColumnType.Market);
          }

          // add to group
          dataCache.addOrUpdateStockHolding(itemHolding);
        }

        // parse field data
        for (FieldKey key : (Set<FieldKey>) f2.fields.keySet()) {
          applyField(f2, key, itemHolding);
        }

        // check
        if (AxisAnnotationBase.isLoggedIn) {
          // This runs after every field is applied, so the sum uses this message's quantities. It
          // runs only while logged in.
          updateReceivingQty(itemHolding);
        }

      }
    }

  }

  // ══════════════════════════════════════════════════════════════════════
  // Update receiving quantity of a holding
  // ══════════════════════════════════════════════════════════════════════
  public final void updateReceivingQty(StockPosition holding) {
    if (holding == null)
      return;

    // calc
    long qSum = holding.receivingQty + 0L;
    qSum += holding.buyingQty;
    qSum += holding.pendingQty;
    qSum += holding.rightQty;
    // Example: receiving 100, buying 50, pending 0, right 10 and T2 30 give 190. With
    // isHideSettlementT2 set they give 160.
    if (!this.config.isHideSettlementT2) {
      qSum += holding.t2ReceivingQty;
    }

    // notify changes
    if (holding.acbsReceivingQty != qSum) {
      holding.acbsReceivingQty = qSum;
      holding.notifyChanged(ColumnType.ACBSReceivingQty);
    }

    // calc
    holding.recalculate();

  }

}
