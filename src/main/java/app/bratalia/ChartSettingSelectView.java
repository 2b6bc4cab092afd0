/*
 * A RelativeLayout panel that inflates a chart settings layout and caches its subviews in a
 * ChartButtons holder. It keeps the chosen chart style, period and four numeric indicator values
 * in public fields. The constructor finds the views, captions the period buttons and attaches
 * three shared click dispatchers. It then calls updateViews, which repaints highlights and label
 * texts from those fields. Each setter stores its value and calls updateViews, so a field assigned
 * directly is not shown until updateViews runs. runOnUiThread runs a task inline on the main
 * thread, or posts it to the main looper from any other thread.
 */
package app.bratalia;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.chart.ChartFragment;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher2;
import app.ui2.ClickDispatcher;

//======================================================================================================================
// ChartSettingSelectView
//======================================================================================================================
public final class ChartSettingSelectView extends RelativeLayout {
   //-------------------------------------------------------------------------------------------------------------------
   // public
   //-------------------------------------------------------------------------------------------------------------------
   public static final int DEFAULT_FLAG = 0;
   public ChartFragment listener = null;
   /**
    * Set to the parent activity in the constructor; runOnUiThread drops its task while this is
    * null.
    */
   public Context context = null;
   /**
    * Filled by the constructor's findViewById calls and read by every update method.
    */
   public final ChartButtons views = new ChartButtons();

   /**
    * Defaults shown on first draw: the line style image and the one-year button start highlighted.
    */
   public ChartStyle chartType = ChartStyle.Line;
   public PeriodUnit dayRange = PeriodUnit.OneYear;

   /**
    * Boxed because updateViews calls toString on them, so assigning null directly makes
    * updateViews throw; the defaults show as the texts 9, 9, 8 and 50.
    */
   public Integer rsi = 9;
   public Integer ma1 = 9, ma2 = 8, ma3 = 50;

   //===================================================================================================================
   // Constructor
   //===================================================================================================================
   public ChartSettingSelectView(Activity parent) {
      super(parent);

      this.context = parent;

      // Inflating with attachToRoot true makes the layout's children children of this view, which
      // is what lets the findViewById calls below find them.
      LayoutInflater inflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(LayoutRes.uc_chart_setting_select_view, this, true);

      // Each cast assumes the layout gives that id that widget type; a mismatch throws
      // ClassCastException while the panel is being built.
      views.container = (RelativeLayout)findViewById(ViewIds.view_SelectViewContainer);
      views.shadow = findViewById(ViewIds.view_SelectViewShadow);
      views.background = (RelativeLayout)findViewById(ViewIds.view_SelectViewBackground);
      views.title = (TextView)findViewById(ViewIds.textView_SelectViewTitle);

      views.typeTitle = (TextView)findViewById(ViewIds.textView_TypeTitle);
      views.typeBar = (ImageView)findViewById(ViewIds.imageView_TypeBar);
      views.typeLine = (ImageView)findViewById(ViewIds.imageView_TypeLine);
      views.typeStick = (ImageView)findViewById(ViewIds.imageView_TypeStick);

      views.dayRangeTitle = (TextView)findViewById(ViewIds.textView_DayRangeTitle);  
      views.oneMonth = (TextView)findViewById(ViewIds.textView_DayRangeOneMonth);
      views.twoMonth = (TextView)findViewById(ViewIds.textView_DayRangeTwoMonth);
      views.threeMonth = (TextView)findViewById(ViewIds.textView_DayRangeThreeMonth);
      views.sixMonth = (TextView)findViewById(ViewIds.textView_DayRangeSixMonth);
      views.oneYear = (TextView)findViewById(ViewIds.textView_DayRangeOneYear);

      // Period captions are set in code, replacing any text the layout gives these buttons.
      views.oneMonth.setText("1M");
      views.twoMonth.setText("2M");
      views.threeMonth.setText("3M");
      views.sixMonth.setText("6M");
      views.oneYear.setText("1Y");

      views.maTitle = (TextView)findViewById(ViewIds.textView_MaTitle);
      views.ma1Container = findViewById(ViewIds.view_Ma1);
      views.ma1Label = (TextView)findViewById(ViewIds.textView_Ma1);
      views.ma2Container = findViewById(ViewIds.view_Ma2);
      views.ma2Label = (TextView)findViewById(ViewIds.textView_Ma2);
      views.ma3Container = findViewById(ViewIds.view_Ma3);
      views.ma3Label = (TextView)findViewById(ViewIds.textView_Ma3);

      views.rsiTitle = (TextView)findViewById(ViewIds.textView_RsiTitle);
      views.rsiContainer = findViewById(ViewIds.view_Rsi);
      views.rsiLabel = (TextView)findViewById(ViewIds.textView_Rsi);

      // One ClickDispatcher, built with code 14 and this view, serves all three style images;
      // Android passes the clicked image to onClick, which tells the three apart.
      ClickDispatcher typeListener = new ClickDispatcher(14, this);
      views.typeBar.setOnClickListener(typeListener);
      views.typeLine.setOnClickListener(typeListener);
      views.typeStick.setOnClickListener(typeListener);

      // The five period buttons likewise share a single IndexClickListener built with code 13.
      IndexClickListener rangeListener = new IndexClickListener(13, this);
      views.oneMonth.setOnClickListener(rangeListener);
      views.twoMonth.setOnClickListener(rangeListener);
      views.threeMonth.setOnClickListener(rangeListener);
      views.sixMonth.setOnClickListener(rangeListener);
      views.oneYear.setOnClickListener(rangeListener);

      // The MA and RSI labels share one ClickDispatcher2, so each label gets a string tag that a
      // handler can read back to tell which value was tapped.
      ClickDispatcher2 maListener = new ClickDispatcher2(9, this);
      views.ma1Label.setOnClickListener(maListener);
      views.ma1Label.setTag("ma1");
      views.ma2Label.setOnClickListener(maListener);
      views.ma2Label.setTag("ma2");
      views.ma3Label.setOnClickListener(maListener);
      views.ma3Label.setTag("ma3");
      views.rsiLabel.setOnClickListener(maListener);
      views.rsiLabel.setTag("rsi");

      // Runs last, after every view reference is set, so the default field values are painted
      // once; running it earlier would reach views that are still null.
      updateViews();
   }

