package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Views of a stock pad: StockPadView's code field and market buttons, UCQuoteTopMiniView's
 * labels, the options summary row's labels and panels. Each user fills the fields it reads; all
 * start null and the constructor argument is ignored.
 */
public final class StockPadHolder {
	public View actionLayout;
	public CustEditText stockCodeInput;
	public Button backButton;
	public Button goButton;
	public Button goHkButton;
	public Button goShButton;
	public Button goSzButton;
	public ImageButton searchButton;
	public View buttonBar;
	public View iconButton;
	public View collapsedButton;
	public View expandedButton;
	public View realtimeButton;
	public View lockedButton;
	public View exchangeLabel;
	public TextView symbolLabel;
	public TextView nameLabel;
	public TextView nominalLabel;
	public TextView netChgLabel;
	public TextView pctChgLabel;
	public RelativeLayout upperView;
	public RelativeLayout lowerView;
	public TextView last;
	public TextView ask;
	public TextView bid;
	public TextView turnover;
	public TextView position;
	public TextView oi;
	public RelativeLayout leftPanel;
	public RelativeLayout rightPanel;
	public View container;
	public View leftColumn;
	public View rightColumn;
	public View valueLabel;

	public StockPadHolder() {
	}

	public StockPadHolder(int type) {
	}

	public StockPadHolder(Object source) {
	}
}
