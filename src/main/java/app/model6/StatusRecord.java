package app.model6;

import market.Exchange2;

/**
 * A web data request for a list (news headlines, stock list): state selects the list, flagged asks
 * for it from the start.
 */
public class StatusRecord extends ModelBase {
    public Exchange2 state = Exchange2.None;
    public boolean flagged;
}
