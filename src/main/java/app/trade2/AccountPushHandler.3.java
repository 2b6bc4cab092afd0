package app.trade2;

import android.support.v4.media.session.g_2;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.config2.RateTable;
import app.config2.SettingsStore;
import app.delegate.AppBaseDelegate;
import app.language.Language;
import app.trade3.BankAccount;
import app.trade3.ClientRecord;
import app.trade3.MarginClient;
import app.trade3.TradeAccount;
import app.trade3.Transaction;

import app.protocol.EnvelopeType;
import app.protocol.FieldKey;
import app.protocol.FieldReader;
import app.protocol.Message2;
import app.protocol.RecordGroup;

import app.request.HoldingRequest;
import app.request.OutboundPushRequest;

import app.model6.BaseRecord;
import app.model6.NameRecord;

import app.text.NumberUtils;

import app.util.DateUtils;

import app.model.BankInfo;
import app.model.ColumnType;

// Handles incoming account pushes: applies cash statement, movement, password, PIN,
// client and bank-account messages to the cached data and forwards them as push requests.
public final class AccountPushHandler extends AxisAnnotationBase {

    public final AppBaseDelegate hub = (AppBaseDelegate) AppBaseDelegate.appContext;

    public final RateTable ledger = RateTable.getInstance();

    public final void handleCashStatement(Message2 message, BaseRecord record) {
        if (message == null || !(record instanceof BaseRecord)) {
            return;
        }
        ArrayList newItems = new ArrayList();
        // On failure the cache is left untouched, but the push request below is still dispatched
        // so the caller sees the result code and text.
        boolean changed = message.success;
        if (changed) {
            RecordGroup recordGroup = message.getGroup(EnvelopeType.CASH_STATEMENT);
            boolean groupChanged = false;
            if (recordGroup != null && recordGroup.hasRecords()) {
                for (FieldReader reader : (ArrayList<FieldReader>) recordGroup.records) {
                    String refId = reader.getString(FieldKey.REF_ID);
                    long seqId = reader.getLong(FieldKey.SEQ_ID);
                    if (g_2.n(refId)) {
                        continue;
                    }
                    Transaction tx = new Transaction(refId, seqId);
                    for (FieldKey key : (Set<FieldKey>) reader.fields.keySet()) {
                        if (key == FieldKey.None) continue;
                        // Fields are dispatched by the key's position in the protocol's key list
                        switch (key.ordinal()) {
                            case 5: {
                                String currency = reader.getString(key);
                                // A null on either side always counts as a change, so a null
                                // currency is re-marked on every push. Only two equal non-null
                                // values are skipped. The same pattern is used for the other
                                // string fields in this class.
                                if (tx.currency != null && currency != null && tx.currency.equals(currency)) break;
                                tx.currency = currency;
                                tx.markChanged(ColumnType.Currency);
                                break;
                            }
                            case 47: {
                                tx.setAccountCode(reader.getString(key));
                                break;
                            }
                            case 413: {
                                String code = reader.getString(key);
                                int codeId = AccountPushHandler.parseCodeId(code);
                                if (tx.trType == codeId) break;
                                tx.trType = codeId;
                                tx.markChanged(ColumnType.TrType);

                                break;
                            }
                            case 461: {
                                BankInfo transactionType = AccountPushHandler.parseTransactionType(reader.getString(key));
                                if (tx.lkType == transactionType) break;
                                tx.lkType = transactionType;
                                tx.markChanged(ColumnType.LkType);

                                break;
                            }
                            case 460: {
                                String name = reader.getText(key);
                                // The local-language name goes to the Vietnamese or Traditional
                                // Chinese slot depending on the build flag. When simplified
                                // Chinese is shown, a converted copy is also stored under
                                // SimplifiedChinese.
                                tx.setName(AxisAnnotationBase.isVietnamese ? Language.Vietnam : Language.TraditionalChinese, name);
                                if (!AxisAnnotationBase.showSimplifiedChinese) break;
                                name = NumberUtils.toSimplifiedChinese(name);
                                tx.setName(Language.SimplifiedChinese, name);

                                break;
                            }
                            case 319: {
                                String englishName = reader.getText(key);

                                tx.setName(Language.English, englishName);
                                break;
                            }
                            case 168: {
                                double deposit = reader.getDouble(key);
                                if (tx.deposit == deposit) break;
                                tx.deposit = deposit;
                                tx.markChanged(ColumnType.Deposit);

                                break;
                            }
                            case 169: {
                                double withdrawal = reader.getDouble(key);
                                if (tx.withdraw == withdrawal) break;
                                tx.withdraw = withdrawal;
                                tx.markChanged(ColumnType.Withdraw);

                                break;
                            }
                            case 89: {
                                tx.setBookingDate(reader.getDate(key, "yyyyMMdd-HHmmss", this.session.pageSize));

                                break;
                            }
                            case 185: {
                                tx.setValueDate(reader.getDate(key, "yyyyMMdd-HHmmss", this.session.pageSize));

                                break;
                            }
                            default:
                                break;
                        }
                    }
                    newItems.add(tx);
                }
                int i = 0;
                // Second pass over the full batch: an adjustment is flagged hasCounterpart when
                // the batch also holds a transaction equal to one built from the same ref id with
                // sequence 0. This runs after all records are parsed, so the match works whichever
                // order the two arrive in.
                while (i < newItems.size()) {
                    if (((Transaction)newItems.get((int)i)).isAdjustment) {
                        Transaction transaction = new Transaction(((Transaction)newItems.get((int)i)).refId, 0);
                        int index = newItems.indexOf(transaction);
                        boolean bl = index > -1 && index < newItems.size();
                        if (bl) {
                            ((Transaction)newItems.get((int)i)).hasCounterpart = true;
                        }
                    }
                    ++i;
                }
            }
            BrokerDataCache cache = this.cache;
            // The cached cash statements are replaced wholesale, not merged. Any existing entries
            // are cleared first, so a successful push with no cash statement group leaves the
            // cache empty. After the clear, indexOf can only match an earlier item from this same
            // batch, so duplicates within one push are folded together through update instead of
            // being added twice.
            synchronized (cache.cashStatements) {
                if (cache.cashStatements.size() > 0) {
                    cache.cashStatements.clear();
                    // Clearing a non-empty list counts as a change even if the new batch holds the
                    // same entries, so listeners are notified on every such push.
                    groupChanged = true;
                }
                if (newItems.size() > 0) {
                    for (Transaction tx : (ArrayList<Transaction>)newItems) {
                        // Items without a stamp, or whose stamp fails isValid, are dropped here
                        // even though they were parsed above.
                        if (tx == null || tx.stamp == null || !tx.stamp.isValid()) continue;
                        int idx = cache.cashStatements.indexOf(tx);
                        if (idx > -1 && idx < cache.cashStatements.size()) {
                            ((Transaction)cache.cashStatements.get((int)idx)).update(tx);

                            continue;
                        }
                        cache.cashStatements.add(tx);
                        groupChanged = true;
                    }
                }
            }
            if (groupChanged) {
                cache.markChanged(ColumnType.CashStatements);
            }
        }
        // This is reached for both success and failure. Only the early return above skips it,
        // which happens when the message is null or the record is not a BaseRecord.
        OutboundPushRequest request = new OutboundPushRequest(record.functionCode, message.messageType, message.success);
        request.requestId = record.requestId;
        request.sequenceNo = record.sequenceNo;
        request.channel = record.channel;
        request.resultCode = message.resultCode;
        request.resultText = message.resultText;
        request.content = message.getContent();
        // A successful message carries its own timestamp. On failure the local current time is
        // used instead.
        request.timestamp = message.success ? message.getTimestamp(this.session.pageSize) : DateUtils.currentTime();
        request.userTag = record.userTag;
        this.hub.pushQueue.dispatch(request);
    }

