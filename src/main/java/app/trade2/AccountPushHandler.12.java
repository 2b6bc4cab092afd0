package app.trade2;

import android.support.v4.media.session.g_2;
import app.config2.RateTable;
import app.delegate.AppBaseDelegate;
import app.trade3.BankAccount;
import app.trade3.TradeAccount;
import app.trade3.TradeSummary;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import messaging.EnvelopeType;
import messaging.FieldKey;
import messaging.FieldReader;
import messaging.Message2;
import messaging.RecordGroup;
import model.BankInfo;
import model.OrderStatus;
import push.OrderUpdate;
import push.OutboundPushRequest;
import app.model6.BaseRecord;
import app.model6.ModelBase;
import app.model6.NameRecord;
import util.DateUtils;

// Publishes account and order events to the app bus, maps server codes to app values
// and rounds charges.
public final class AccountPushHandler extends QuoteLookup {
    /**
     * The cast runs at construction, so building this handler throws ClassCastException if
     * appContext is not an AppBaseDelegate.
     */
    public final AppBaseDelegate hub = (AppBaseDelegate) AppBaseDelegate.appContext;
    public final RateTable ledger = RateTable.getInstance();

    /**
     * Only a null record is rejected, since instanceof is false for null. The message is read with
     * no null test, unlike in most of the other send methods.
     */
    public final void sendBankAccountEvent(Message2 message, BaseRecord record) {
        if (!(record instanceof BaseRecord)) {
            return;
        }
        OutboundPushRequest push = new OutboundPushRequest(record.count, message.sessionId, message.valid);
        push.text = record.text;
        push.type = record.type;
        push.category = record.category;
        push.level = record.level;
        push.requestTime = message.requestTime;
        push.requestSeq = message.requestSeq;
        push.live = message.isLive();
        // An invalid message carries DateUtils.defaultValue() as its label instead of text read
        // from the message.
        push.label = message.valid ? message.getText(PortfolioManager.R1) : DateUtils.defaultValue();
        ArrayList list = new ArrayList<>();
        if (message.valid) {
            RecordGroup group = message.getRecordGroup(EnvelopeType.BANK_ACCOUNT_CT);
            if (group != null && group.hasRecords()) {
                for (FieldReader fields : (ArrayList<FieldReader>) group.records) {
                    String clientId = fields.getString(FieldKey.CLIENT_ID);
                    String bankInterfaceId = fields.getString(FieldKey.BANK_INTERFACE_ID);
                    // A record missing a client id or a bank interface id is dropped.
                    if (!g_2.n(clientId) && !g_2.n(bankInterfaceId)) {
                        BankAccount account = new BankAccount(clientId, bankInterfaceId);
                        for (FieldKey key : (Set<FieldKey>) fields.fields.keySet()) {
                            if (key == FieldKey.None) {
                                continue;
                            }
                            // Field keys are matched by their position in FieldKey
                            switch (key.ordinal()) {
                                // These are ordinals, so adding, removing or reordering FieldKey
                                // constants changes which setter runs. Keys with any other ordinal
                                // are ignored.
                                case 230:
                                    account.setBalance(fields.getNumber(key));
                                    break;
                                case 232:
                                    account.setAvailableBalance(fields.getNumber(key));
                                    break;
                                case 421:
                                    account.setBlockedAmount(fields.getNumber(key));
                                    break;
                                case 425:
                                    account.setBankName(fields.getString(key));
                                    break;
                                default:
                                    break;
                            }
                        }
                        list.add(account);
                    }
                }
            }
            // Runs for every valid message, so a valid message with no bank-account records passes
            // an empty list. An invalid message leaves the registry untouched. The push is
            // published in both cases.
            AccountRegistry.setBankAccounts(list);
        }
        this.hub.bus.publish(push);
    }

    public final void sendSimpleEvent(Message2 message, BaseRecord record) {
        // Publishes nothing when message is null or record is not a BaseRecord.
        if (!(message == null || !(record instanceof BaseRecord))) {
            OutboundPushRequest push = new OutboundPushRequest(record.count, message.sessionId, message.valid);
            push.type = record.type;
            push.category = record.category;
            push.level = record.level;
            push.requestTime = message.requestTime;
            push.requestSeq = message.requestSeq;
            push.live = message.isLive();
            push.text = record.text;
            this.hub.bus.publish(push);
        }
    }

