/*
 * Orders Order objects for a workspace list by one chosen column and direction, with later keys
 * used to break ties. The sort mode picks which columns are recognised and how ties are settled.
 * Each comparison is written as o2 against o1, so before the direction is applied larger values
 * come first. The direction sign is applied only when the chosen column decides the result. The
 * orderKey tie-break therefore always keeps larger keys first, whatever the direction.
 */
package app.brokerlist;

import app.trade3.Order;
import app.types.ColumnType;
import app.types.SortOrder;
import app.workspace.WorkspaceFragment;

import java.util.Comparator;

public final class OrderComparator implements Comparator
{
    /**
     * Chooses the rule set inside compareOrders: 0, 1, or any other value for the third set.
     */
    public final int sortMode;
    public final WorkspaceFragment host;
    public final ColumnType sortField;
    public final SortOrder sortDirection;

    //----------------------------------------------------------------------
    //	Constructor
    //----------------------------------------------------------------------

    public OrderComparator(WorkspaceFragment host, ColumnType sortField, SortOrder sortDirection, int sortMode)
    {
        this.sortMode = sortMode;
        this.host = host;
        this.sortField = sortField;
        this.sortDirection = sortDirection;
    }

    //----------------------------------------------------------------------
    //	Comparator interface methods
    //----------------------------------------------------------------------

    @Override
    public final int compare(Object a, Object b)
    {
        // All three branches make the same call; the real difference between modes is handled
        // inside compareOrders.
        switch (this.sortMode)
        {
            case 0:
                {
                    return this.compareOrders((Order)a, (Order)b);
                }

            case 1:
                {
                    return this.compareOrders((Order)a, (Order)b);
                }

            default:
                {
                    return this.compareOrders((Order)a, (Order)b);
                }
        }
    }

    //----------------------------------------------------------------------
    //	Implementation
    //----------------------------------------------------------------------

    public final int compareOrders(Order o1, Order o2)
    {
        int result = 0;

        SortOrder descending = SortOrder.Descending;

        ColumnType field = this.sortField;
        SortOrder order = this.sortDirection;

        switch (this.sortMode)
        {
            case 0:
                {
                    boolean apply = true;

                    // Cases are ColumnType ordinals.
                    switch (field.ordinal())
                    {
                        case 189:
                        case 490:
                        case 521:
                            // Operands are reversed on purpose. For stock codes A and B, o2
                            // against o1 gives a positive number; ascending multiplies it by -1,
                            // so A sorts before B.
                            result = o2.stockCode.compareTo(o1.stockCode);
                            break;

                        case 497:
                            result = o2.lastInstrTime.compareTo(o1.lastInstrTime);
                            break;
                    }

                    // If the column ties, or is not one of the listed ordinals, the orderKey
                    // breaks the tie, and clearing apply keeps that tie-break larger-key-first in
                    // both directions.
                    if (result == 0)
                    {
                        result = Long.valueOf(o2.orderKey).compareTo(Long.valueOf(o1.orderKey));

                        apply = false;
                    }

                    if (apply)
                    {
                        // Descending keeps the reversed comparison as it is; any other direction
                        // value flips it.
                        result *= (order == descending) ? 1 : -1;
                    }

                    break;
                }

            case 1:
                {
                    boolean apply = false;

                    // Cases are ColumnType ordinals.
                    switch (field.ordinal())
                    {
                        case 189:
                        case 490:
                        case 521:
                            // The shared static flag decides whether symbols are compared by their
                            // integer symbolCode or by their stockCode text, so the same list can
                            // sort in a different order depending on that setting.
                            if (WorkspaceFragment.sAnimationsEnabled)
                            {
                                result = Integer.compare(o2.symbolCode, o1.symbolCode);
                            }
                            else
                            {
                                result = o2.stockCode.compareTo(o1.stockCode);
                            }

                            break;
                    }

                    // Unlike mode 0, this branch has no lastInstrTime column; apply becomes true
                    // only when the symbol comparison gave a non-zero result.
                    if (result == 0)
                    {
                        result = o2.orderKey.compareTo(o1.orderKey);
                    }
                    else
                    {
                        apply = true;
                    }

                    if (apply)
                    {
                        result *= (order == descending) ? 1 : -1;
                    }

                    break;
                }

            default:
                {
                    boolean apply = false;
                    boolean fieldDecided;

                    // Cases are ColumnType ordinals.
                    switch (field.ordinal())
                    {
                        case 189:
                        case 490:
                        case 521:
                            if (WorkspaceFragment.sAnimationsEnabled)
                            {
                                result = Integer.compare(o2.symbolCode, o1.symbolCode);
                            }
                            else
                            {
                                result = o2.stockCode.compareTo(o1.stockCode);
                            }

                            break;
                    }

                    // lastInstrTime is the second key here. fieldDecided records whether the
                    // primary column settled the result, so a decision made by time or by orderKey
                    // is never flipped by the direction.
                    if (result == 0)
                    {
                        result = o2.lastInstrTime.compareTo(o1.lastInstrTime);

                        fieldDecided = false;
                    }
                    else
                    {
                        fieldDecided = true;
                    }

                    if (result == 0)
                    {
                        result = o2.orderKey.compareTo(o1.orderKey);
                    }
                    else
                    {
                        apply = fieldDecided;
                    }

                    if (apply)
                    {
                        result *= (order == descending) ? 1 : -1;
                    }

                    break;
                }
        }

        return result;
    }
}