    public final void handleMovement(Message2 message, BaseRecord record) {
        if (!(record instanceof BaseRecord)) {
            return;
        }
        // The request is built before the success check, so a failed movement is still dispatched
        // with its result code and text but without a movement id or timestamp.
        HoldingRequest holdingRequest = new HoldingRequest(record.functionCode, message.messageType, message.success);
        holdingRequest.requestId = record.requestId;
        holdingRequest.sequenceNo = record.sequenceNo;
        holdingRequest.channel = record.channel;
        holdingRequest.resultCode = message.resultCode;
        holdingRequest.resultText = message.resultText;
        holdingRequest.content = message.getContent();
        holdingRequest.userTag = record.userTag;
        if (message.success) {
            FieldReader reader = message.getRecord(EnvelopeType.DEFAULT);
            if (reader != null) {
                for (FieldKey fieldKey : (Set<FieldKey>) reader.fields.keySet()) {
                    holdingRequest.movementId = reader.getString(FieldKey.MOVEMENT_ID);
                    // The create time includes milliseconds, unlike the other dates in this class.
                    holdingRequest.timestamp = reader.getDate(FieldKey.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", this.session.pageSize);
                }
            }
        }
        this.hub.pushQueue.dispatch(holdingRequest);
    }

    public final void handlePasswordUpdate(Message2 message, BaseRecord record) {
        if (message == null || !(record instanceof NameRecord)) {
            return;
        }
        NameRecord nameRecord = (NameRecord)record;
        boolean success = message.success;
        AppBaseDelegate appBaseDelegate = this.hub;
        boolean prChanged = false;
        if (success && !g_2.n(nameRecord.userId)) {
            // The session is updated only when the changed user is the logged-in user. A password
            // change for another id is forwarded but leaves local state alone.
            if (nameRecord.userId.equals(this.session.loginId)) {
                prChanged = true;
                SessionState sessionState = this.session;
                // Both the working password and the saved password take the new value, so the
                // stored login stays usable.
                sessionState.password = sessionState.savedPassword = nameRecord.newValue;
                // The flag is marked changed only on its first transition to true. Later password
                // changes do not notify on IsSetPassword.
                if (!sessionState.passwordSet) {
                    sessionState.passwordSet = true;
                    sessionState.markChanged(ColumnType.IsSetPassword);
                }
                // In login mode 2, the trade password follows the login password when the trade
                // login id is the same user.
                if (this.config.loginMode == 2 && nameRecord.userId.equals(sessionState.tradeLoginId)) {
                    sessionState.tradePassword = nameRecord.newValue;
                }
            }
        }

        // Login state is persisted only when the session was actually updated.
        if (prChanged) {
            appBaseDelegate.settingsStore.getClass();
            SettingsStore.saveLoginState();
        }
        OutboundPushRequest prPasswordChanged = new OutboundPushRequest(nameRecord.functionCode, message.messageType, message.success);
        prPasswordChanged.requestId = nameRecord.requestId;
        prPasswordChanged.sequenceNo = nameRecord.sequenceNo;
        prPasswordChanged.channel = nameRecord.channel;
        prPasswordChanged.resultCode = message.resultCode;
        prPasswordChanged.resultText = message.resultText;
        prPasswordChanged.content = message.getContent();
        appBaseDelegate.pushQueue.dispatch(prPasswordChanged);
    }

    /**
     * Same matching rule as for the password: only a PIN change for the logged-in user updates the
     * session. The new PIN is kept in memory only and is not persisted here.
     */
    public final void handleTradePinUpdate(Message2 message, BaseRecord record) {
        if (message == null || !(record instanceof NameRecord)) {
            return;
        }
        NameRecord nameRecord = (NameRecord)record;
        if (message.success) {
            if (!g_2.n(nameRecord.userId) && nameRecord.userId.equals(this.session.loginId)) {
                SessionState sessionState = this.session;
                sessionState.tradePin = nameRecord.newValue;
                // The flag is marked changed only on its first transition to true.
                if (!sessionState.tradePinSet) {
                    sessionState.tradePinSet = true;
                    sessionState.markChanged(ColumnType.IsSetTradePIN);
                }
            }
        }
        OutboundPushRequest request = new OutboundPushRequest(nameRecord.functionCode, message.messageType, message.success);
        request.requestId = nameRecord.requestId;
        request.sequenceNo = nameRecord.sequenceNo;
        request.channel = nameRecord.channel;
        request.resultCode = message.resultCode;
        request.resultText = message.resultText;
        request.content = message.getContent();
        this.hub.pushQueue.dispatch(request);
    }

    /**
     * The record may be null here. Cache updates run on message content alone, and only the push
     * at the end needs a BaseRecord.
     */
    public final void handleClientInfo(Message2 message, BaseRecord record) {
        if (message == null) {
            return;
        }
        boolean success = message.success;
        if (success) {
            FieldReader clientRec = message.getRecord(EnvelopeType.CLIENT_INFO);
            FieldReader tradeAcctRec = message.getRecord(EnvelopeType.TRADE_ACCOUNT);
            RecordGroup bankRecords = message.getGroup(EnvelopeType.BANK_ACCOUNT);
            if (clientRec != null && clientRec.has(FieldKey.CLIENT_ID)) {
                String clientId = clientRec.getString(FieldKey.CLIENT_ID);
                boolean bankAccountsChanged = false;
                boolean hasBankGwFlag = clientRec.getBoolean(FieldKey.BANK_GATEWAY_INDICATOR, false);
                // The offline flag defaults to true, so a record that has the gateway indicator
                // but no offline flag maps to type 2 below. For example, indicator true and
                // offline flag absent gives 2, while indicator true and offline flag false gives
                // 3.
                boolean bankGwNFlag = clientRec.getBoolean(FieldKey.BANK_GATEWAY_OFFLINE_FLAG, true);
                // The account type comes from the trade account record. It is null when that
                // record is missing, and parseCodeType then receives null.
                String accountType = tradeAcctRec != null ? tradeAcctRec.getString(FieldKey.CLIENT_ACCOUNT_TYPE) : null;
                if (!g_2.n(clientId)) {
                    // The client is created if absent, so any pushed client id ends up in the
                    // cache.
                    MarginClient marginClient = this.cache.getOrCreateClient(clientId, true);
                    // 1 = no bank gateway, 2 = gateway flagged offline, 3 = gateway online
                    int bankGwType = hasBankGwFlag ? (bankGwNFlag ? 2 : 3) : 1;
                    if (marginClient.bankGatewayType != bankGwType) {
                        marginClient.bankGatewayType = bankGwType;
                        marginClient.markChanged(ColumnType.BankGWType);
                    }
                    int clientType = AccountPushHandler.parseCodeType(accountType);
                    marginClient.setAccountType(clientType);
                    for (FieldKey key : (Set<FieldKey>) clientRec.fields.keySet()) {
                        if (key == FieldKey.None) {
                            continue;
                        }
                        switch (key.ordinal()) {
                            case 184: {
                                marginClient.setPhoneNo(clientRec.getString(key));
                                break;
                            }
                            case 289: {
                                marginClient.setName(Language.English, clientRec.getText(key));
                                break;
                            }
                            case 291: {
                                marginClient.setName(Language.Vietnam, clientRec.getText(key));
                                break;
                            }
                            case 301: {
                                marginClient.setEmail(clientRec.getString(key));
                                break;
                            }
                            case 318: {
                                marginClient.setAffiliate(clientRec.getString(key));
                                break;
                            }
                            case 331: {
                                marginClient.setTradingCenterId(clientRec.getString(key));
                                break;
                            }
                            case 403: {
                                String customerId = clientRec.getString(key);
                                if (marginClient.customerId != null && customerId != null && marginClient.customerId.equals(customerId)) break;
                                marginClient.customerId = customerId;
                                marginClient.markChanged(ColumnType.CustomerID);
                                break;
                            }
                            case 303: {
                                marginClient.setIdNumber(clientRec.getString(key));
                                break;
                            }
                            case 304: {
                                marginClient.setIdType(clientRec.getString(key));
                                break;
                            }
                            case 305: {
                                marginClient.setAddress1(clientRec.getText(key));
                                break;
                            }
                            case 306: {
                                marginClient.setAddress2(clientRec.getText(key));
                                break;
                            }
                            case 307: {
                                marginClient.setAddress3(clientRec.getText(key));
                                break;
                            }
                            case 308: {
                                marginClient.setAddress4(clientRec.getText(key));
                                break;
                            }
                            case 312: {
                                String address = clientRec.getText(key);
                                if (marginClient.officeAddress1 != null && address != null && marginClient.officeAddress1.equals(address)) break;
                                marginClient.officeAddress1 = address;
                                // The combined address is rebuilt before the change mark, so
                                // listeners see it already updated. The same applies to the other
                                // office address lines.
                                marginClient.refreshAddress();
                                marginClient.markChanged(ColumnType.OfficeAddress1);
                                break;
                            }
                            case 313: {
                                String address = clientRec.getText(key);
                                if (marginClient.officeAddress2 != null && address != null && marginClient.officeAddress2.equals(address)) break;
                                marginClient.officeAddress2 = address;
                                marginClient.refreshAddress();
                                marginClient.markChanged(ColumnType.OfficeAddress2);
                                break;
                            }
                            case 314: {
                                String address = clientRec.getText(key);
                                if (marginClient.officeAddress3 != null && address != null && marginClient.officeAddress3.equals(address)) break;
                                marginClient.officeAddress3 = address;
                                marginClient.refreshAddress();
                                marginClient.markChanged(ColumnType.OfficeAddress3);
                                break;
                            }
                            case 315: {
                                String address = clientRec.getText(key);
                                if (marginClient.officeAddress4 != null && address != null && marginClient.officeAddress4.equals(address)) break;
                                marginClient.officeAddress4 = address;
                                marginClient.refreshAddress();
                                marginClient.markChanged(ColumnType.OfficeAddress4);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    // The client record's fields are also applied to the trade account of this
                    // client. Every key is passed on, including FieldKey.None, and
                    // applyAccountField filters them.
                    TradeAccount tradeAcct = this.cache.getOrCreateMarket(2, clientId, true);
                    for (FieldKey key : (Set<FieldKey>) clientRec.fields.keySet()) {
                        this.applyAccountField(clientRec, key, tradeAcct);
                    }
                    ArrayList newAccounts = new ArrayList<>();
                    if (bankRecords != null && bankRecords.hasRecords()) {
                        int idx = 0;
                        for (FieldReader bankRec : (ArrayList<FieldReader>) bankRecords.records) {
                            BankAccount bankAcct = new BankAccount(clientId,
                                    String.format(Locale.US, "G2BANKID_%d", Integer.valueOf(++idx)));
                            bankAcct.fromGateway = true;
                            for (FieldKey bankKey : (Set<FieldKey>) bankRec.fields.keySet()) {
                                if (bankKey == FieldKey.None) {
                                    continue;
                                }
                                switch (bankKey.ordinal()) {
                                    case 230: {
                                        bankAcct.setAccountNo(bankRec.getString(bankKey));
                                        break;
                                    }
                                    case 233: {
                                        bankAcct.setBankName(bankRec.getString(bankKey));
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                            newAccounts.add(bankAcct);
                        }
                    }
                    BrokerDataCache cache = this.cache;
                    cache.getClass();
                    if (!g_2.n(clientId)) {
                        synchronized (cache.bankAccounts) {
                            if (cache.bankAccounts.size() > 0) {
                                // Gateway accounts of this client that are no longer pushed are dropped
                                ArrayList staleAccounts = new ArrayList<>();
                                for (BankAccount bankAccount : (ArrayList<BankAccount>) cache.bankAccounts) {
                                    // The contains check runs against all parsed accounts,
                                    // including ones rejected by isValid below. An invalid pushed
                                    // account therefore still keeps an equal cached account from
                                    // being removed.
                                    if (bankAccount.clientId.equals(clientId) && bankAccount.fromGateway && !newAccounts.contains(bankAccount)) {
                                        staleAccounts.add(bankAccount);
                                    }
                                }
                                if (staleAccounts.size() > 0) {
                                    cache.bankAccounts.removeAll(staleAccounts);
                                    bankAccountsChanged = true;
                                }
                            }
                            if (newAccounts.size() > 0) {
                                for (BankAccount bankAccount : (ArrayList<BankAccount>) newAccounts) {
                                    // Invalid accounts are neither added nor used to update a
                                    // cached one.
                                    if (bankAccount == null || !bankAccount.isValid()) continue;
                                    int idx = cache.bankAccounts.indexOf(bankAccount);
                                    if (idx > -1 && idx < cache.bankAccounts.size()) {
                                        ((BankAccount) cache.bankAccounts.get(idx)).update(bankAccount);
                                        continue;
                                    }
                                    cache.bankAccounts.add(bankAccount);
                                    bankAccountsChanged = true;
                                }
                            }
                        }
                        if (bankAccountsChanged) {
                            cache.markChanged(ColumnType.BankAccounts);
                        }
                    }
                }
            }
            // Customer info is handled independently of the client block above. It is applied even
            // when the message has no client record.
            FieldReader customerRec = message.getRecord(EnvelopeType.CUSTOMER_INFO);
            if (customerRec != null && customerRec.has(FieldKey.CUSTOMER_ID)) {
                String customerId = customerRec.getString(FieldKey.CUSTOMER_ID);
                if (!g_2.n(customerId)) {
                    ClientRecord clientRecord = this.cache.getOrCreateCustomer(customerId);
                    for (FieldKey key : (Set<FieldKey>) customerRec.fields.keySet()) {
                        // If getOrCreateCustomer returns null, every key is skipped and the
                        // customer data is dropped.
                        if (clientRecord == null || key == FieldKey.None) continue;
                        switch (key.ordinal()) {
                            case 184: {
                                clientRecord.setPhoneNo(customerRec.getString(key));
                                break;
                            }
                            case 286: {
                                String phoneCode = customerRec.getString(key);
                                if (clientRecord.phoneCode != null && phoneCode != null && clientRecord.phoneCode.equals(phoneCode)) break;
                                clientRecord.phoneCode = phoneCode;
                                clientRecord.markChanged(ColumnType.PhoneCode);
                                break;
                            }
                            case 289: {
                                clientRecord.setName(Language.English, customerRec.getText(key));
                                break;
                            }
                            case 301: {
                                clientRecord.setEmail(customerRec.getString(key));
                                break;
                            }
                            case 316: {
                                String nationality = customerRec.getString(key);
                                if (clientRecord.nationality != null && nationality != null && clientRecord.nationality.equals(nationality)) break;
                                clientRecord.nationality = nationality;
                                clientRecord.markChanged(ColumnType.Nationality);
                                break;
                            }
                            case 319: {
                                String remark = customerRec.getText(key);
                                if (clientRecord.remark != null && remark != null && clientRecord.remark.equals(remark)) break;
                                clientRecord.remark = remark;
                                clientRecord.markChanged(ColumnType.Remark);
                                break;
                            }
                            case 291: {
                                clientRecord.setName(AxisAnnotationBase.isVietnamese ? Language.Vietnam : Language.TraditionalChinese, customerRec.getText(key));
                                break;
                            }
                            case 292: {
                                clientRecord.setLocalName(customerRec.getText(key));
                                break;
                            }
                            case 293: {
                                clientRecord.setBirthDate(customerRec.getDate(key, "yyyyMMdd-HHmmss", this.session.pageSize));
                                break;
                            }
                            case 303: {
                                clientRecord.setIdNumber(customerRec.getString(key));
                                break;
                            }
                            case 304: {
                                clientRecord.setIdType(customerRec.getString(key));
                                break;
                            }
                            case 305: {
                                clientRecord.setAddress1(customerRec.getText(key));
                                break;
                            }
                            case 306: {
                                clientRecord.setAddress2(customerRec.getText(key));
                                break;
                            }
                            case 307: {
                                clientRecord.setAddress3(customerRec.getText(key));
                                break;
                            }
                            case 308: {
                                clientRecord.setAddress4(customerRec.getText(key));
                                break;
                            }
                            case 309: {
                                clientRecord.setIdExpiryDate(customerRec.getDate(key, "yyyyMMdd-HHmmss", this.session.pageSize));
                                break;
                            }
                            case 310: {
                                // Mapping: "F" gives 3, "M" gives 2, and any other value,
                                // including one rejected by the g_2.n check, gives 1. The change
                                // mark fires only when the stored value differs.
                                String sex = customerRec.getString(key);
                                int gender;
                                if (!g_2.n(sex)) {
                                    if (sex.equals("F")) {
                                        gender = 3;
                                    } else if (sex.equals("M")) {
                                        gender = 2;
                                    } else {
                                        gender = 1;
                                    }
                                } else {
                                    gender = 1;
                                }
                                if (clientRecord.gender != gender) {
                                    clientRecord.gender = gender;
                                    clientRecord.markChanged(ColumnType.Gender);
                                }
                                break;
                            }
                            case 311: {
                                String occupation = customerRec.getString(key);
                                if (clientRecord.occupation != null && occupation != null && clientRecord.occupation.equals(occupation)) break;
                                clientRecord.occupation = occupation;
                                clientRecord.markChanged(ColumnType.Occupation);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // This is false for a null record, so client info is then applied to the cache without any
        // push being sent.
        if (record instanceof BaseRecord) {
            OutboundPushRequest request = new OutboundPushRequest(record.functionCode, message.messageType, message.success);
            request.userTag = record.userTag;
            request.requestId = record.requestId;
            request.sequenceNo = record.sequenceNo;
            request.channel = record.channel;
            request.resultCode = message.resultCode;
            request.resultText = message.resultText;
            request.content = message.getContent();
            request.timestamp = message.success ? message.getTimestamp(this.session.pageSize) : DateUtils.currentTime();
            this.hub.pushQueue.dispatch(request);
        }
    }
}
