package protocol;

import java.util.ArrayList;

/** A run of rows of an info reply value: the rows and the positions they cover. */
public final class ResponseBlock {
    public final ArrayList items;
    public final int startIndex;
    public final int endIndex;

    public ResponseBlock(ArrayList items, int startIndex, int endIndex) {
        this.items = items != null ? items : new ArrayList();
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
