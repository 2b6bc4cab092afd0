package app.model6;

import app.trade3.RightSubscription;

/**
 * Opens the rights-subscription ticket for a position.
 */
public class SubTicketRecord extends ModelBase {
    public RightSubscription position;
}
