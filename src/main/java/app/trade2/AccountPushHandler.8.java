package app.trade2;

import java.util.Date;

import app.field.FieldKey;
import app.field.FieldReader;
import app.language.Language;
import app.model.ColumnType;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.trade3.Order;
import app.trade3.Trade;
import app.trade3.Transaction2;
import app.util.NumberUtils;

/**
 * Applies pushed account fields to orders, trade replies and transactions. Most fields raise a
 * column change only when the stored value actually differs, which keeps redundant pushes from
 * triggering listener work.
 */
public final class AccountPushHandler  extends AxisAnnotationBase {

    // --- Field Handlers ---
    // Field keys are dispatched by their ordinal in FieldKey.

    public final void applyOrderField( FieldReader r, FieldKey key, Order m ) {
        // A null order or the None key is ignored, so callers can pass every key from a message
        // without filtering.
        if ( m == null || key == FieldKey.None ) {
            return;
        }

        // Cases are FieldKey ordinals, not names, so inserting or reordering FieldKey constants
        // silently moves every case below onto a different field.
        switch ( key.ordinal() ) {
            case 3:
                m.setPortfolioId( r.readString( key ) );
                break;
            case 10: {
                long qty = r.readLong( key );
                if ( m.qty != qty ) {
                    m.qty = qty;
                    m.notifyColumn( ColumnType.Qty );
                }

                break;
            }
            case 11: {
                double orderPrice;
                // In thousands mode the price comes in as a number and the order factor is set to
                // 1000; otherwise the factor is not touched here and keeps whatever an earlier
                // field, such as the average price, set.
                if ( thousandsUnit ) {
                    orderPrice = r.readDouble( key );
                    m.setFactor( 1000.0D );
                } else {
                    String ordPriceAmt = r.readString( key );
                    // If this check fails and the text equals either marker string, the price
                    // becomes 0.0. A parsed price of zero or below becomes NaN, so on this path
                    // 0.0 can only come from a marker string.
                    if ( !android.support.v4.media.session.g_2.n( ordPriceAmt ) && (
                         ordPriceAmt.equals("4D61726B6574205072696365") || ordPriceAmt.equals("E5B882E583B9")) ) {
                        orderPrice = 0.0D;
                    } else {
                        orderPrice = NumberUtils.parseNumber( Double.NaN, r.readRawString(key), true );
                        if (!Double.isNaN(orderPrice) && orderPrice <= 0.0D) {
                            orderPrice = Double.NaN;
                        }
                    }
                }

                m.setOrderPrice(orderPrice);
                break;
            }
            case 13:
                m.setStockCode( r.readString( key ) );
                // A quote subscription for the new code is made only in thousands mode, after the
                // code has been stored.
                if ( thousandsUnit ) {
                    subscribeQuote( m.stockCode );
                }

                break;
            case 16:
                // Any side other than exactly "S", including an empty string, is treated as Buy.
                m.setBsType( r.readString( key ).equals("S") ? OrderSide.Sell : OrderSide.Buy );
                break;
            case 17: {
                String name;
                if ( thousandsUnit ) {
                    name = r.readRawString( key );
                } else {
                    name = r.readString( key );
                }

                // The name is stored only under English. The stockName map and its notification
                // are skipped for null, but setLongName is still called with the value.
                Language lang = Language.English;
                if (name != null) {
                    m.stockName.put(lang, name);
                    m.notifyColumn( ColumnType.StockName );
                }

                m.setLongName(lang, name);
                break;
            }
            case 25: {
                long outstandingQty = r.readLong( key );
                if ( m.outstandingQty != outstandingQty ) {
                    m.outstandingQty = outstandingQty;
                    m.notifyColumn( ColumnType.Outstanding );
                }

                break;
            }
            case 42:
                m.setExchange( r.readString( key ) );
                break;
            case 47:
                m.setClientId( r.readString( key ) );
                break;
            case 49:
                m.setLastInstrTime( r.readDate( key, "yyyyMMdd-HHmmss", state.pageSize ) );
                break;
            case 57: {
                String orderType = r.readString( key );
                m.orderType = orderType;
                String ordTypGrp;
                // Grouping happens only in thousands mode with a code that passes the check;
                // several codes share one group, and any unlisted code falls into "04". In the
                // other mode, or when the check passes, the group is the empty string.
                if ( !android.support.v4.media.session.g_2.n( orderType ) && thousandsUnit ) {
                    ordTypGrp = switch ( orderType ) {
                        case "01", "104", "510" -> "01";
                        case "06", "105", "511" -> "06";
                        case "08", "106", "204", "512" -> "08";
                        case "09", "517" -> "09";
                        case "010", "515" -> "010";
                        case "011", "516" -> "011";
                        default -> "04";
                    };
                } else {
                    ordTypGrp = "";
                }

                m.orderTypeGrp = ordTypGrp;
                break;
            }
            case 64:
                m.setStatus( parseOrderCategory( r.readString( key ) ) );
                break;
            case 65: {
                Date validDt = r.readDate( key, "yyyyMMdd-HHmmss", state.pageSize );
                Date valid = m.validity;
                // The order's existing Date is updated in place rather than replaced, so anything
                // holding that Date object sees the new time.
                if ( !valid.equals(validDt) ) {
                    // Only the millisecond value is copied across; the order keeps ownership of
                    // its own Date instance.
                    valid.setTime( validDt.getTime() );
                    m.notifyColumn( ColumnType.Validity );
                }

                break;
            }
            case 95: {
                boolean flag = r.readBoolean( key, false );
                if ( m.shortSellBuy != flag ) {
                    m.shortSellBuy = flag;
                    // updateSmf runs after the flag is stored and before listeners are notified;
                    // the same order holds for the other three flags.
                    m.updateSmf();
                    m.notifyColumn( ColumnType.ShortSellBuy );
                }

                break;
            }
            case 97: {
                boolean flag = r.readBoolean( key, false );
                if ( m.forceBuy != flag ) {
                    m.forceBuy = flag;
                    m.updateSmf();
                    m.notifyColumn( ColumnType.ForceBuy );
                }

                break;
            }
            case 187: {
                boolean flag = r.readBoolean( key, false );
                if ( m.mortgageSell != flag ) {
                    m.mortgageSell = flag;
                    m.updateSmf();
                    m.notifyColumn( ColumnType.MortgageSell );
                }

                break;
            }
            case 188: {
                // Unlike the other three flags, forceSell defaults to true when the reader falls
                // back to its default.
                boolean flag = r.readBoolean( key, true );
                if ( m.forceSell != flag ) {
                    m.forceSell = flag;
                    m.updateSmf();
                    m.notifyColumn( ColumnType.ForceSell );
                }

                break;
            }
            case 220: {
                // The traditional form is normalized first, and the simplified name is derived
                // from that normalized text, so both languages stay in step.
                String traditional = NumberUtils.normalizeChinese( android.support.v4.media.d_2.h( r.readString( key ) ), 0, 0 );
                String simplified = NumberUtils.toSimplified( traditional );
                m.setLongName( Language.TraditionalChinese, traditional );
                m.setLongName( Language.SimplifiedChinese, simplified );
                break;
            }
            case 254: {
                String origin = r.readString( key );
                // If either the old or the new value is null, the inequality holds, so the field
                // is reassigned and a change is raised even when both are null. The same rule
                // applies to every string field written this way below.
                if ( m.origin == null || origin == null || !m.origin.equals(origin) ) {
                    m.origin = origin;
                    m.notifyColumn( ColumnType.Origin );
                }

                break;
            }
            case 346: {
                long execQty = r.readLong( key );
                if ( m.execQty != execQty ) {
                    m.execQty = execQty;
                    m.notifyColumn( ColumnType.ExecQty );
                }

                break;
            }
            // Wire names do not always match enum names ("AmendPrice" gives MelbeLio,
            // "AmendAccNew" gives AmendAcctNew), so match on these strings rather than the enum
            // names. Unlisted names go through the same parseOrderCategory as the status field,
            // and Unknown is kept only when the check on ordSts passes.
            case 361: {
                String ordSts = r.readString( key );
                OrderStatus raw = OrderStatus.Unknown;
                if ( !android.support.v4.media.session.g_2.n( ordSts ) ) {
                    raw = switch (ordSts) {
                        case "Submitted" -> OrderStatus.Submitted;
                        case "AmendPTReq" -> OrderStatus.AmendPTReq;
                        case "AmendPrice" -> OrderStatus.MelbeLio;
                        case "CancelReq" -> OrderStatus.CancelReq;
                        case "AmendNew" -> OrderStatus.AmendNew;
                        case "GroupOrder" -> OrderStatus.GroupOrder;
                        case "HoldFund" -> OrderStatus.HoldFund;
                        case "CancelPTReq" -> OrderStatus.CancelPTReq;
                        case "AmendAccNew" -> OrderStatus.AmendAcctNew;
                        case "AmendCancel" -> OrderStatus.AmendCancel;
                        case "AmendAccCancel" -> OrderStatus.AmendAcctCancel;
                        case "AmendPTOrder" -> OrderStatus.AmendPTOrder;
                        case "AmendPTReply" -> OrderStatus.AmendPTReply;
                        case "CancelPTOrder" -> OrderStatus.CancelPTOrder;
                        case "CancelPTReply" -> OrderStatus.CancelPTReply;
                        case "NewPTOrder" -> OrderStatus.NewPTOrder;
                        case "NewPTReply" -> OrderStatus.NewPTReply;
                        case "NewOrder" -> OrderStatus.NewOrder;
                        default -> parseOrderCategory(ordSts);
                    };
                }

                m.setStatusRaw(raw);
                break;
            }
            case 378: {
                // The factor is set before the price is compared, so it is already in place when
                // updateAvgPrice runs, even if the price itself has not changed.
                m.setFactor( !thousandsUnit ? 1.0D : 1000.0D );
                double avgPrice = r.readDouble( key );
                if ( m.avgRawPrice != avgPrice ) {
                    m.avgRawPrice = avgPrice;
                    m.updateFlagAvgPrice();
                    m.updateAvgPrice();
                }

                break;
            }
            case 390:
                m.setInputTime( r.readDate( key, "yyyyMMdd-HHmmss", state.pageSize ) );
                break;
            case 479: {
                // Keeps the highest sequence number seen so far
                int seqNo = r.readInt( key );
                // This writes to the shared cache, not to the order, and it runs even when the
                // order holds no matching data.
                if ( seqNo > cache.maxSeqNo ) {
                    cache.maxSeqNo = seqNo;
                }

                break;
            }
            case 489: {
                String orderRouteDest = r.readString( key );
                if ( m.orderRouteDest == null || orderRouteDest == null || !m.orderRouteDest.equals(orderRouteDest) ) {
                    m.orderRouteDest = orderRouteDest;
                    m.notifyColumn( ColumnType.OrderRouteDest );
                }

                break;
            }
            default:
                break;
        }
    }

