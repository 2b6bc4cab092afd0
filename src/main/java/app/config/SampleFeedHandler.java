/*
 * Reads one price sample from a feed into a Bar. A "sample" start with a date in MM/dd/yyyy form
 * creates sampleData. Each "fid" start records its id attribute, and the text of that fid element
 * is parsed as a double and passed to the matching raw setter. A "ts1" start with status OK, in
 * any letter case, marks the result valid.
 */
package app.config;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.quote3.Bar;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.util.DateUtils;

public final class SampleFeedHandler extends BaseFeedHandler {

    public SampleFeedHandler() {
        super();
        this.sampleData = null;
        this.currentFid = null;
        this.feedType = 0;
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        default:
            break;
        case "fid":
            // Clearing currentFid when the fid element closes stops later text from being routed
            // to the last field.
            this.currentFid = null;
            break;
        }
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
        default:
            break;
        case "sample":
            Date dtTag = this.parseDate("date", "MM/dd/yyyy", attributes);
            // Without a usable date no Bar is created, and all fid text is then ignored because
            // onElementText requires sampleData.
            if (!DateUtils.isEmpty(dtTag)) {
                this.sampleData = new Bar(dtTag);
            }
            break;
        case "fid":
            this.currentFid = BaseFeedHandler.getAttribute("id", null, attributes);
            break;
        case "ts1":
            String strStatus = BaseFeedHandler.getAttribute("status", null, attributes);
            // The status is compared after upper-casing, so "ok" and "Ok" also count.
            if (!android.support.v4.media.session.g_2.n(strStatus) && strStatus.toUpperCase(Locale.US).equals("OK")) {
                this.valid = true;
            }
            break;
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        if ((this.sampleData != null) && (text != null)) {
            if (name.equals("fid") && !android.support.v4.media.session.g_2.n(this.currentFid)) {
                // Text that does not parse becomes NaN and is still passed to the setter. An id
                // outside the five listed, such as "CHANGE", is skipped.
                double fvalue = NumberUtils.parseDouble(Double.NaN, text, false);
                switch (this.currentFid) {
                default:
                    break;
                case "OPEN":
                    this.sampleData.setRawOpen(fvalue);
                    break;
                case "CLOSE":
                    this.sampleData.setRawClose(fvalue);
                    break;
                case "HIGH":
                    this.sampleData.setRawHigh(fvalue);
                    break;
                case "LOW":
                    this.sampleData.setRawLow(fvalue);
                    break;
                case "VOLUME":
                    this.sampleData.setRawVolume(fvalue);
                    break;
                }
            }
        }
    }

    /**
     * The sample being built; it stays null until a dated sample element is seen.
     */
    public Bar sampleData;
    public String currentFid;
}
