package app.portfolio.row;

import app.trade3.StockPosition;

/**
 * One callback per published update, carrying the updated position.
 */
public interface PositionListener {

	/**
	 * Published equity position update
	 * 
	 * @param position
	 */
	void onPositionUpdated(StockPosition position);
	
}
