package app.equity.hk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustButton;

/**
 * View references of a quote row (equity.hk QuoteRow, quote.equity QuoteRowHolder) or of a
 * SelectBaseView; each user fills and reads its own fields. All start null; the constructor
 * argument is ignored.
 */
public final class ViewRefs {
	public Button priceButton;
	public CustButton otherButton;
	public TextView exchgText;
	public TextView nameText;
	public TextView symbolText;
	public TextView otherText;
	public TextView priceText;
	public View separator;
	public View background;
	public TextView exchgView;
	public TextView nameView;
	public TextView symbolView;
	public TextView otherView;
	public TextView priceView;
	public View sepView;
	public View bgView;
	public RelativeLayout rootLayout;
	public ViewGroup container;
	public View shadow;
	public View separatorH;
	public View separatorV;
	public ImageButton cancelButton;
	public ImageButton confirmButton;
	public ListView leftList;
	public ListView rightList;

	public ViewRefs(int type) {
	}

	public ViewRefs(Object source) {
	}
}
