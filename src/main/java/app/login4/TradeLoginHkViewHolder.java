package app.login4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Views of the HK trade login page (TradeLoginHkFragment), bound in its onCreateView. The wide and
 * the compact layout hold different views, so any of them may stay null.
 */
public final class TradeLoginHkViewHolder {
    public View rootView;
    public View leftFrame;
    public View rightFrame;
    public View leftPanel;
    public ViewGroup topLeftContainer;
    public ViewGroup topRightContainer;
    public ViewGroup bottomLeftContainer;
    public ViewGroup bottomRightContainer;
    public ViewGroup bottomContainer;
    public View bottomView;
    public View tokenSeparator;
    public TextView brokerCaption;
    public TextView modifiedTimeCaption;
    public TextView modifiedTimeValue;
    public CustButton disclaimerButton;
    public CustButton contactButton;
    public CustButton regTokenButton;
    public TextView brokerListButton;
    public CustImageButton brokerListArrowButton;
    public CustImageButton settingsButton;
    public CustImageButton refreshButton;
}