    public final void applyReplyField( FieldReader r, FieldKey key, Trade trd ) {
        if ( trd == null || key == FieldKey.None ) {
            return;
        }

        switch ( key.ordinal() ) {
            case 4:
                trd.setExecQty( r.readLong( key ) );
                break;
            case 11: {
                // Because factor is always 1 or 1000, the multiplier is always one of those
                // values. It is stored and repriced before the new execution price is read, so
                // updatePrice may run twice when both change.
                double multiplier = 1.0D;
                double factor;
                if ( thousandsUnit ) {
                    factor = 1000.0D;
                } else {
                    factor = 1.0D;
                }
                if ( factor > 0.0D ) {
                    multiplier = factor;
                }
                if ( trd.execMultiplier != multiplier ) {
                    trd.execMultiplier = multiplier;
                    trd.updatePrice();
                }

                double execPrice = r.readDouble( key );
                if ( trd.execPrice != execPrice ) {
                    trd.execPrice = execPrice;
                    trd.updatePrice();
                    trd.updateExecAmt();
                }

                break;
            }
            case 19:
                trd.setExecTime( r.readDate( key, "yyyyMMdd-HHmmss", state.pageSize ) );
                break;
            case 31: {
                String brokerId = r.readString( key );
                if ( trd.brokerId == null || brokerId == null || !trd.brokerId.equals(brokerId) ) {
                    trd.brokerId = brokerId;
                    trd.notifyChange( ColumnType.BrokerID );
                }

                break;
            }
            case 249: {
                String rejectCode = r.readString( key );
                if ( trd.rejectCode == null || rejectCode == null || !trd.rejectCode.equals(rejectCode) ) {
                    trd.rejectCode = rejectCode;
                    trd.notifyChange( ColumnType.RejectCode );
                }

                break;
            }
            case 73:
                trd.setLongName( Language.English, r.readRawString( key ) );
                break;
            case 74:
                trd.setLongName( Language.Vietnam, r.readRawString( key ) );
                break;
            default:
                break;
        }
    }

