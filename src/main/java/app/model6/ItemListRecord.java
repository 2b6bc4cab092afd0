package app.model6;

import app.model7.BaseRecord;
import java.util.ArrayList;

/**
 * A request about several orders at once (multi-cancel): one record per order, each carrying its
 * order reference (title) and remark.
 */
public class ItemListRecord extends BaseRecord {
    public final ArrayList<BaseRecord> items = new ArrayList<>();

    public ItemListRecord(String clientId) {
        super(clientId);
    }
}
