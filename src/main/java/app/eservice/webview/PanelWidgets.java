package app.eservice.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a panel: the e-service screen's title bar, web view and progress bar, and the stock
 * search screen's and its result rows' labels and separators. Each user fills the fields it reads;
 * all start null and the constructor argument is ignored.
 */
public final class PanelWidgets {
	public View mainView;
	public View topSeparator;
	public View middleView;
	public View sideView;
	public TextView labelView;
	public TextView subLabelView;
	public View detailView;
	public TextView valueView;
	public View overlay;
	public TextView titleLabel;
	public ImageView titleTopImage;
	public RelativeLayout titleBar;
	public ImageButton backButton;
	public WebView webView;
	public ProgressBar progressBar;
	public TextView serviceLabel;
	public ImageView logoImage;
	public View placeholder;

	public PanelWidgets(int type) {
	}

	public PanelWidgets(Object source) {
	}
}
