/*
 * Holds a NetworkManager's copy of a status list along with two ints and a completion flag.
 */
package app.trade2;

import java.util.ArrayList;

public final class ListState {
	
	public final NetworkManager owner;
	
	public ListState(NetworkManager owner, ArrayList statusList, int count, int flag1, boolean flag2) {
		this.items = new ArrayList<>();
		this.start = Integer.MIN_VALUE;
		this.count = Integer.MIN_VALUE;
		this.complete = false;
		
		this.owner = owner;
		// The initial MIN_VALUE and false values are overwritten at once: start takes the count
		// argument, count takes flag1, and complete takes flag2. statusList must not be null.
		this.start = count;
		this.count = flag1;
		this.complete = flag2;
		if (statusList.size() > 0) this.items.addAll(statusList);
	}
	
	public final ArrayList items;
	public int start;
	public int count;
	public boolean complete;
}
