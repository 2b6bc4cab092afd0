package app.model7;

import app.util.DateUtils;

import java.util.Date;

/**
 * Date-range query container.
 */
public final class DateRangeQuery extends BaseRecord {
    public int count = 0;

    /**
     * Both dates start from DateUtils.emptyDate(). The keyword starts empty, not null.
     */
    public Date startDate = DateUtils.emptyDate();
    public Date endDate = DateUtils.emptyDate();
    public String keyword = "";

    public DateRangeQuery() {
        super(null);
    }
}
