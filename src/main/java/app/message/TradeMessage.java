/*
 * Holds one trade-channel message as header values plus a tree of record groups, and parses a
 * received byte reply into that form. parse reads the header tags into fields, splits the body
 * into groups nested by a depth number, and fills each group's FieldReader records. It then copies
 * the return status, error code and error text from the first DEFAULT record. The group lookups,
 * getTime and getStatus all read the tree and fields that parse filled. parseItems and
 * applyClientField are static helpers for turning list values and client-list fields into model
 * objects.
 */
package app.message;

import app.model2.KeyedItem;
import app.request.RequestStatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import message.FixFormat;
import model.InstrumentInfo;

/**
 * A trade-channel message: header values, a type and groups of records.
 */
public class TradeMessage {

    /**
     * Overwritten by header tag 8 when a reply is parsed.
     */
    public String beginString = "G2";
    public String capsuleId = "";
    public String channel = "";
    public String language = "";
    /** Market the request is routed to ("US", "CN", "JP", ...); null for the default route. */
    public String country;
    /**
     * Header tag 34; an unparsable value becomes -1 through parseInt.
     */
    public int seqNum;
    public int lastSeqNum;

    /**
     * Header tag 35 in a reply; parse starts every reply at Unknown before reading it.
     */
    public AccountEnum type = AccountEnum.None;
    public boolean success;
    public String statusCode;
    public String statusText;

    /** The decoded reply text; set by parse. */
    public byte[] rawData;

    /** Id of the request this message answers (set by LoginSession). */
    public int senderId;

    /**
     * Holds only top-level groups, since nested groups hang off their parent's subGroups. The add
     * and search methods lock on this list itself.
     */
    public final ArrayList<RecordGroup> records = new ArrayList<>();

    /** When this message was built or received. */
    public final Date createdAt = new Date();

    public TradeMessage() {
    }

    public TradeMessage(AccountEnum type) {
        // A null type is stored as None, so the field is never null after this constructor.
        this.type = type == null ? AccountEnum.None : type;
    }

    public TradeMessage(AccountEnum type, String country) {
        this(type);
        this.country = country;
    }

    public final void addGroup(RecordGroup group) {
        if (group != null) {
            synchronized (records) {
                records.add(group);
            }
        }
    }

    /** The first group of the envelope type, or null. */
    public final RecordGroup getGroup(EnvelopeType envelope) {
        // Only top-level groups are searched, so a nested group of the wanted envelope is not
        // found here.
        synchronized (records) {
            for (RecordGroup group : records) {
                if (group.envelope == envelope) {
                    return group;
                }
            }
        }
        return null;
    }

