package app.model;

/**
 * The 50 picture slots news rows and the news content screen choose from: a row takes the slot of
 * its position shifted by its colour index, the content screen a random one. An entry is a drawable
 * id; 0 means no picture, and the callers then post nothing. The resources hold no news pictures,
 * so every slot is 0.
 */
public final class TaskCodes {
    public static final int[] codes = new int[50];

    private TaskCodes() {
    }
}
