package app.fundamental;

import java.util.ArrayList;

/**
 * Cells of the changes table's 3M row that are captions: only the first, the period label; the
 * others are values.
 */
public final class Change3MCaptionIndexes extends ArrayList<Integer> {
	public Change3MCaptionIndexes() {
		add(0);
	}
}
