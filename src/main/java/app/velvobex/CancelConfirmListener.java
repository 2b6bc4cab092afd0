/*
 * Handles the answer to a cancel confirmation for one pending transaction; only the positive
 * button acts. It first shows the owner's overlay. In pending mode it sends a CancelPendTran
 * request, carrying the account number and the transaction key, through dispatchEvent. Otherwise
 * it builds a VelvoBexCancel trade message from the transaction's fields and hands it to
 * openDialog. Both paths need a pendingTitle that g_2.n does not flag, a non-null transaction and
 * transaction.isComplete(). When nothing goes out, the overlay is hidden again, so it stays up
 * only while a request or dialog is under way.
 */
package app.velvobex;

import android.content.DialogInterface;
import android.support.v4.media.session.g_2;

import java.util.Date;

import org.json.JSONObject;

import app.util.DateUtils;

import app.api.RequestFactory;
import app.cache.SessionState;
import app.model3.MarketInfo;
import app.model7.BaseRecord;
import app.trade3.PendingTransaction;

import app.request.Request;
import app.request.RequestType;

import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;

/**
 * Both fields are fixed at construction. onClick reads the fragment's pendingTitle, isPendingMode
 * and selectedType at click time, but it always acts on the transaction given here.
 */
public final class CancelConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final PendingTransactionFragment owner;
    public final PendingTransaction transaction;

    public CancelConfirmListener(PendingTransactionFragment p_owner, PendingTransaction p_root) {
        owner = p_owner;
        transaction = p_root;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Negative and neutral buttons leave the fragment untouched, overlay included.
        if (id == DialogInterface.BUTTON_POSITIVE) {
            final PendingTransactionFragment p_owner = owner;
            boolean processed = false;
            TradeMessage msg2 = null;
            Request req = null;
            // The overlay goes up before any check is made; every path below that sends nothing
            // ends by hiding it again.
            p_owner.setOverlayVisible(true);
            // isPendingMode, read at click time, chooses between the JSON request and the
            // trade-message dialog.
            if (p_owner.isPendingMode) {
                if ((!g_2.n(p_owner.pendingTitle)) && (transaction != null) && (transaction.isComplete())) {
                    // The account number is taken out of pendingTitle by
                    // LogAndJsonUtils.accountNumber. If g_2.n flags it, or flags the transaction
                    // key, req stays null and nothing is dispatched.
                    final String str = android.support.v4.media.LogAndJsonUtils.accountNumber(p_owner.pendingTitle);
                    if (!g_2.n(str)) {
                        String str2 = transaction.key;
                        if (!g_2.n(str2)) {
                            // The body holds two string fields, accNo and transID, and transID is
                            // the transaction's key.
                            final JSONObject params = new JSONObject();
                            android.support.v4.media.LogAndJsonUtils.putString(params, "accNo", str);
                            android.support.v4.media.LogAndJsonUtils.putString(params, "transID", str2);
                            req = new Request(RequestType.CancelPendTran);
                            req.body = params;
                        }
                    }
                    if (req != null) {
                        // The BaseRecord wraps the same pendingTitle the account number was taken
                        // from.
                        p_owner.dispatchEvent(req, new BaseRecord(p_owner.pendingTitle));
                        processed = true;
                    }
                }
                // Returning here skips the hide below, so the overlay stays shown after a request
                // has gone out.
                if (processed)
                    return;
                owner.setOverlayVisible(false);
            } else {
                if ((!g_2.n(p_owner.pendingTitle)) && (transaction != null) && (transaction.isComplete())) {
                    final SessionState session = p_owner.connectionState;
                    // Market info stored under the fixed name SI_G2Trade supplies the business
                    // date when it exists.
                    final MarketInfo futureInfo = session.getMarketInfo("SI_G2Trade");
                    String str = p_owner.pendingTitle;
                    if (g_2.n(str))
                        str = "";
                    DateUtils.now();
                    DateUtils.now();
                    DateUtils.now();
                    DateUtils.now();
                    DateUtils.now();

                    String transCode = transaction.transCode;
                    String entId = transaction.entId;
                    String seqNum = transaction.seqNum;
                    int status = transaction.status;
                    String linkType = transaction.linkTypeRaw;
                    String linkupId = transaction.linkupId;
                    // session.pageSize is passed as the first argument to every date and timestamp
                    // formatting call below, under the name flags.
                    int flags = session.pageSize;
                    Date createdOn = transaction.createdOn;
                    Date updatedOn = transaction.updatedOn;
                    Date detailCreatedOn = transaction.detailCreatedOn;
                    Date detailUpdatedOn = transaction.detailUpdatedOn;
                    Date businessDate = null;
                    // Without market info, the business date falls back to DateUtils.today, called
                    // with the same session argument.
                    if (futureInfo != null) {
                        businessDate = futureInfo.dateWithTime;
                    } else {
                        businessDate = DateUtils.today(flags);
                    }

                    // Any selectedType other than exactly OST builds a message, including one that
                    // g_2.n flags. OST builds none, so that path ends with the overlay hidden.
                    if (g_2.n(p_owner.selectedType) || !p_owner.selectedType.equals("OST")) {
                        boolean legacyMode = RequestFactory.legacyMode;
                        String refNum = transaction.key;
                        if (!g_2.n(refNum)) {
                            String status2 = "PI";
                            // A transaction whose status is 1 gets no message and the overlay is
                            // hidden. Every other status is sent, with its STATUS field fixed to
                            // PI.
                            if (status != 1) {
                                final String createdTime = RequestFactory.formatTimestamp(flags, createdOn);
                                final String updatedTime = RequestFactory.formatTimestamp(flags, updatedOn);
                                final String detailCreatedTime = RequestFactory.formatTimestamp(flags, detailCreatedOn);
                                final String detailUpdatedTime = RequestFactory.formatTimestamp(flags, detailUpdatedOn);
                                boolean shortFormat = false ;
                                final String businessDay = RequestFactory.formatDate(flags, businessDate, shortFormat);
                                // Each value is stored as a string under its FieldKey. The four
                                // timestamps and the business day were formatted just above with
                                // the same session argument.
                                final FieldReader fr = new FieldReader();
                                final FieldKey clientIdKey = FieldKey.CLIENT_ID;
                                fr.putString(clientIdKey, str);
                                final FieldKey transTypeKey = FieldKey.TRANS_TYPE;
                                fr.putString(transTypeKey, transCode);
                                final FieldKey refNumKey = FieldKey.REF_NUM;
                                fr.putString(refNumKey, refNum);

                                final FieldKey entitlementIdKey = FieldKey.ENTITLEMENT_ID;
                                fr.putString(entitlementIdKey, entId);
                                final FieldKey seqIdKey = FieldKey.SEQ_ID;
                                fr.putString(seqIdKey, seqNum);
                                final FieldKey linkupTypeKey = FieldKey.LINKUP_TYPE;
                                fr.putString(linkupTypeKey, linkType);
                                final FieldKey linkupIdKey = FieldKey.LINKUP_ID;
                                fr.putString(linkupIdKey, linkupId);

                                final FieldKey statusKey = FieldKey.STATUS;
                                fr.putString(statusKey, status2);

                                final FieldKey createdTimeKey = FieldKey.CREATED_TIME;
                                fr.putString(createdTimeKey, createdTime);
                                final FieldKey updatedTimeKey = FieldKey.UPDATED_TIME;
                                fr.putString(updatedTimeKey, updatedTime);
                                final FieldKey detailCreatedTimeKey = FieldKey.CREATED_TIME_FOR_DETAIL;
                                fr.putString(detailCreatedTimeKey, detailCreatedTime);
                                final FieldKey detailUpdatedTimeKey = FieldKey.UPDATED_TIME_FOR_DETAIL;
                                fr.putString(detailUpdatedTimeKey, detailUpdatedTime);
                                final FieldKey businessDateKey = FieldKey.BUSINESS_DATE;
                                fr.putString(businessDateKey, businessDay);
                                // The one record goes into a single DEFAULT envelope group, and
                                // that group is the message's only group.
                                final RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
                                group.addRecord(fr, false);
                                msg2 = new TradeMessage(AccountEnum.VelvoBexCancel);
                                msg2.addGroup(group);
                            }
                        }
                    }


                    if (msg2 != null) {
                        // openDialog receives the built message together with a BaseRecord of
                        // pendingTitle.
                        p_owner.openDialog(msg2, new BaseRecord(p_owner.pendingTitle));
                        processed = true;
                    }
                }
                // Reaching the hide below means a check failed or no message was built.
                if (processed)
                    return;
                owner.setOverlayVisible(false);
            }
        }
    }

}