    public final void applyTradeField( FieldReader r, FieldKey key, Transaction2 tr ) {
        // Only the None key is filtered here; the transaction is expected to be non-null.
        if ( key == FieldKey.None ) return;

        switch ( key.ordinal() ) {
            case 298: {
                String updatedBy = r.readString( key );
                if ( tr.updatedBy == null || updatedBy == null || !tr.updatedBy.equals(updatedBy) ) {
                    tr.updatedBy = updatedBy;
                    tr.notifyChange( ColumnType.UpdatedBy );
                }

                break;
            }
            case 299:
                // Transaction timestamps use a dashed, millisecond format, while order and reply
                // times use the compact "yyyyMMdd-HHmmss" form; keep each key with its own
                // pattern.
                tr.setUpdatedTime( r.readDate( key, "yyyy-MM-dd HH:mm:ss.SSS", state.pageSize ) );
                break;
            case 413:
                tr.setAccountNo( r.readString( key ) );
                break;
            case 414: {
                String smt = r.readString( key );
                int n;
                // Several codes share a status ("C" and "PI" both give 2), and any unlisted code
                // gives 1. The change is raised only when the mapped number differs.
                switch (smt) {
                    case "A":
                        n = 4;
                        break;
                    case "C":
                    case "PI":
                        n = 2;
                        break;
                    case "D":
                        n = 8;
                        break;
                    case "X":
                        n = 7;
                        break;
                    case "PD":
                        n = 6;
                        break;
                    case "PU":
                        n = 5;
                        break;
                    default:
                        n = 1;
                        break;
                }

                if ( tr.status != n ) {
                    tr.status = n;
                    tr.notifyChange( ColumnType.Status );
                }

                break;
            }
            case 471: {
                String settleLocateId = r.readString( key );
                if ( tr.settleLocateId == null || settleLocateId == null || !tr.settleLocateId.equals(settleLocateId) ) {
                    tr.settleLocateId = settleLocateId;
                    tr.notifyChange( ColumnType.SettleLocateID );
                }

                break;
            }
            case 472: {
                String transLocateId = r.readString( key );
                if ( tr.transLocateId == null || transLocateId == null || !tr.transLocateId.equals(transLocateId) ) {
                    tr.transLocateId = transLocateId;
                    tr.notifyChange( ColumnType.TransLocateID );
                }

                break;
            }
            case 477:
                tr.setSettleTime( r.readDate( key, "yyyy-MM-dd HH:mm:ss.SSS", state.pageSize ) );
                break;
            case 478:
                tr.setTransTime( r.readDate( key, "yyyy-MM-dd HH:mm:ss.SSS", state.pageSize ) );
                break;
            case 5: {
                String currency = r.readString( key );
                if ( tr.currency == null || currency == null || !tr.currency.equals(currency) ) {
                    tr.currency = currency;
                    tr.notifyChange( ColumnType.Currency );
                }

                break;
            }
            case 13: {
                String stockCode = r.readString( key );
                if ( tr.stockCode == null || stockCode == null || !tr.stockCode.equals(stockCode) ) {
                    tr.stockCode = stockCode;
                    tr.notifyChange( ColumnType.StockCode );
                }

                if ( thousandsUnit ) {
                    subscribeQuote( tr.stockCode );
                }

                break;
            }
            case 42: {
                String exch = r.readString( key );
                if ( tr.exchName == null || exch == null || !tr.exchName.equals( exch ) ) {
                    tr.exchName = exch;
                    tr.notifyChange( ColumnType.Exchange );
                }

                // The exchange name and the parsed market code are compared separately, so one
                // update can raise the Exchange change twice.
                short marketCode = parseMarketCode(exch);
                if ( tr.exchCode != marketCode ) {
                    tr.exchCode = marketCode;
                    tr.notifyChange( ColumnType.Exchange );
                }

                break;
            }
            case 222:
                // Quantities are compared as longs and amounts as doubles, so an amount that is
                // NaN on both sides always counts as a change and is notified again.
                tr.setTransDate( r.readDate( key, "yyyyMMdd", state.pageSize ) );
                break;
            case 224:
                tr.setValueDate( r.readDate( key, "yyyyMMdd", state.pageSize ) );
                break;
            case 226:
                tr.setPayee( r.readString( key ) );
                break;
            case 230:
                tr.setBankName( r.readString( key ) );
                break;
            case 233:
                tr.setBankAccountNo( r.readString( key ) );
                break;
            case 276: {
                String entId = r.readString( key );
                if ( tr.entId == null || entId == null || !tr.entId.equals(entId) ) {
                    tr.entId = entId;
                    tr.notifyChange( ColumnType.EntID );
                }

                break;
            }
            case 294:
                tr.setCreatedTime( r.readDate( key, "yyyy-MM-dd HH:mm:ss.SSS", state.pageSize ) );
                break;
            case 319:
                tr.setLongName( Language.English, r.readRawString( key ) );
                break;
            case 324: {
                String createdBy = r.readString( key );
                if ( tr.createdBy == null || createdBy == null || !tr.createdBy.equals(createdBy) ) {
                    tr.createdBy = createdBy;
                    tr.notifyChange( ColumnType.CreatedBy );
                }

                break;
            }
            case 394: {
                String linkupId = r.readString( key );
                if ( tr.linkupId == null || linkupId == null || !tr.linkupId.equals(linkupId) ) {
                    tr.linkupId = linkupId;
                    tr.notifyChange( ColumnType.LinkupID );
                }

                break;
            }
            case 396: {
                double amount = r.readDouble( key );
                if ( tr.amount != amount ) {
                    tr.amount = amount;
                    tr.notifyChange( ColumnType.Amount );
                }

                break;
            }
            case 430:
                tr.setPaymentRef( r.readString( key ) );
                break;
            case 454: {
                long qty = r.readLong( key );
                if ( tr.qty != qty ) {
                    tr.qty = qty;
                    tr.notifyChange( ColumnType.Qty );
                }

                break;
            }
            case 457: {
                long exerciseQty = r.readLong( key );
                if ( tr.exerciseQty != exerciseQty ) {
                    tr.exerciseQty = exerciseQty;
                    tr.notifyChange( ColumnType.ExerciseQty );
                }

                break;
            }
            case 458: {
                double subscriptionAmount = r.readDouble( key );
                if ( tr.subscriptionAmount != subscriptionAmount ) {
                    tr.subscriptionAmount = subscriptionAmount;
                    tr.notifyChange( ColumnType.SubscriptionAmt );
                }

                break;
            }
            case 459: {
                int bankId = r.readInt( key );
                if ( tr.bankId != bankId ) {
                    tr.bankId = bankId;
                    tr.notifyChange( ColumnType.BankID );
                }

                break;
            }
            case 460: {
                String remarks = r.readRawString( key );
                // Remarks are stored as Vietnamese in thousands mode and as Traditional Chinese
                // otherwise. A simplified copy is added only in legacy mode, whichever language
                // got the raw text.
                tr.setLongName( thousandsUnit ? Language.Vietnam : Language.TraditionalChinese, remarks );
                if ( legacyMode ) {
                    tr.setLongName( Language.SimplifiedChinese, NumberUtils.toSimplified( remarks ) );
                }

                break;
            }
            case 461: {
                String linkTypeRaw = r.readString( key );
                if ( tr.linkTypeRaw == null || linkTypeRaw == null || !tr.linkTypeRaw.equals(linkTypeRaw) ) {
                    tr.linkTypeRaw = linkTypeRaw;
                    tr.notifyChange( ColumnType.LkTypeRaw );
                }

                break;
            }
            default:
                break;
        }
    }
}
