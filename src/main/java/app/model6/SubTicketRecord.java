package app.model6;

import app.trade3.Position3;

/**
 * Opens the rights-subscription ticket for a position.
 */
public class SubTicketRecord extends ModelBase {
    public Position3 position;
}
