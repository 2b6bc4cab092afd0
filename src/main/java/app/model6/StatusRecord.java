package app.model6;

/**
 * A web data request for a list (news headlines, stock list): state selects the list, flagged asks
 * for it from the start.
 */
public class StatusRecord extends ModelBase {
    public String state;
    public boolean flagged;
}
