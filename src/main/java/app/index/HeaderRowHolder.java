/*
 * Binds a table header row: the constructor looks up three text views, a separator view and a
 * separator image into a ViewRefs, refreshLabels fills the text views with column labels, and
 * onData paints them with theme colours and images. The name label is always looked up for
 * ColumnType.LongName, while the price and other labels follow the public priceColumn and
 * otherColumn fields. A caller changing those fields must call refreshLabels afterwards for the
 * header to show them, and Language actions trigger the same refresh.
 */
package app.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.table2.ThemedTextHolder;

import app.delegate.ColorKey;
import resources.ViewIds;
import app.delegate.StringRes;

import app.ui2.ObserverRegistry;

import app.ui3.ViewRefs;

import app.types.ColumnType;

import app.language.Language;

import app.types.Theme;

import app.api.MarketUtils;

public final class HeaderRowHolder extends ThemedTextHolder {
    public final ViewRefs views;
    /**
     * Column whose label goes into the price text view; it starts as None and only refreshLabels
     * reads it.
     */
    public ColumnType priceColumn;
    public ColumnType otherColumn;

    public HeaderRowHolder(View item) {
        super(item);
        this.views = new ViewRefs((Object) null);
        this.otherColumn = ColumnType.None;
        this.priceColumn = ColumnType.None;
        // The ViewRefs fields are filled by view id as they stand: skipButton holds txt_Name,
        // nextButton txt_Price, viewPager txt_Other, pageChangeListener the viewSep view and
        // pageIndicator the separator image.
        views.skipButton = (TextView) item.findViewById(ViewIds.txt_Name);
        views.nextButton = (TextView) item.findViewById(ViewIds.txt_Price);
        views.viewPager = (TextView) item.findViewById(ViewIds.txt_Other);
        views.pageChangeListener = item.findViewById(ViewIds.viewSep);
        views.pageIndicator = (ImageView) item.findViewById(ViewIds.imgView_imgSep);
    }

    public final void refreshLabels() {
        TextView nameLabel = views.skipButton;
        String nameText = this.columnLabel(ColumnType.LongName);
        this.bindPlainText(nameLabel, nameText);

        TextView priceLabel = views.nextButton;
        String priceText = this.columnLabel(this.priceColumn);
        this.bindPlainText(priceLabel, priceText);

        TextView otherLabel = (TextView) views.viewPager;
        String otherText = this.columnLabel(this.otherColumn);
        this.bindPlainText(otherLabel, otherText);
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType columnType) {
        super.onChanged(source, columnType);
    }

    @Override
    public final void onAction(Language model) {
        // Label text is fetched from string resources on every refresh, so a Language action
        // rebuilds all three labels.
        this.refreshLabels();
    }

    @Override
    public final void onData(Theme theme) {
        View item = itemView;

        if (item != null) {
            // The row background uses the header colour when enabledGlobally is set and the plain
            // application colour otherwise.
            int lBackgroundColor = MarketUtils.getThemeColor(enabledGlobally ? ColorKey.BGCOLOR_HEADER_TOP : ColorKey.BGCOLOR_APPLICATION);
            item.setBackgroundColor(lBackgroundColor);
        }

        Object lpageChangeListener = views.pageChangeListener;

        if ((View) lpageChangeListener != null) {
            int bdcolorDef = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
            ((View) lpageChangeListener).setBackgroundColor(bdcolorDef);
        }

        View lpageIndicator = views.pageIndicator;

        if ((ImageView) lpageIndicator != null) {
            int bgSepHead = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD);
            ((ImageView) lpageIndicator).setImageResource(bgSepHead);
        }

        // One text colour is fetched once here and applied to all three labels.
        int fgcolorText = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        TextView lSkipButton = this.views.skipButton;

        if (lSkipButton != null) {
            lSkipButton.setTextColor(fgcolorText);
        }

        TextView lNextButton = views.nextButton;

        if (lNextButton != null) {
            lNextButton.setTextColor(fgcolorText);
        }

        View lViewPager = views.viewPager;

        if ((TextView) lViewPager != null) {
            ((TextView) lViewPager).setTextColor(fgcolorText);
        }

    }

    /**
     * Maps a column to its label string resource by ordinal; a column whose ordinal matches none
     * of the cases gets an empty string without any resource lookup.
     */
    public final String columnLabel(ColumnType columnType) {
        int labelRes;
        // Cases are ColumnType ordinals.
        switch (columnType.ordinal()) {
            case 187:
                labelRes = StringRes.LBL_PRICE;
                break;
            case 189:
                labelRes = StringRes.LBL_NAME;
                break;
            case 196:
                labelRes = StringRes.LBL_TRADE_DATE;
                break;
            case 252:
                labelRes = StringRes.LBL_TOVER;
                break;
            case 378:
                labelRes = StringRes.LBL_AFE_FF;
                break;
            case 227:
                labelRes = StringRes.LBL_NETCHG;
                break;
            case 228:
                labelRes = StringRes.LBL_PCTCHG;
                break;
            default:
                return "";
        }
        return MarketUtils.getStringRes(labelRes);
    }
}
