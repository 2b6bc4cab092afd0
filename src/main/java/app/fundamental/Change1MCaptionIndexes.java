package app.fundamental;

import java.util.ArrayList;

/**
 * Cells of the changes table's 1M row that are captions: only the first, the period label; the
 * others are values.
 */
public final class Change1MCaptionIndexes extends ArrayList<Integer> {
	public Change1MCaptionIndexes() {
		add(0);
	}
}
