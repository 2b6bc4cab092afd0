/*
 * Plain holder of references to the views of a quote screen, from scroll and layout containers
 * through text fields, buttons and inputs to order-queue, chart, price-change, trade-log and
 * stock-data components. It has no methods or logic: every field is public and mutable, and each
 * starts as null, as Java reference fields do, until code that builds the screen assigns it.
 */
package app.quote4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

public final class QuoteViewHolder {
	/**
	 * The generic slots are numbered per type rather than named, so each one's role is fixed only
	 * by the code that assigns and reads it.
	 */
	public ImageView imageView1;
	public View view1;
	public ViewGroup viewGroup1;
	public ViewGroup viewGroup2;
	public ViewGroup viewGroup3;
	public ViewGroup viewGroup4;
	public ViewGroup viewGroup5;
	public ViewGroup viewGroup6;
	public ViewGroup viewGroup7;
	public ViewGroup viewGroup8;
	public ImageButton imageButton1;
	public ImageView imageView2;
	/**
	 * These are the scroll container, two custom linear layouts and the editable input field.
	 */
	public VScrollView scrollView;
	public CustLinearLayout linearLayout1;
	public CustLinearLayout linearLayout2;
	public CustEditText editText;
	public TextView textView1;
	public TextView textView2;
	public TextView textView3;
	public TextView textView4;
	public TextView textView5;
	public TextView textView6;
	public TextView textView7;
	public TextView textView8;
	public TextView textView9;
	public TextView textView10;
	public TextView textView11;
	public TextView textView12;
	public View view2;
	public View view3;
	public View view4;
	public View view5;
	public View view6;
	public View view7;
	public View view8;
	public View view9;
	public View view10;
	public View view11;
	public View view12;
	public View view13;
	public View view14;
	public View view15;
	public TextView textView13;
	public TextView textView14;
	public TextView textView15;
	public TextView textView16;
	public TextView textView17;
	public TextView textView18;
	public TextView textView19;
	public TextView textView20;
	public TextView textView21;
	public TextView textView22;
	public TextView textView23;
	public TextView textView24;
	/**
	 * Buttons are kept as separate numbered fields, so button1 to button6 and the two image
	 * buttons are told apart only by their suffix.
	 */
	public ImageButton imageButton2;
	public Button button1;
	public Button button2;
	public Button button3;
	public Button button4;
	public Button button5;
	public View view16;
	/**
	 * Market-data widgets: one price-change view, two stock-data panels, a trade log, two chart
	 * kinds, two order-queue views and a link view; the paired panels and queues differ only by
	 * their numbered suffix.
	 */
	public UCPriceChgViewV2 priceChgView;
	public QuoteVNStockDataView stockDataView1;
	public QuoteVNStockDataView stockDataView2;
	public UCTLogTableView tLogTableView;
	public UCChartMTCView mtcChartView;
	public UCChartMthView mthChartView;
	public UCOrderQueueView orderQueueView1;
	public UCOrderQueueView orderQueueView2;
	public TextView textView25;
	public UCWntLinkView wntLinkView;
	public Button button6;
}