    /**
     * Same header as sendSimpleEvent, but publishes an OrderUpdate that also carries title and
     * description.
     */
    public final void sendDetailEvent(Message2 message, BaseRecord record) {
        BaseRecord rec2 = record;
        if (!(message == null || !(rec2 instanceof BaseRecord))) {
            OrderUpdate trade = new OrderUpdate(rec2.count, message.sessionId, message.valid);
            trade.type = rec2.type;
            trade.category = rec2.category;
            trade.level = rec2.level;
            trade.requestTime = message.requestTime;
            trade.requestSeq = message.requestSeq;
            trade.live = message.isLive();
            trade.text = rec2.text;
            trade.title = rec2.title;
            trade.description = rec2.description;
            // For an invalid message, label keeps whatever the OrderUpdate constructor leaves in
            // it.
            if (message.valid) {
                trade.label = message.getLabel(PortfolioManager.R1);
            }
            this.hub.bus.publish(trade);
        }
    }

    public final void sendCompletedEvent(Message2 message, BaseRecord record) {
        if (!(message == null || !(record instanceof BaseRecord))) {
            // Every key in the default group goes to applyOtpField before the push is published,
            // whether or not message.valid is set.
            FieldReader fields = message.getGroup(EnvelopeType.DEFAULT);
            if (fields != null && fields.hasEntries()) {
                for (FieldKey key : (Set<FieldKey>) fields.fields.keySet()) {
                    applyOtpField(fields, key);
                }
            }
            OutboundPushRequest push = new OutboundPushRequest(record.count, message.sessionId, message.valid);
            push.type = record.type;
            push.category = record.category;
            push.level = record.level;
            push.requestTime = message.requestTime;
            push.requestSeq = message.requestSeq;
            push.live = message.isLive();
            push.text = record.text;
            this.hub.bus.publish(push);
        }
    }

