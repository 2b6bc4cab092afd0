/*
 * Market instrument record identified by its code alone. Equality and hash use only the code, so
 * two instances with the same code match in sets and maps whatever their other fields hold. Flag
 * fields are strings that default to "F", and price starts as NaN.
 */
package app.model2;

import android.support.v4.media.session.g_2;

public final class Instrument {
    public final String code;
    public String name = null;
    public String market = null;
    public String currency = null;
    public String exchange = null;
    public String sector = null;
    public String isFavorite = "F";
    public String isHalted = "F";
    public String isMarginable = "F";
    public String isShortable = "F";
    public String isEtf = "F";
    public String isAdr = "F";
    public String isOtc = "F";
    public Double price = Double.NaN;

    public Instrument() {
        this.code = "";
    }

    /**
     * A code for which g_2.n holds is stored as an empty string.
     */
    public Instrument(final String code) {
        this.code = g_2.n(code) ? "" : code;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Instrument && ((Instrument) obj).code.equals(code))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