   //================================================================================================================
   // runOnUiThread
   //================================================================================================================
   public final void runOnUiThread(Runnable run) {
      // Without a context there is no main looper to reach, so the task is silently dropped.
      if (context == null) {
         return;
      }
      // On the main thread the task runs before this method returns; from any other thread a new
      // Handler on the main looper queues it and this returns at once.
      if (Thread.currentThread() == context.getMainLooper().getThread()) {
         run.run();
      } else {
         Handler mainHandler = new Handler(context.getMainLooper());
         mainHandler.post(run);
      }
   }

   //================================================================================================================
   // updateDayRangeButtons
   //================================================================================================================
   public final void updateDayRangeButtons() {
      // update button highlights
      boolean oneMonthActive = dayRange.equals(PeriodUnit.OneMonth);
      // At most one flag is true, because dayRange is compared with each of the five ranges; any
      // other PeriodUnit value leaves every button unhighlighted, and a null dayRange throws on
      // equals.
      boolean twoMonthActive = dayRange.equals(PeriodUnit.TwoMonth);
      boolean threeMonthActive = dayRange.equals(PeriodUnit.ThreeMonth);
      boolean sixMonthActive = dayRange.equals(PeriodUnit.SixMonth);
      boolean oneYearActive = dayRange.equals(PeriodUnit.OneYear);

      // setActivated changes only the activated state, which drawable selectors in the layout can
      // use to draw the highlight.
      views.oneMonth.setActivated(oneMonthActive);
      views.twoMonth.setActivated(twoMonthActive);
      views.threeMonth.setActivated(threeMonthActive);
      views.sixMonth.setActivated(sixMonthActive);
      views.oneYear.setActivated(oneYearActive);

      // The active button's text takes the white theme color and the others take the caption
      // color, each looked up through MarketUtils.getThemeColor on every call.
      views.oneMonth.setTextColor(MarketUtils.getThemeColor(oneMonthActive ? ColorKey.FGCOLOR_TEXT_DEF_WHITE : ColorKey.FGCOLOR_TEXT_CAP));
      views.twoMonth.setTextColor(MarketUtils.getThemeColor(twoMonthActive ? ColorKey.FGCOLOR_TEXT_DEF_WHITE : ColorKey.FGCOLOR_TEXT_CAP));
      views.threeMonth.setTextColor(MarketUtils.getThemeColor(threeMonthActive ? ColorKey.FGCOLOR_TEXT_DEF_WHITE : ColorKey.FGCOLOR_TEXT_CAP));
      views.sixMonth.setTextColor(MarketUtils.getThemeColor(sixMonthActive ? ColorKey.FGCOLOR_TEXT_DEF_WHITE : ColorKey.FGCOLOR_TEXT_CAP));
      views.oneYear.setTextColor(MarketUtils.getThemeColor(oneYearActive ? ColorKey.FGCOLOR_TEXT_DEF_WHITE : ColorKey.FGCOLOR_TEXT_CAP));
   }

   //================================================================================================================
   // updateViews
   //================================================================================================================
   public final void updateViews() {
      if (views == null) {
         return;
      }

      // Highlights are refreshed before the labels; the labels take the boxed values as text, so
      // rsi 9 is shown as "9".
      updateChartTypeButtons();
      updateDayRangeButtons();

      views.ma1Label.setText(ma1.toString());
      views.ma2Label.setText(ma2.toString());
      views.ma3Label.setText(ma3.toString());
      views.rsiLabel.setText(rsi.toString());
   }

   // ================================================================================================================
   // updateChartTypeButtons
   // ================================================================================================================
   public final void updateChartTypeButtons() {
      // update button highlights
      if (views != null) {
         // Each image is activated only when chartType equals its style, so a style other than
         // these three clears all three images.
         views.typeBar.setActivated(chartType.equals(ChartStyle.Bar));
         views.typeLine.setActivated(chartType.equals(ChartStyle.Line));
         views.typeStick.setActivated(chartType.equals(ChartStyle.Stick));
      }
   }

   //================================================================================================================
   // setDayRange
   //================================================================================================================
   public void setDayRange(PeriodUnit range) {
      // range must be non-null, because updateDayRangeButtons calls equals on it; updateViews then
      // redraws every section, not only the period buttons.
      this.dayRange = range;
      updateViews();
   }

   //================================================================================================================
   // setRSI
   //================================================================================================================
   public void setRSI(int value) {
      // The int is autoboxed into the field with no bounds check, so 0 or a negative value is
      // shown exactly as given.
      this.rsi = value;
      updateViews();
   }

   //================================================================================================================
   // setType
   //================================================================================================================
   public void setType(ChartStyle newType) {
      // newType must be non-null, because updateChartTypeButtons calls equals on it.
      this.chartType = newType;
      updateViews();
   }
}
