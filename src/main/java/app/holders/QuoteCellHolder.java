package app.holders;

import android.widget.TextView;

/**
 * Cell views of a picker QuoteRowView. The symbol, value and sub-value cells fill the left,
 * middle and right slots in the order createCell builds them.
 */
public final class QuoteCellHolder {
	public TextView leftSymbol;
	public TextView middleSymbol;
	public TextView rightSymbol;
	public TextView leftValue;
	public TextView middleValue;
	public TextView rightValue;
	public TextView leftSubValue;
	public TextView middleSubValue;
	public TextView rightSubValue;
	public TextView high1M;
	public TextView low1M;
	public TextView title;
	public TextView priceToBook;
	public TextView peRatio;
	public TextView dividendYield;
	public TextView eps;
	public TextView dps;
}