    /**
     * Only OTP_CHG_PWD_FLAG is applied, and the loop stops at it. This push carries no text.
     */
    public final void sendPasswordChangeEvent(Message2 message, BaseRecord record) {
        if (!(message == null || !(record instanceof BaseRecord))) {
            FieldReader fields = message.getGroup(EnvelopeType.DEFAULT);
            if (fields != null && fields.hasEntries()) {
                Iterator it = fields.fields.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    FieldKey key = (FieldKey) it.next();
                    if (key == FieldKey.OTP_CHG_PWD_FLAG) {
                        applyOtpField(fields, key);
                        break;
                    }
                }
            }
            OutboundPushRequest push = new OutboundPushRequest(record.count, message.sessionId, message.valid);
            push.type = record.type;
            push.category = record.category;
            push.level = record.level;
            push.requestTime = message.requestTime;
            push.requestSeq = message.requestSeq;
            push.live = message.isLive();
            this.hub.bus.publish(push);
        }
    }

    /**
     * Requires a NameRecord. Any other BaseRecord is ignored and nothing is published.
     */
    public final void sendBasicEvent(Message2 message, BaseRecord record) {
        if (!(message == null || !(record instanceof NameRecord))) {
            ModelBase model = (NameRecord) record;
            OutboundPushRequest push = new OutboundPushRequest(model.count, message.sessionId, message.valid);
            push.type = model.type;
            push.category = model.category;
            push.level = model.level;
            push.requestTime = message.requestTime;
            push.requestSeq = message.requestSeq;
            push.live = message.isLive();
            this.hub.bus.publish(push);
        }
    }

    /**
     * As in sendBankAccountEvent, message must be non-null. This push also carries the record's
     * subtitle.
     */
    public final void sendDetailedEvent(Message2 message, BaseRecord record) {
        if (!(record instanceof BaseRecord)) {
            return;
        }
        OutboundPushRequest push = new OutboundPushRequest(record.count, message.sessionId, message.valid);
        push.text = record.text;
        push.type = record.type;
        push.category = record.category;
        push.level = record.level;
        push.subtitle = record.subtitle;
        push.requestTime = message.requestTime;
        push.requestSeq = message.requestSeq;
        push.live = message.isLive();
        push.label = message.valid ? message.getText(PortfolioManager.R1) : DateUtils.defaultValue();
        if (message.valid) {
            FieldReader fields = message.getGroup(EnvelopeType.DEFAULT);
            // record.text is the account code. A blank one skips the field updates, but the push
            // still goes out.
            if (fields != null && !g_2.n(record.text)) {
                String accountCode = record.text;
                // The account found here is handed to applyAccountField for every key in the
                // default group.
                TradeAccount account = AccountRegistry.findAccount(2, accountCode, true);
                Iterator it = fields.fields.keySet().iterator();
                while (it.hasNext()) {
                    applyAccountField(fields, (FieldKey) it.next(), account);
                }
            }
        }
        this.hub.bus.publish(push);
    }

    /**
     * The charge is price × quantity × rate × summary.rateMultiplier, clamped, then rounded into
     * summary.summaryValue. A maxCharge or minCharge of zero or below turns that bound off. A null
     * orderPrice or chargeRate throws on unboxing. Example: 10000 × 100 × 0.0015 × 1 = 1500, and
     * with maxCharge 1000 the stored value is 1000, rounded.
     */
    public static void calculateCharge(TradeSummary summary, Double orderPrice, long quantity, Double chargeRate) {
        Double charge = orderPrice * ((double) quantity) * chargeRate * summary.rateMultiplier;
        // The cap is tested first and returns early, so a capped charge never meets the minCharge
        // check.
        if (summary.maxCharge > 0.0d && charge > summary.maxCharge) {
            charge = summary.maxCharge;
            // Rounding follows the clamp, so a rounding-up mode can leave summaryValue above
            // maxCharge. For example, maxCharge 1050 with scale 2 and mode 1 stores 1100.
            summary.summaryValue = roundValue(charge, summary.roundMode, summary.scale);
            return;
        }
        if (summary.minCharge > 0.0d && charge < summary.minCharge) {
            charge = summary.minCharge;
        }
        summary.summaryValue = roundValue(charge, summary.roundMode, summary.scale);
    }

    /**
     * Rounds charge to a multiple of 10^scale, so scale is the exponent of the unit, not a count
     * of decimals. Mode 1 rounds away from zero, 2 toward zero, 3 to nearest with halves away from
     * zero; any other mode returns 0. Example: charge 12345 with scale 2 gives 12400, 12300 and
     * 12300 for modes 1, 2 and 3.
     */
    public static Double roundValue(Double charge, int mode, int scale) {
        double result = 0.0d;
        double scaledValue = 0.0d;
        // A negative scale rounds to decimals, so scale -2 keeps hundredths. The zero test only
        // trips when the power underflows for a very negative scale, and then 0 is returned.
        double factor = Math.pow(10.0d, (double) scale);
        if (factor != 0.0d) {
            scaledValue = charge / factor;
        }
        // A zero charge, or one too small to survive the division, skips rounding and returns 0.0.
        if (scaledValue != 0.0d) {
            switch (mode) {
                case 1:
                    result = charge > 0.0d ? Math.ceil(scaledValue) : Math.floor(scaledValue);
                    break;
                case 2:
                    result = charge < 0.0d ? Math.ceil(scaledValue) : Math.floor(scaledValue);
                    break;
                case 3:
                    // Math.round sends halves upward, so it is applied to the magnitude and the
                    // sign put back; this keeps -2.5 at -3 rather than -2.
                    result = scaledValue < 0.0d ? ((double) Math.round(Math.abs(scaledValue))) * -1.0d : (double) Math.round(Math.abs(scaledValue));
                    break;
            }
            result *= factor;
        }
        return result;
    }

    /**
     * Codes match case-sensitively. A blank code gives 1, while "C" and any unknown code give 2.
     */
    public static int parseCodeType(String buyingPower) {
        if (g_2.n(buyingPower)) {
            return 1;
        }
        switch (buyingPower) {
            case "D":
                return 7;
            case "M":
                return 3;
            case "N":
                return 4;
            case "C1":
                return 10;
            case "C2":
                return 11;
            case "C3":
                return 12;
            case "DC":
                return 8;
            case "DM":
                return 9;
            case "NC":
                return 5;
            case "NM":
                return 6;
            case "C":
            default:
                return 2;
        }
    }

    /**
     * "HNX" and "HASTC" share code 2. Blank and unknown names give 0.
     */
    public static short parseMarketCode(String buyingPower) {
        if (g_2.n(buyingPower)) {
            return 0;
        }
        switch (buyingPower) {
            case "HNX":
            case "HASTC":
                return 2;
            case "HOSE":
                return 1;
            case "UPCOM":
                return 3;
            default:
                return 0;
        }
    }

    public static String nullToEmpty(String value) {
        return g_2.n(value) ? "" : value;
    }

    /**
     * Blank and unknown codes both give BankInfo.None, so the two cannot be told apart from the
     * result.
     */
    public static BankInfo parseTransactionType(String txType) {
        if (g_2.n(txType)) {
            return BankInfo.None;
        }
        switch (txType) {
            case "CPC":
                return BankInfo.CashMovement;
            case "CPI":
                return BankInfo.Interest;
            case "CPS":
                return BankInfo.StockMovement;
            case "OCT":
                return BankInfo.OnlineCashTransfer;
            case "ORS":
                return BankInfo.OnlineRightSubscription;
            case "SAM":
                return BankInfo.CashInAdvance;
            case "SBC":
                return BankInfo.Entitlement;
            case "SBL":
                return BankInfo.StockBorrowAndLending;
            case "SCD":
                return BankInfo.PeriodicalFee;
            case "SCN":
                return BankInfo.Trading;
            case "SSM":
                return BankInfo.Mortgage;
            default:
                return BankInfo.None;
        }
    }

    /**
     * Blank and unknown codes both give 1. Known codes run from 2 to 33 in the order listed.
     */
    public static int parseCodeId(String creditSource) {
        if (g_2.n(creditSource)) {
            return 1;
        }
        switch (creditSource) {
            case "CPFCD":
                return 2;
            case "CPFCH":
                return 3;
            case "CPFCR":
                return 4;
            case "CPFCW":
                return 5;
            case "CPFIA":
                return 6;
            case "CPFID":
                return 7;
            case "CPFIW":
                return 8;
            case "CPFSD":
                return 9;
            case "CPFSH":
                return 10;
            case "CPFSR":
                return 11;
            case "CPFSW":
                return 12;
            case "SAMCD":
                return 13;
            case "SAMCW":
                return 14;
            case "SBCCD":
                return 15;
            case "SBCND":
                return 16;
            case "SBCRW":
                return 17;
            case "SBCSD":
                return 18;
            case "SBCVD":
                return 19;
            case "SBCVW":
                return 20;
            case "SBLBC":
                return 21;
            case "SBLBE":
                return 22;
            case "SBLBO":
                return 23;
            case "SBLLC":
                return 24;
            case "SBLLE":
                return 25;
            case "SBLLO":
                return 26;
            case "SBXSD":
                return 27;
            case "SBXSW":
                return 28;
            case "SCDFW":
                return 29;
            case "SCNBC":
                return 30;
            case "SCNSC":
                return 31;
            case "SSMCD":
                return 32;
            case "SSMCW":
                return 33;
            default:
                return 1;
        }
    }

    /**
     * Blank and unrecognised codes both give OrderStatus.Unknown, and matching is case-sensitive.
     */
    public static OrderStatus parseOrderCategory(String priceType) {
        OrderStatus result = OrderStatus.Unknown;
        if (g_2.n(priceType)) {
            return result;
        }
        switch (priceType) {
            case "AF":
                return OrderStatus.AF;
            case "AJ":
                return OrderStatus.AJ;
            case "AP":
                return OrderStatus.AP;
            case "AS":
                return OrderStatus.AS;
            case "BJ":
                return OrderStatus.BJ;
            case "BP":
                return OrderStatus.BP;
            case "BR":
                return OrderStatus.BR;
            case "CA":
                return OrderStatus.CA;
            case "EJ":
                return OrderStatus.EJ;
            case "EX":
                return OrderStatus.EX;
            case "FF":
                return OrderStatus.FF;
            case "NR":
                return OrderStatus.NR;
            case "PA":
                return OrderStatus.PA;
            case "PF":
                return OrderStatus.PF;
            case "PS":
                return OrderStatus.PS;
            case "QE":
                return OrderStatus.QE;
            case "RE":
                return OrderStatus.RE;
            case "RJ":
                return OrderStatus.RJ;
            case "TX":
                return OrderStatus.TX;
            default:
                return result;
        }
    }
}
