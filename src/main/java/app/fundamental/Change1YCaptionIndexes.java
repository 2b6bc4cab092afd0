package app.fundamental;

import java.util.ArrayList;

/**
 * Cells of the changes table's 1Y row that are captions: only the first, the period label; the
 * others are values.
 */
public final class Change1YCaptionIndexes extends ArrayList<Integer> {
	public Change1YCaptionIndexes() {
		add(0);
	}
}
