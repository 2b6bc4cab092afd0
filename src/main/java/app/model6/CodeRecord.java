package app.model6;

/**
 * A web data request about one code: label2 is the code (or keywords), number a count or market.
 */
public class CodeRecord extends ModelBase {
    public String label2;
    public int number;
}
