package app.message;

import java.util.ArrayList;

import message.FixFormat;

/**
 * A group of records of one envelope type within a {@link TradeMessage}, possibly holding nested
 * groups (an ORDER_REBUILD_TRIGGER group holds ORDER_REBUILD and ORDER_DETAIL groups).
 */
public class RecordGroup {

    public final EnvelopeType envelope;

    public final ArrayList<FieldReader> records = new ArrayList<>();

    /** Nested groups, in wire order. */
    public final ArrayList<RecordGroup> subGroups = new ArrayList<>();

    public RecordGroup(EnvelopeType envelope) {
        this.envelope = envelope == null ? EnvelopeType.None : envelope;
    }

    /** Adds the record at the end, or first when atFront is set. */
    public final void addRecord(FieldReader record, boolean atFront) {
        if (record == null) {
            return;
        }
        synchronized (records) {
            if (atFront) {
                records.add(0, record);
            } else {
                records.add(record);
            }
        }
    }

    public final boolean hasRecords() {
        return !records.isEmpty();
    }

    /** The first record, or null when there is none. */
    public final FieldReader firstRecord() {
        synchronized (records) {
            return records.isEmpty() ? null : records.get(0);
        }
    }

    /** The nested groups of the given envelope type, in wire order. */
    public final ArrayList<RecordGroup> getSubGroups(EnvelopeType type) {
        ArrayList<RecordGroup> result = new ArrayList<>();
        for (RecordGroup group : subGroups) {
            if (group.envelope == type) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * The wire text of this group at the given nesting depth: the group mark, the depth and
     * envelope, each record, then the nested groups one level deeper.
     */
    public final String encode(int depth) {
        StringBuilder builder = new StringBuilder();
        builder.append(FixFormat.groupStart).append(depth).append('=').append(envelope.name())
                .append(FixFormat.separator);
        synchronized (records) {
            for (FieldReader record : records) {
                builder.append(FixFormat.recordMark);
                for (java.util.Map.Entry<FieldKey, String> field : record.fields.entrySet()) {
                    builder.append(field.getKey().tag).append('=').append(field.getValue())
                            .append(FixFormat.separator);
                }
            }
        }
        for (RecordGroup group : subGroups) {
            builder.append(group.encode(depth + 1));
        }
        return builder.toString();
    }
}
