package app.model6;

import market.NewsChannel;

/**
 * A web data request for a list (news headlines, stock list): state selects the list, flagged asks
 * for it from the start.
 */
public class StatusRecord extends ModelBase {
    public NewsChannel state = NewsChannel.None;
    public boolean flagged;
}
