package app.model4;

import app.text.LocalizedText;
import app.ui2.ObserverRegistry;

import java.util.Date;

/**
 * A futures page of the app configuration (AppConfigParser "Page"): the contract code, its
 * underlying, the decimals its prices show and its long names.
 */
public final class FuturesCfg extends ObserverRegistry {
    public final int decimalPlaces;
    public final String code;
    public final String underlyingCode;
    public final LocalizedText longName = new LocalizedText();
    public Date expiryDate;

    public FuturesCfg(int decimalPlaces, String code, String underlyingCode) {
        this.decimalPlaces = decimalPlaces;
        this.code = code;
        this.underlyingCode = underlyingCode;
    }
}
