/*
 * One row of the ticket list: its text, the ColumnType that selects which order value it shows,
 * and a tier that is 1 when built from a label and type and 0 otherwise.
 */
package app.rightsub2;

import app.types.ColumnType;

public final class TicketEntry
{
    public String       text        = "";

    public ColumnType   priceType   = ColumnType.None;

    public int          tier        = 0;

    public
    TicketEntry ()
    {
    }

    public
    TicketEntry (String label, ColumnType type)
    {
        text        = label;

        priceType   = type;

        tier = 1;
    }

}
