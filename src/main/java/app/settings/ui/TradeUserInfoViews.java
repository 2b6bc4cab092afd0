/*
 * Collects the view references of one screen in one place so that several classes can share them.
 * The fields form two patterns: named option rows built from a caption, a separator and an icon
 * and/or value text, and numbered rows built from generic View label, value and divider parts.
 */
package app.settings.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of view references for ClickDispatcher, ToggleClickListener, TradeUserInfoFragment,
 * ViewHeightUpdater. Every field stays null until the owner assigns it, so readers null-check.
 */
public final class TradeUserInfoViews {
    /**
     * Every named option has a caption and a separator. accountId and pinPeriod add both an image
     * and a value; broker, serviceType and userId add only a value; the other options add only an
     * image.
     */
    public TextView accountIdCaption;
    public ImageView accountIdImage;
    public View accountIdSep;
    public TextView accountIdValue;
    public TextView autoLoginCaption;
    public ImageView autoLoginImage;
    public View autoLoginSep;
    public TextView brokerCaption;
    public View brokerSep;
    public TextView brokerValue;
    public TextView changePasswordCaption;
    public ImageView changePasswordImage;
    public View changePasswordSep;
    public TextView changePinCaption;
    public ImageView changePinImage;
    public View changePinSep;
    public TextView clearPinCaption;
    public ImageView clearPinImage;
    public View clearPinSep;
    public TextView pinPeriodCaption;
    public ImageView pinPeriodImage;
    public View pinPeriodSep;
    public TextView pinPeriodValue;
    public View primaryToggle;
    public TextView rememberLoginIdCaption;
    public ImageView rememberLoginIdImage;
    public View rememberLoginIdSep;
    public TextView rememberPasswordCaption;
    public ImageView rememberPasswordImage;
    public View rememberPasswordSep;
    /**
     * Rows 1 to 7 each hold a label, a value and a divider typed as plain View; rows 2 and 5 also
     * carry an extra view.
     */
    public View row1Divider;
    public View row1Label;
    public View row1Value;
    public View row2Divider;
    public View row2Extra;
    public View row2Label;
    public View row2Value;
    public View row3Divider;
    public View row3Label;
    public View row3Value;
    public View row4Divider;
    public View row4Label;
    public View row4Value;
    public View row5Divider;
    public View row5Extra;
    public View row5Label;
    public View row5Value;
    public View row6Divider;
    public View row6Label;
    public View row6Value;
    public View row7Divider;
    public View row7Label;
    public View row7Value;
    public TextView screenOnCaption;
    public ImageView screenOnImage;
    public View screenOnSep;
    public TextView serviceTypeCaption;
    public View serviceTypeSep;
    public TextView serviceTypeValue;
    public View toggleButton;
    public TextView userIdCaption;
    public View userIdSep;
    public TextView userIdValue;

    public TradeUserInfoViews() {
    }
}
