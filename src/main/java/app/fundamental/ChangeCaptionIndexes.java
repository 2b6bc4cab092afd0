package app.fundamental;

import java.util.ArrayList;

/**
 * Cells of the changes table's header row that are captions: all five (change, price, sector,
 * market and average daily volume).
 */
public final class ChangeCaptionIndexes extends ArrayList<Integer> {
	public ChangeCaptionIndexes() {
		for (int i = 0; i < 5; i++) {
			add(i);
		}
	}
}
