package app.trade2;

import java.util.ArrayList;

import app.cache.BrokerDataCache;
import app.column.ColumnType;
import app.delegate.AppBaseDelegate;
import app.language.Language;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.Message2;
import app.message.RecordGroup;
import app.push.OutboundPushRequest;
import app.model6.BaseRecord;
import app.trade3.AccountSummary;
import app.trade3.ClientProfile;
import app.trade3.MarginClient;
import app.trade3.Position;
import app.util.DateUtils;

/**
 * Applies account-related replies to brokerCache and echoes each request's outcome on the
 * delegate's push channel.
 */
public final class AccountPushHandler extends AxisAnnotationBase {

    /**
     * The cast fails with ClassCastException when appContext is not an AppBaseDelegate.
     */
    public final AppBaseDelegate delegate = (AppBaseDelegate) AppBaseDelegate.appContext;

    /**
     * Replaces each listed client's authorised-person IDs with the ones in this message and builds
     * one ClientProfile per record. A reply is posted whenever record is non-null, including when
     * message.success is false.
     */
    public final void handleAuthPersonUpdate(Message2 message, BaseRecord record) {
        if (message == null) {
            return;
        }
        if (message.success) {
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<RecordGroup> groups = message.getGroups(EnvelopeType.AUTH_PERSON_INFO);
            for (RecordGroup group : groups) {
                for (FieldReader fr : group.records) {
                    // Records missing either ID are skipped without touching the client.
                    if (fr != null && fr.has(FieldKey.CLIENT_ID) && fr.has(FieldKey.AUTH_PERSON_ID)) {
                        String clientID = fr.getString(FieldKey.CLIENT_ID);
                        String apID = fr.getString(FieldKey.AUTH_PERSON_ID);
                        if (!android.support.v4.media.session.g_2.n(clientID)
                                && !android.support.v4.media.session.g_2.n(apID)) {
                            // A null client skips the record, so no profile is built for it.
                            MarginClient client = brokerCache.getOrCreateClient(clientID, false);
                            if (client != null) {
                                boolean cleared = false;
                                // flag is true only for the first record of a client in this
                                // message, since list collects each client ID once. On that first
                                // record the stored IDs are replaced; later records for the same
                                // client in the same message only append to them.
                                boolean flag = !list.contains(clientID);
                                if (flag) {
                                    list.add(clientID);
                                }
                                // The reset, the append and the authPersonId change happen under
                                // one lock on authPersonIds, so they are applied to the client as
                                // a single step.
                                synchronized (client.authPersonIds) {
                                    if (flag && client.authPersonIds.size() > 0) {
                                        cleared = true;
                                        client.authPersonIds.clear();

                                        // The primary ID is reset together with the list, so a
                                        // client whose new set omits the old primary ID does not
                                        // keep it.
                                        String old = client.authPersonId;
                                        client.authPersonId = null;
                                        client.markChanged(ColumnType.AuthPersonID);
                                    }
                                    if (!android.support.v4.media.session.g_2.n(apID)) {
                                        if (!client.authPersonIds.contains(apID)) {
                                            client.authPersonIds.add(apID);
                                            // cleared also serves as "list changed". It is set
                                            // when the list was emptied or grew, and is false when
                                            // apID was already present.
                                            cleared = true;

                                            // authPersonId is assigned only when g_2.n is true for
                                            // its current value. The reset above sets it to null
                                            // on a client's first record, so what that check
                                            // returns for null decides which ID becomes the single
                                            // value.
                                            if (android.support.v4.media.session.g_2.n(client.authPersonId)) {
                                                String old = client.authPersonId;
                                                // The column is marked only when the new ID differs
                                                // from the current one; a null current value counts
                                                // as different.
                                                if (old == null || apID == null || !old.equals(apID)) {
                                                    client.authPersonId = apID;
                                                    client.markChanged(ColumnType.AuthPersonID);
                                                }
                                            }
                                        }
                                    }
                                }
                                // AuthPersons is marked outside the lock, and only when the set
                                // was emptied or extended.
                                if (cleared) {
                                    client.markChanged(ColumnType.AuthPersons);
                                }

                                // Each record gets a fresh profile, so fields absent from the
                                // record keep the profile's initial values.
                                ClientProfile profile = new ClientProfile(clientID, apID);
                                for (FieldKey fKey : fr.fields.keySet()) {
                                    if (fKey == FieldKey.None) {
                                        continue;
                                    }
                                    // field keys are matched by their ordinal in FieldKey
                                    switch (fKey.ordinal()) {
                                        case 279:
                                            profile.setName(Language.English, fr.getText(fKey));
                                            break;
                                        case 287:
                                            // This name goes under a language chosen by
                                            // vietnameseMode, so the same field fills a different
                                            // language slot depending on that setting.
                                            profile.setName(AxisAnnotationBase.vietnameseMode ? Language.Vietnam : Language.TraditionalChinese, fr.getText(fKey));
                                            break;
                                        case 281:
                                            profile.setDocumentId(fr.getString(fKey));
                                            break;
                                        case 280: {
                                            // document type codes "1".."5" map to 2..6; missing or unknown is 1
                                            int val;
                                            String str = fr.getString(fKey);
                                            if (android.support.v4.media.session.g_2.n(str)) {
                                                val = 1;
                                            } else {
                                                switch (str) {
                                                    case "1": val = 2; break;
                                                    case "2": val = 3; break;
                                                    case "3": val = 4; break;
                                                    case "4": val = 5; break;
                                                    case "5": val = 6; break;
                                                    default: val = 1; break;
                                                }
                                            }
                                            // The column is marked only when the value differs
                                            // from what the new profile already holds. A value
                                            // equal to the profile's initial docType leaves the
                                            // column unmarked.
                                            if (profile.docType != val) {
                                                profile.docType = val;
                                                profile.markChanged(ColumnType.DocType);
                                            } }
                                            break;
                                        case 282:
                                            profile.setDocumentIssuer(fr.getText(fKey));
                                            break;
                                        case 285:
                                            profile.setDisplayId(fr.getString(fKey));
                                            break;
                                        case 305:
                                            profile.setPhonePrefix(fr.getText(fKey));
                                            break;
                                        case 306:
                                            profile.setPhoneCountry(fr.getText(fKey));
                                            break;
                                        case 307:
                                            profile.setPhone(fr.getText(fKey));
                                            break;
                                        case 308:
                                            profile.setPhoneExtension(fr.getText(fKey));
                                            break;
                                        case 283:
                                            // The expected pattern is an eight-digit date, a
                                            // hyphen and a six-digit time, read in
                                            // PortfolioManager.timeZone.
                                            profile.setExpiryDate(fr.getDate(fKey, "yyyyMMdd-HHmmss", PortfolioManager.timeZone));
                                            break;
                                        case 284: {
                                            // authorised person type codes "1", "2", "3", "S" map to 2..5; missing or unknown is 1
                                            int val;
                                            String str = fr.getString(fKey);
                                            if (android.support.v4.media.session.g_2.n(str)) {
                                                val = 1;
                                            } else {
                                                switch (str) {
                                                    case "1": val = 2; break;
                                                    case "2": val = 3; break;
                                                    case "3": val = 4; break;
                                                    case "S": val = 5; break;
                                                    default: val = 1; break;
                                                }
                                            }
                                            if (profile.apType != val) {
                                                profile.apType = val;
                                                profile.markChanged(ColumnType.AType);
                                            } }
                                            break;
                                        case 96: {
                                            String val = fr.getString(fKey);
                                            // The value is marked as changed unless both sides are
                                            // non-null and equal. A null from the record therefore
                                            // marks the column even when apClientId is already
                                            // null.
                                            if (profile.apClientId != null && val != null && profile.apClientId.equals(val)) {
                                            } else {
                                                profile.apClientId = val;
                                                profile.markChanged(ColumnType.APClientID);
                                            } }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // flag tells the cache whether this is the first profile for the
                                // client in this message. With three records for one client it is
                                // true, false, false.
                                brokerCache.updateClientProfile(profile, flag);
                            }
                        }
                    }
                }
            }
        }

        // instanceof is false for null, so no reply is posted without a record. A failed message
        // still produces a reply.
        if (record instanceof BaseRecord) {
            OutboundPushRequest request = new OutboundPushRequest(record.requestId, message.protocolId, message.success);
            request.clientId = record.clientId;
            request.loginId = record.loginId;
            request.sessionId = record.sessionId;
            request.requestTag = record.requestTag;

            request.statusCode = message.statusCode;
            request.statusText = message.statusText;
            request.description = message.getDescription();
            // On failure the reply carries the default date instead of the message time.
            request.time = message.success ? message.getTime(PortfolioManager.timeZone) : DateUtils.defaultDate();

            delegate.pushChannel.post(request);
        }
    }

    /**
     * Fills the account summary and replaces the client's auto portfolio from a successful reply.
     * It always stamps the last update time and posts a reply once the early return is passed.
     */
    public final void handlePortfolioUpdate(Message2 message, BaseRecord record) {
        // instanceof also rejects a null record, which every later step dereferences.
        if (message == null || !(record instanceof BaseRecord)) {
            return;
        }

        if (message.success && !android.support.v4.media.session.g_2.n(record.clientId)) {
            FieldReader fr = message.getRecord(EnvelopeType.DEFAULT);
            if (fr != null) {
                String clientID = record.clientId;
                if (!android.support.v4.media.session.g_2.n(clientID)) {
                    // The client entry is ensured before its summary is stored.
                    brokerCache.ensureClient(clientID);

                    AccountSummary summary = new AccountSummary(clientID);
                    for (FieldKey fKey : fr.fields.keySet()) {
                        if (fKey == FieldKey.None) {
                            continue;
                        }
                        // field keys are matched by their ordinal in FieldKey
                        switch (fKey.ordinal()) {
                            case 445:
                                summary.setStatementDate(fr.getDate(fKey, "yyyyMMdd", PortfolioManager.timeZone));
                                break;
                            case 105: {
                                double val = fr.getDouble(fKey);
                                // Each total is marked only when it differs from the value the new
                                // summary starts with.
                                if (summary.totalMarketValue != val) {
                                    summary.totalMarketValue = val;
                                    summary.markChanged(ColumnType.TotalMarketValue);
                                } }
                                break;
                            case 133: {
                                double val = fr.getDouble(fKey);
                                if (summary.totalCashBal != val) {
                                    summary.totalCashBal = val;
                                    summary.markChanged(ColumnType.TotalCashBal);
                                } }
                                break;
                            case 206: {
                                double val = fr.getDouble(fKey);
                                if (summary.totalAsset != val) {
                                    summary.totalAsset = val;
                                    summary.markChanged(ColumnType.TotalAsset);
                                } }
                                break;
                            case 462: {
                                double val = fr.getDouble(fKey);
                                if (summary.totalPL != val) {
                                    summary.totalPL = val;
                                    summary.markChanged(ColumnType.TotalPL);
                                } }
                                break;
                            case 271: {
                                double val = fr.getDouble(fKey);
                                if (summary.totalUnrealizedPL != val) {
                                    summary.totalUnrealizedPL = val;
                                    summary.markChanged(ColumnType.TotalUnrealizedPL);
                                } }
                                break;
                            case 272: {
                                double val = fr.getDouble(fKey);
                                if (summary.totalRealizedPL != val) {
                                    summary.totalRealizedPL = val;
                                    summary.markChanged(ColumnType.TotalRealizedPL);
                                } }
                                break;
                            case 273: {
                                // Unlike the per-position ratios, this one is scaled to a
                                // percentage. A ratio of 0.125 is stored as 12.5.
                                double val = fr.getRatio(fKey, 0, false) * 100;
                                if (summary.totalPLPct != val) {
                                    summary.totalPLPct = val;
                                    summary.markChanged(ColumnType.TotalPLPct);
                                } }
                                break;
                            case 269: {
                                double val = fr.getDouble(fKey);
                                if (summary.accruedFee != val) {
                                    summary.accruedFee = val;
                                    summary.markChanged(ColumnType.AccruedFee);
                                } }
                                break;
                            case 270: {
                                double val = fr.getDouble(fKey);

                                if (summary.accruedCost != val) {
                                    summary.accruedCost = val;
                                    summary.markChanged(ColumnType.AccruedCost);
                                }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    brokerCache.updateAccountSummary(clientID, summary);
                }
            }

            // The portfolio is rebuilt even when the DEFAULT record is absent, so a reply carrying
            // only positions still refreshes them.
            ArrayList<Position> portfolios = new ArrayList<Position>();
            ArrayList<RecordGroup> groups = message.getGroups(EnvelopeType.AUTO_PORTFOLIO);
            if (groups.size() > 0) {
                for (RecordGroup group : groups) {
                    if (group != null && group.isValid()) {
                        for (FieldReader fr : group.records) {
                            String code = fr.getString(FieldKey.STOCK_CODE);
                            String market = fr.getString(FieldKey.EXCHANGE_ID);
                            // From here on the exchange ID is used in the Position constructor in
                            // place of a possible null.
                            market = nullToEmpty(market);
                            // Rows for which g_2.n(code) is true are dropped, so they neither add
                            // nor merge a position.
                            if (!android.support.v4.media.session.g_2.n(code)) {
                                Position position = new Position(record.clientId, code, market);
                                for (FieldKey fKey : fr.fields.keySet()) {
                                    if (fKey == FieldKey.None) {
                                        continue;
                                    }
                                    // field keys are matched by their ordinal in FieldKey
                                    switch (fKey.ordinal()) {
                                        case 42: {
                                            String ex = fr.getString(fKey);
                                            // The exchange field is parsed into the short exchange
                                            // code, separate from the market string given to the
                                            // constructor.
                                            short new_i = parseMarketCode(ex);
                                            if (position.exchange != new_i) {
                                                position.exchange = new_i;
                                                position.markChanged(ColumnType.Exchange);
                                            } }
                                            break;
                                        case 11: {
                                            // The scale is set before the price is stored and its
                                            // change hook runs, whichever of the three price
                                            // fields arrives first in the record.
                                            position.setPriceScale(1.0);

                                            double v = fr.getDouble(fKey);
                                            if (position.marketPrice != v) {
                                                position.marketPrice = v;
                                                position.marketPriceChanged();
                                            } }
                                            break;
                                        case 105: {
                                            double val = fr.getDouble(fKey);
                                            if (position.marketValue != val) {
                                                position.marketValue = val;
                                                position.markChanged(ColumnType.MarketValue);
                                            } }
                                            break;
                                        case 463: {
                                            // U gives 1, D gives -1, and N, any other code or a
                                            // missing value gives 0. The result always fits the
                                            // short cast below.
                                            int val = 0;
                                            String v = fr.getString(fKey);
                                            if (!android.support.v4.media.session.g_2.n(v)) {
                                                switch (v) {
                                                    case "U": val = 1; break;
                                                    case "D": val = -1; break;
                                                    case "N": val = 0; break;
                                                }
                                            }
                                            // The stored flag is compared before the cast; all
                                            // three values fit in a short.
                                            if (position.priceChgFlag != val) {
                                                position.priceChgFlag = (short) val;
                                                position.markChanged(ColumnType.PriceChgFlag);
                                            } }
                                            break;
                                        case 130: {
                                            position.setPriceScale(1.0);

                                            double v = fr.getDouble(fKey);
                                            if (position.sellPriceTotal != v) {
                                                position.sellPriceTotal = v;
                                                position.sellPriceTotalChanged();
                                            } }
                                            break;
                                        case 127: {
                                            position.setPriceScale(1.0);

                                            double v = fr.getDouble(fKey);
                                            if (position.buyPriceTotal != v) {
                                                position.buyPriceTotal = v;
                                                position.buyPriceTotalChanged();
                                            } }
                                            break;
                                        case 260: {
                                            double val = fr.getDouble(fKey);
                                            if (position.unrealizedPL != val) {
                                                position.unrealizedPL = val;
                                                position.markChanged(ColumnType.UnrealizedPL);
                                            } }
                                            break;
                                        case 261: {
                                            // The ratio is stored as returned, with no factor of
                                            // 100, and with true as the third argument, unlike the
                                            // account total at 255.
                                            double val = fr.getRatio(fKey, 0, true);
                                            if (position.unrealizedPLPct != val) {
                                                position.unrealizedPLPct = val;
                                                position.markChanged(ColumnType.UnrealizedPLPct);
                                            } }
                                            break;
                                        case 262: {
                                            double val = fr.getDouble(fKey);
                                            if (position.realizedPL != val) {
                                                position.realizedPL = val;
                                                position.markChanged(ColumnType.RealizedPL);
                                            } }
                                            break;
                                        case 263: {
                                            double val = fr.getRatio(fKey, 0, true);
                                            if (position.weight != val) {
                                                position.weight = val;
                                                position.markChanged(ColumnType.Weight);
                                            } }
                                            break;
                                        case 264: {
                                            long v_long = fr.getLong(fKey);
                                            // Quantities are read as long and marked only when
                                            // changed.
                                            if (position.totalBoughtQty != v_long) {
                                                position.totalBoughtQty = v_long;
                                                position.markChanged(ColumnType.TotalBoughtQty);
                                            } }
                                            break;
                                        case 265: {
                                            long v_long = fr.getLong(fKey);
                                            if (position.totalSoldQty != v_long) {
                                                position.totalSoldQty = v_long;
                                                position.markChanged(ColumnType.TotalSoldQty);
                                            } }
                                            break;
                                        case 162: {
                                            double v = fr.getDouble(fKey);
                                            if (position.totalBoughtConsideration != v) {
                                                position.totalBoughtConsideration = v;
                                                position.markChanged(ColumnType.TotalBoughtConsideration);
                                            } }
                                            break;
                                        case 163: {
                                            double v = fr.getDouble(fKey);
                                            if (position.totalSoldConsideration != v) {
                                                position.totalSoldConsideration = v;
                                                position.markChanged(ColumnType.TotalSoldConsideration);
                                            } }
                                            break;
                                        case 266: {
                                            double val = fr.getDouble(fKey);
                                            if (position.boughtFee != val) {
                                                position.boughtFee = val;
                                                position.markChanged(ColumnType.BoughtFee);
                                            } }
                                            break;
                                        case 267: {
                                            double val = fr.getDouble(fKey);
                                            if (position.soldFee != val) {
                                                position.soldFee = val;
                                                position.markChanged(ColumnType.SoldFee);
                                            } }
                                            break;
                                        case 240: {
                                            long v_long = fr.getLong(fKey);
                                            if (position.onHoldQty != v_long) {
                                                position.onHoldQty = v_long;
                                                position.markChanged(ColumnType.OnHoldQty);
                                            } }
                                            break;
                                        case 239: {
                                            long v_long = fr.getLong(fKey);
                                            if (position.receivingQty != v_long) {
                                                position.receivingQty = v_long;
                                                position.markChanged(ColumnType.ReceivingQty);
                                            } }
                                            break;
                                        case 259: {
                                            long v_long = fr.getLong(fKey);
                                            if (position.availQty != v_long) {
                                                position.availQty = v_long;
                                                position.markChanged(ColumnType.AvailQty);
                                            } }
                                            break;
                                        case 268: {
                                            double val = fr.getDouble(fKey);
                                            if (position.cashDividend != val) {
                                                position.cashDividend = val;
                                                position.markChanged(ColumnType.CashDividend);
                                            } }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Positions are collected first and applied to the cache
                                // afterwards under its lock, so parsing happens outside the lock.
                                portfolios.add(position);
                            }
                        }
                    }
                }
            }

            BrokerDataCache cache = brokerCache;
            final String key = record.clientId;
            boolean changed = false;
            // Removal of this client's old positions and insertion of the new ones happen under
            // one lock on autoPortfolios. Any code that also locks that list never sees the client
            // with only half its positions.
            synchronized (cache.autoPortfolios) {
                // If the list is empty nothing needs removing, and changed becomes true only when
                // a new position is added.
                if (cache.autoPortfolios.size() > 0) {
                    if (android.support.v4.media.session.g_2.n(key)) {
                        cache.autoPortfolios.clear();
                        changed = true;
                    } else {
                        ArrayList<Position> cleared = new ArrayList<Position>();
                        for (Position position : cache.autoPortfolios) {
                            if (key.equals(position.clientId)) {
                                cleared.add(position);
                            }
                        }
                        // changed is set only when something of this client's was actually
                        // removed.
                        if (cleared.size() > 0) {
                            cache.autoPortfolios.removeAll(cleared);
                            changed = true;
                        }
                    }
                }
                if (portfolios.size() > 0) {
                    for (Position position : portfolios) {
                        // Null or invalid positions are neither added nor merged.
                        if (position == null || !position.isValid()) {
                            continue;
                        }

                        // Every cached entry for this client was just removed, so a match here is
                        // either an earlier row of this same message or an entry that
                        // Position.equals treats as the same. A match is merged instead of added,
                        // and merging alone does not set changed.
                        int index = cache.autoPortfolios.indexOf(position);
                        // indexOf returns -1 when no equal entry exists, and the position is then
                        // appended.
                        if (index <= -1 || index >= cache.autoPortfolios.size()) {
                            cache.autoPortfolios.add(position);
                            changed = true;
                        } else {
                            cache.autoPortfolios.get(index).merge(position);
                        }
                    }
                }
            }
            // The cache is marked once, after the lock is released, and only if entries were
            // removed or added.
            if (changed) { cache.markChanged(ColumnType.AutoPortfolios); }
        }

        // The update time is stamped even for failed replies, using the default date in that case.
        brokerCache.setLastUpdateTime(message.success ? DateUtils.currentDate() : DateUtils.defaultDate());

        // The reply is posted on every path past the early return, carrying the same fields as in
        // handleAuthPersonUpdate.
        OutboundPushRequest request = new OutboundPushRequest(record.requestId, message.protocolId, message.success);
        request.loginId = record.loginId;
        request.sessionId = record.sessionId;
        request.requestTag = record.requestTag;

        request.statusCode = message.statusCode;
        request.statusText = message.statusText;
        request.description = message.getDescription();
        request.time = message.success ? message.getTime(PortfolioManager.timeZone) : DateUtils.defaultDate();
        request.clientId = record.clientId;

        this.delegate.pushChannel.post(request);
    }

}
