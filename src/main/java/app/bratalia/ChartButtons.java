package app.bratalia;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of ChartSettingSelectView: the chart type icons, the day range buttons and the MA and RSI
 * period labels. The view fills them from its layout; a view the layout lacks stays null.
 */
public final class ChartButtons {
    public RelativeLayout container;
    public View shadow;
    public RelativeLayout background;
    public TextView title;

    public TextView typeTitle;
    public ImageView typeBar;
    public ImageView typeLine;
    public ImageView typeStick;

    public TextView dayRangeTitle;
    public TextView oneMonth;
    public TextView twoMonth;
    public TextView threeMonth;
    public TextView sixMonth;
    public TextView oneYear;

    public TextView maTitle;
    public View ma1Container;
    public TextView ma1Label;
    public View ma2Container;
    public TextView ma2Label;
    public View ma3Container;
    public TextView ma3Label;

    public TextView rsiTitle;
    public View rsiContainer;
    public TextView rsiLabel;
}