    /** Every top-level group of the envelope type. */
    public final ArrayList<RecordGroup> getGroups(EnvelopeType envelope) {
        ArrayList<RecordGroup> result = new ArrayList<>();
        synchronized (records) {
            for (RecordGroup group : records) {
                if (group.envelope == envelope) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    /** The first record of the first group of the envelope type, or null. */
    public final FieldReader getRecord(EnvelopeType envelope) {
        RecordGroup group = getGroup(envelope);
        return group == null ? null : group.firstRecord();
    }

    /** When the message was built or received here. */
    public final Date getTimestamp() {
        return createdAt;
    }

    /**
     * The server's send time (DEFAULT SEND_TIME) read in GMT+offsetHours, or the local receive time
     * when the reply gives none.
     */
    public final Date getTime(int offsetHours) {
        FieldReader record = getRecord(EnvelopeType.DEFAULT);
        // The DEFAULT record's send time is read with the given offset; a missing record or time
        // falls back to createdAt.
        Date time = record == null ? null : record.getDate(FieldKey.SEND_TIME, "MM/dd/yyyy HH:mm:ss", offsetHours);
        return time == null ? createdAt : time;
    }

    /** A message read from the wire is a reply; one built here has not been answered. */
    public final RequestStatus getStatus() {
        // parse keeps a copy of the received bytes here, so a non-null value marks a reply.
        return rawData != null ? RequestStatus.Replied : RequestStatus.None;
    }

    /**
     * Items of a list value: items are separated by '^', the parts of an item by '~' (key, name,
     * description). Null for an empty value.
     */
    public static ArrayList<KeyedItem> parseItems(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        ArrayList<KeyedItem> items = new ArrayList<>();
        // The separators are quoted because '^' is a regex anchor; rows left empty by "^^" or a
        // leading '^' are skipped.
        for (String row : value.split(Pattern.quote("^"))) {
            if (row.length() == 0) {
                continue;
            }
            // Limit -1 keeps empty trailing parts, so "K~~D" gives key K, an empty name and
            // description D. "A~B^C" gives item A named B and item C with null name and
            // description.
            String[] parts = row.split(Pattern.quote("~"), -1);
            KeyedItem item = new KeyedItem(parts[0]);
            item.name = parts.length > 1 ? FieldReader.decodeHexText(parts[1]) : null;
            item.description = parts.length > 2 ? FieldReader.decodeHexText(parts[2]) : null;
            items.add(item);
        }
        return items;
    }

    /** Copies one field of a client list record into the client. */
    public static void applyClientField(FieldReader record, FieldKey key, InstrumentInfo info) {
        if (record == null || key == null || info == null) {
            return;
        }
        // Keys without a case are ignored, and the names use getText while the flags use
        // getString.
        switch (key) {
            case CLIENT_NAME:
                info.englishName = record.getText(key);
                break;
            case CLIENT_NAME_LOCAL:
                info.localName = record.getText(key);
                break;
            case CLIENT_ACCOUNT_TYPE:
                info.codeType = record.getString(key);
                break;
            case SBL_FLAG:
                info.sblFlag = record.getString(key);
                break;
            case CLIENT_CATEGORY:
                info.category = record.getString(key);
                break;
            case BANK_GATEWAY_INDICATOR:
                info.bankGatewayFlag = record.getString(key);
                break;
            case CIA_FLAG:
                info.ciaFlag = record.getString(key);
                break;
            case OCT_FLAG:
                info.octFlag = record.getString(key);
                break;
            case OCW_FLAG:
                info.ocwFlag = record.getString(key);
                break;
            case RIGHT_SUB_FLAG:
                info.rightSubFlag = record.getString(key);
                break;
            case MONTH_RPT_FLAG:
                info.monthRptFlag = record.getString(key);
                break;
            case T_PLUS_FLAG:
                info.tPlusFlag = record.getString(key);
                break;
            case DAY_TRADE_LEVEL:
                info.dayTradeLevel = record.getDouble(key);
                break;
            default:
                break;
        }
    }

    /** Reads a reply; null when there is no data or the header is not closed by FS. */
    public static TradeMessage parse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        String text = new String(data, StandardCharsets.UTF_8);
        // Everything before this marker is header; a reply without it is rejected as a whole.
        int headerEnd = text.indexOf(FixFormat.headerEnd);
        if (headerEnd < 0) {
            return null;
        }
        TradeMessage message = new TradeMessage(AccountEnum.Unknown);
        // The bytes are cloned, so later changes to the caller's array do not reach the message.
        message.rawData = data.clone();
        for (String field : text.substring(0, headerEnd).split(FixFormat.separator)) {
            int eq = field.indexOf('=');
            // A field with no '=' or an empty tag is skipped.
            if (eq <= 0) {
                continue;
            }
            String tag = field.substring(0, eq).trim();
            String value = field.substring(eq + 1);
            switch (tag) {
                case "8":
                    message.beginString = value;
                    break;
                case "35":
                    message.type = AccountEnum.fromCode(value);
                    break;
                case "142":
                    message.channel = value;
                    break;
                case "347":
                    message.language = value;
                    break;
                case "7800":
                    message.capsuleId = value;
                    break;
                case "34":
                    message.seqNum = parseInt(value);
                    break;
                case "369":
                    message.lastSeqNum = parseInt(value);
                    break;
                default:
                    break;
            }
        }
        // The body starts after the marker, and one leading recordStart is dropped if present.
        String body = text.substring(headerEnd + FixFormat.headerEnd.length());
        if (body.startsWith(FixFormat.recordStart)) {
            body = body.substring(FixFormat.recordStart.length());
        }
        ArrayList<RecordGroup> open = new ArrayList<>();
        for (String part : body.split(FixFormat.groupStart)) {
            int headEnd = part.indexOf(FixFormat.separator);
            int eq = part.indexOf('=');
            // Each group part must begin with "depth=envelope" before its first separator;
            // otherwise it is skipped, as is any text before the first groupStart.
            if (headEnd < 0 || eq < 0 || eq > headEnd) {
                continue;
            }
            // An unparsable depth gives -1 from parseInt and is raised to 0, making the group
            // top-level.
            int depth = Math.max(0, parseInt(part.substring(0, eq)));
            RecordGroup group = new RecordGroup(EnvelopeType.fromCode(part.substring(eq + 1, headEnd)));
            // Limit -1 keeps empty records. Index 0 is the text before the first record mark, so
            // the loop starts at 1.
            String[] records = part.substring(headEnd + 1).split(FixFormat.recordMark, -1);
            for (int i = 1; i < records.length; i++) {
                FieldReader record = new FieldReader();
                for (String field : records[i].split(FixFormat.separator)) {
                    int at = field.indexOf('=');
                    if (at <= 0) {
                        continue;
                    }
                    // Tags with no FieldKey are stored under FieldKey.None.
                    FieldKey key = FieldKey.byTag.get(parseInt(field.substring(0, at)), FieldKey.None);
                    record.putString(key, field.substring(at + 1));
                }
                group.addRecord(record, false);
            }
            // open is the chain of ancestors for the next group. Popping to depth leaves depth
            // entries, so with depths 0,1,1,0 both depth-1 groups become children of the first
            // group, and the last group is top-level again. A depth deeper than the chain attaches
            // to its last group.
            while (open.size() > depth) {
                open.remove(open.size() - 1);
            }
            if (open.isEmpty()) {
                message.addGroup(group);
            } else {
                open.get(open.size() - 1).subGroups.add(group);
            }
            // Every group is pushed, so the next group at a deeper level nests under it.
            open.add(group);
        }
        // With no DEFAULT record, success stays false and the status code and text stay null.
        FieldReader status = message.getRecord(EnvelopeType.DEFAULT);
        if (status != null) {
            message.success = status.getBoolean(FieldKey.RETURN_STATUS, false);
            message.statusCode = status.getString(FieldKey.RETURN_ERROR_CODE);
            message.statusText = status.getText(FieldKey.RETURN_ERROR_MSG);
        }
        return message;
    }

    /**
     * Returns -1 for text that is not an integer, and callers treat -1 as a valid result rather
     * than an error.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
