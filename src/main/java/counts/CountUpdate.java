package counts;

import java.util.ArrayList;

/**
 * Result of AppCallbackHub.decrementCount: the indices whose count reached zero, or allRemoved
 * when the screen has no counted index left (removedIndices is then empty).
 */
public final class CountUpdate {
    public final ArrayList removedIndices = new ArrayList();
    public boolean allRemoved;
}
