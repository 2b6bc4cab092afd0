/*
 * Sorts table rows by one column, as a Comparator whose arguments are cast by mode: any nonzero
 * mode treats both as Transaction and compares trade date, reference code, quantity or settle
 * date, while zero treats both as StockPosition and compares by symbol. Each case compares right
 * against left, then the sort order flips the sign. Columns without a case compare as equal.
 */
package app.holding;

import app.trade3.StockPosition;
import app.trade3.Transaction;
import app.workspace.WorkspaceFragment;

import java.util.Comparator;

import app.types.ColumnType;
import app.types.SortOrder;

public final class ColumnComparator implements Comparator
{
	public final ColumnType column;
	public final SortOrder order;
	public final int mode;
	public final WorkspaceFragment context;
	
	@Override
	public final int compare(Object lobj, Object robj)
	{
		int result;
		
		// Every element of the sorted list must match the mode's type, or the cast throws
		// ClassCastException.
		if (mode != 0 )
		{
			Transaction l = (Transaction)lobj;
			Transaction r = (Transaction)robj;
			result = 0;
			
			switch (column)
			{
			default:
				break;

			case TradeDate: /* '\u00C4' */
				result = r.tradeDate.compareTo(l.tradeDate);
				break;

			case RefNo: /* '\u02F4' */
				result = Integer.valueOf(r.code).compareTo(Integer.valueOf(l.code));
				break;

			case BuyQty:
				result = Long.valueOf(r.number).compareTo(Long.valueOf(l.number));
				break;

			case SettleDate:
				result = r.settleDate.compareTo(l.settleDate);
				break;
			}
			// Each case yields a descending result, and -1 for any order except Descending turns
			// it ascending: codes l=3 and r=7 give Integer 7 compareTo 3 = 1, times -1 = -1, so 3
			// sorts first.
			int sign = (order != SortOrder.Descending ? -1 : 1);
			result *= sign;
		} else
		{
			StockPosition l = (StockPosition)lobj;
			StockPosition r = (StockPosition)robj;
			result = 0;
			// The static flag picks the key for code and name columns: when it is set, positions
			// order by symbolHash values instead of by symbol text.
			if (WorkspaceFragment.sAnimationsEnabled)
			{
				switch (column)
				{
				default:
					// the column with ordinal 490 also sorts by the symbol key
					if (column.ordinal() != 490)
						break;

				case LongName: /* '\u00BD' */
				case StockCode: /* '\u0209' */
					result = Integer.compare(r.symbolHash, l.symbolHash);
					break;
				}
			} else
			{
			
				switch (column)
				{
				default:
					break;
	
				case StockCode: /* '\u0209' */
				case LongName: /* '\u00BD' */
					result = r.symbol.compareTo(l.symbol);
					break;
				}
			}
			int sign = (order != SortOrder.Descending ? -1 : 1);
			result *= sign;
		}
		
		return result;
	}

	public ColumnComparator(WorkspaceFragment context, ColumnType colType, SortOrder order, int mode)
	{
		this.mode = mode;
		this.context = context;
		this.column = colType;
		this.order = order;
	}
}
