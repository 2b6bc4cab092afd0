/*
 * Titled text entry whose creation date defaults to the current time. A supplied date is copied by
 * its millisecond value into the entry's own Date unless DateUtils.isEmpty judges it empty, so
 * later changes to the caller's Date do not reach the entry.
 */
package app.model2;

import app.util.DateUtils;

import java.util.Date;

public final class TitledEntry {
    public String title = null;
    public String content = null;
    public final Date createdAt = DateUtils.now();

    public TitledEntry() {
    }

    public TitledEntry(String title, String content, Date createdAt) {
        this.title = title;
        this.content = content;
        if (!DateUtils.isEmpty(createdAt)) {
            this.createdAt.setTime(createdAt.getTime());
        }
    }
}
